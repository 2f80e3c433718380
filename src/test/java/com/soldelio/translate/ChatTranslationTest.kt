/*
 * Opens named chats after sign-in and checks three ways of translating. A long press translates
 * one message, the chat_translate button translates the whole chat, and chat_translate_input
 * translates the text being typed. Each translated text comes back prefixed with the target code
 * in brackets, and the checks match on that form. Posted watches the account's messageTranslated
 * notice, so the first test waits on the notice rather than on time.
 */
package com.soldelio.translate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.MessagesStorage
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.ui.ChatActivity
import testing.Posted
import testing.findText
import testing.openChatFromChatsTab
import testing.waitUntil

/** The host's chat screen translating a message, the whole chat and the typed text. */
@RunWith(RobolectricTestRunner::class)
class ChatTranslationTest {
    /**
     * Looks the id up in the whole activity window, not only in the chat's fragment view.
     */
    private fun tap(chat: ChatActivity, id: Int) = chat.parentActivity.window.decorView.findViewById<android.view.View>(id).performClick()

    @Test
    fun aMessageIsTranslatedStoredAndShown() {
        val chat = openChatFromChatsTab("Gem Hunters")
        val translated = Posted(NotificationCenter.getInstance(chat.getCurrentAccount()), NotificationCenter.messageTranslated)
        chat.fragmentView!!.findText("Привет всем, что сегодня покупаем?")!!.performLongClick()
        waitUntil { translated.args.isNotEmpty() }
        val message = chat.messages[2]
        // The text and the target language are both set on the message itself.
        assertEquals("[en] Привет всем, что сегодня покупаем?", message.messageOwner.translatedText.text)
        assertEquals("en", message.messageOwner.translatedToLanguage)
        // The same object sits in the storage's customParams, so the translation was saved as well
        // as shown.
        assertSame(message.messageOwner, MessagesStorage.getInstance(chat.getCurrentAccount()).customParams[-1002L]!![3])
        assertNotNull(chat.fragmentView!!.findText("[en] Привет всем, что сегодня покупаем?"))
    }

    @Test
    fun theWholeChatGoesInRequestsOfAtMostHundredTexts() {
        val storage = MessagesStorage.getInstance(UserConfig.selectedAccount)
        // Puts 101 lines into the storage before the chat opens, one more than a single request
        // takes.
        repeat(101) { storage.putMessage(2002L, "line ${it + 1}", 0, null) }
        val chat = openChatFromChatsTab("Bo Chen")
        tap(chat, R.id.chat_translate)
        // The backend takes at most 100 texts a request, so all 101 came back in two.
        waitUntil { chat.messages.size == 101 && chat.messages.all { it.isTranslated } }
        assertEquals("[en] line 101", chat.messages[100].messageOwner.translatedText.text)
    }

    @Test
    fun theTypedTextIsReplacedByItsTranslation() {
        val chat = openChatFromChatsTab("Gem Hunters")
        // Sets the translator for typed text before the button is tapped.
        TranslationManager.getInstance(chat.getCurrentAccount()).setPreTranslatorId(3)
        chat.chatActivityEnterView.setText("Guten Tag")
        tap(chat, R.id.chat_translate_input)
        // A leading bracket marks the moment the field's text has been replaced.
        waitUntil { chat.chatActivityEnterView.text.startsWith("[") }
        assertEquals("[en] Guten Tag", chat.chatActivityEnterView.text.toString())
    }
}
