/*
 * Checks consult-feed translation for the signed-in account. updateTranslation with
 * MESSAGE_CONSULT_FEED_TRANSLATE and TRANSLATABLE_OP_SET hands a message to the translator
 * controller. consultFeedTranslateStart is posted when work begins, and consultFeedTranslate when
 * a result lands on the message. The expected result is the source text prefixed with the target
 * language in brackets, and the detected language is stored as originalLanguage.
 */
package app.translate

import android.os.Looper
import com.soldelio.translate.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.telegram.messenger.MessageObject
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import testing.Posted
import testing.startAndSignIn
import testing.waitUntil

/** A consult-feed message handed over for translation is detected, queued and translated in a batch. */
@RunWith(RobolectricTestRunner::class)
class FeedTranslationTest {
    @Test
    fun aFeedMessageInAnotherLanguageIsTranslated() {
        startAndSignIn()
        val account = UserConfig.selectedAccount
        // Dialog -100, message id 5, with Russian text and no language set, so detection has to
        // fill originalLanguage with "ru".
        val message = MessageObject(account, -100L, 5, "Привет мир", null)
        val started = Posted(NotificationCenter.getInstance(account), NotificationCenter.consultFeedTranslateStart)
        val translated = Posted(NotificationCenter.getInstance(account), NotificationCenter.consultFeedTranslate)
        message.updateTranslation(false, MessageObject.MESSAGE_CONSULT_FEED_TRANSLATE or MessageObject.TRANSLATABLE_OP_SET)
        waitUntil { started.args.isNotEmpty() }
        // Either check is accepted because the translation may already have finished by the time
        // the start post is seen.
        assertTrue(TranslationManager.getInstance(account).translatorController.isTranslating(message) || translated.args.isNotEmpty())
        waitUntil { translated.args.isNotEmpty() }
        assertEquals("ru", message.messageOwner.originalLanguage)
        assertEquals("[en] Привет мир", message.messageOwner.translatedText.text)
    }

    @Test
    fun cancellingOneMessageOfASentBatchLeavesTheOtherItsOwnTranslation() {
        startAndSignIn()
        val account = UserConfig.selectedAccount
        val first = MessageObject(account, -100L, 6, "Доброе утро", null)
        val second = MessageObject(account, -100L, 7, "Пока мир", null)
        val translated = Posted(NotificationCenter.getInstance(account), NotificationCenter.consultFeedTranslate)
        // Queued in the same turn with their language known, the two go out in one request.
        for (message in listOf(first, second)) {
            // A preset language skips detection, so both messages are queued in the same turn and
            // can share a request.
            message.messageOwner.originalLanguage = "ru"
            message.updateTranslation(false, MessageObject.MESSAGE_CONSULT_FEED_TRANSLATE or MessageObject.TRANSLATABLE_OP_SET)
        }
        // Running the main looper sends the queued batch, so the cancel below hits a message
        // already in flight.
        shadowOf(Looper.getMainLooper()).idle()
        // Cancels message 6 in dialog -100, which is first; second, with id 7, still gets its
        // result.
        TranslationManager.getInstance(account).translatorController.cancelTranslations(-100L, 6)
        waitUntil { translated.args.isNotEmpty() }
        assertEquals("[en] Пока мир", second.messageOwner.translatedText.text)
        // The cancelled message keeps a null translatedText, even though its text went out in the
        // same request.
        assertEquals(null, first.messageOwner.translatedText)
    }
}
