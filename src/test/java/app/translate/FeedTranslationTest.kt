package app.translate

import com.soldelio.translate.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val message = MessageObject(account, -100L, 5, "Привет мир", null)
        val started = Posted(NotificationCenter.getInstance(account), NotificationCenter.consultFeedTranslateStart)
        val translated = Posted(NotificationCenter.getInstance(account), NotificationCenter.consultFeedTranslate)
        message.updateTranslation(false, MessageObject.MESSAGE_CONSULT_FEED_TRANSLATE or MessageObject.TRANSLATABLE_OP_SET)
        waitUntil { started.args.isNotEmpty() }
        assertTrue(TranslationManager.getInstance(account).translatorController.isTranslating(message) || translated.args.isNotEmpty())
        waitUntil { translated.args.isNotEmpty() }
        assertEquals("ru", message.messageOwner.originalLanguage)
        assertEquals("[en] Привет мир", message.messageOwner.translatedText.text)
    }
}
