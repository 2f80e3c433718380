/*
 * Posts translatorChange on the account's NotificationCenter with the single argument 0, so
 * observers registered for it can reload.
 */
package notifier

import org.telegram.messenger.NotificationCenter

/**
 * Tells an account that its translator configuration (the translators offered, or their limits and
 * remains) has changed.
 */
object ConfigNotifier {
    fun notifyChange(account: Int) {
        NotificationCenter.getInstance(account).postNotificationName(NotificationCenter.translatorChange, 0)
    }
}
