/*
 * Holds a read-only reference to a list of NewLanguageEntity translators.
 */
package app.translate2

class TranslatorHolder(
    val translators: List<NewLanguageEntity>
)
