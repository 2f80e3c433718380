/*
 * Exercises the AI translator in two ways. Through the chat input box, translator 1 from the
 * config replaces the typed text with its translation and keeps the URLSpan on the link. Used
 * directly, three requests are made for account id 3: two must succeed and the third must report
 * the backend's quota error.
 */
package app.translate5

import account.AccountInfo
import app.startupconfig.AppConfigManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import com.soldelio.translate.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.TLRPC
import testing.openChatFromChatsTab
import testing.waitUntil

/** The AI translator: the input box's text translated through the stream, its link kept; the quota error. */
@RunWith(RobolectricTestRunner::class)
class AiTranslatorTest {
    @Test
    fun theTypedTextGoesThroughTheAiStreamAndASpentQuotaIsReported() {
        val chat = openChatFromChatsTab("Gem Hunters")
        // The config's input-box translator 1 is the AI one.
        waitUntil { AppConfigManager.getInstance().getTranslators(1) != null }
        TranslationManager.getInstance(UserConfig.selectedAccount).setPreTranslatorId(1)
        // The URLSpan covers characters 6 to 17, which is "example.org" within "Visit example.org
        // today".
        val typed = SpannableString("Visit example.org today").apply { setSpan(URLSpan("https://example.org"), 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        chat.chatActivityEnterView.setText(typed)
        chat.parentActivity.window.decorView.findViewById<android.view.View>(org.telegram.messenger.R.id.chat_translate_input).performClick()
        // The translated text starts with "[", so that prefix marks the moment the result has
        // replaced the input.
        waitUntil { chat.chatActivityEnterView.text.startsWith("[") }
        val text = chat.chatActivityEnterView.text
        assertEquals("[en] Visit example.org today", text.toString())
        val link = text.getSpans(0, text.length, URLSpan::class.java).single()
        // The five-character "[en] " prefix shifts the link from 6..17 to 11..22, and the span
        // must have moved with it.
        assertEquals("example.org", text.substring(text.getSpanStart(link), text.getSpanEnd(link)))

        // A spent quota is reported with the backend's error.
        val translator = AiTranslator(UserConfig.selectedAccount, "/ai/translate", 1)
        var error: Throwable? = null
        var done = 0
        translator.setListener(object : TranslateListener {
            override fun onStart() {}
            override fun onTranslated(translateText: CharSequence, transaltionResult: TLRPC.TL_messages_translateResult?) {
                done++
            }

            override fun onError(e: Throwable?) {
                error = e
            }
        })
        // Translator 3 has a quota of two.
        for (i in 1..3) {
            translator.startTranslation(TranslateInfo(AccountInfo(id = 3), "Hello $i", "de", i))
            waitUntil { done == i || error != null }
        }
        assertEquals(2, done)
        // The reported message joins the backend's error code and its text.
        assertEquals("400007 Translation quota used up", error?.message)
    }
}
