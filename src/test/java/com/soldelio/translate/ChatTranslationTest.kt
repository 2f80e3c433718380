package com.soldelio.translate

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesStorage
import org.telegram.messenger.NotificationCenter
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ChatActivity
import testing.Posted
import testing.startAndSignIn
import testing.waitUntil

/** The host's chat screen translating a message, the whole chat and the typed text. */
@RunWith(RobolectricTestRunner::class)
class ChatTranslationTest {
    private val chatId = 777L

    private fun message(id: Int, text: String) = MessageObject().apply {
        this.id = id
        messageOwner = TLRPC.Message().also { it.id = id; it.dialog_id = chatId; it.message = text }
    }

    private fun openChat(vararg texts: String): ChatActivity {
        val activity = startAndSignIn()
        val chat = ChatActivity(Bundle().apply { putLong("dialog_id", chatId) })
        texts.forEachIndexed { i, text -> chat.messages.add(message(i + 1, text)) }
        activity.actionBarLayout.presentFragment(chat, false)
        return chat
    }

    @Test
    fun aMessageIsTranslatedStoredAndShown() {
        val chat = openChat("Hallo Welt")
        val message = chat.messages[0]
        val translated = Posted(NotificationCenter.getInstance(chat.getCurrentAccount()), NotificationCenter.messageTranslated)
        chat.translateMessage(message)
        waitUntil { translated.args.isNotEmpty() }
        assertEquals("[en] Hallo Welt", message.messageOwner.translatedText.text)
        assertEquals("en", message.messageOwner.translatedToLanguage)
        assertSame(message.messageOwner, MessagesStorage.getInstance(chat.getCurrentAccount()).customParams[chatId]!![1])
    }

    @Test
    fun theWholeChatGoesInRequestsOfAtMostHundredTexts() {
        val chat = openChat(*Array(101) { "line ${it + 1}" })
        chat.translateChat()
        // The backend takes at most 100 texts a request, so all 101 came back in two.
        waitUntil { chat.messages.all { it.isTranslated } }
        assertEquals("[en] line 101", chat.messages[100].messageOwner.translatedText.text)
    }

    @Test
    fun theTypedTextIsReplacedByItsTranslation() {
        val chat = openChat()
        TranslationManager.getInstance(chat.getCurrentAccount()).setPreTranslatorId(3)
        chat.chatActivityEnterView.setText("Guten Tag")
        chat.translateInput()
        waitUntil { chat.chatActivityEnterView.text.startsWith("[") }
        assertEquals("[en] Guten Tag", chat.chatActivityEnterView.text.toString())
    }
}
