/*
 * Reads the chosen translator ids from the account's TranslationManager and keeps no state of its
 * own.
 */
package rules

import com.soldelio.translate.TranslationManager

/** Which translator rows are chosen and which can be chosen. */
object TranslatorRules {
    /** Whether the translator is the one set for the model (0 messages, 1 input box, 2 web pages). */
    fun isChecked(account: Int, id: Int, model: Int): Boolean {
        val manager = TranslationManager.getInstance(account)
        // Any model other than 1 or 2 is checked as messages: model 5, for example, compares with
        // getTranslatorId.
        return id == when (model) {
            1 -> manager.getPreTranslatorId()
            2 -> manager.getWebpageTranslatorId()
            else -> manager.getTranslatorId()
        }
    }

    /** A translator with no known quota, or quota left, can be chosen. */
    fun isEnabled(remains: Int?): Boolean = remains == null || remains > 0
}
