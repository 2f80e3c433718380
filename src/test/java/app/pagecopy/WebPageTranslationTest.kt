package app.pagecopy

import android.os.Bundle
import app.pagecache.PageCache
import com.soldelio.translate.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.MessageObject
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ChatActivity
import testing.Posted
import testing.startAndSignIn
import testing.waitUntil
import webpage.AuthUrlBuilder

/** A link preview's page translated when the chat shows it, cached, and read from the cache. */
@RunWith(RobolectricTestRunner::class)
class WebPageTranslationTest {
    private fun pageMessage(title: String, messageId: Int) = MessageObject().apply {
        id = messageId
        messageOwner = TLRPC.Message().also {
            it.id = messageId
            it.dialog_id = 9L
            it.message = "https://news.example/a"
            it.media = TLRPC.TL_messageMediaWebPage().apply {
                webpage = TLRPC.TL_webPage().apply { id = 42; url = "https://news.example/a"; site_name = "News"; this.title = title; description = "A short story" }
            }
        }
    }

    private fun showPage(chat: ChatActivity, title: String, translated: Posted, messageId: Int = 3): TLRPC.WebPage {
        val before = translated.args.size
        chat.showWebPage(pageMessage(title, messageId))
        waitUntil { translated.args.size > before }
        return translated.args.last()[1] as TLRPC.WebPage
    }

    @Test
    fun aPageIsTranslatedCachedAndReadFromTheCacheTheSecondTime() {
        val activity = startAndSignIn()
        val account = UserConfig.selectedAccount
        TranslationManager.setTranslateToLanguage("de")
        val chat = ChatActivity(Bundle().apply { putLong("dialog_id", 9L) })
        activity.actionBarLayout.presentFragment(chat, false)
        val translated = Posted(NotificationCenter.getInstance(account), NotificationCenter.webpageTranslated)
        val failed = Posted(NotificationCenter.getInstance(account), NotificationCenter.webpageTranslatedFail)

        val first = showPage(chat, "Good morning", translated)
        assertEquals("[de] Good morning", first.title)
        assertEquals("[de] A short story", first.description)
        val cache = PageCache.getInstance(account)
        waitUntil { cache.withStorage { cache.dao!!.findTranslation("9:3", "de") }.isNotEmpty() }
        // A page translated (not from the cache) reports no failure.
        assertEquals(0, failed.args.size)

        // The same page again (its title changed meanwhile): the cached translation is shown.
        assertEquals("[de] Good morning", showPage(chat, "Good evening", translated).title)
    }

    @Test
    fun theCacheIsTrimmedPastThreeHundredEntries() {
        val activity = startAndSignIn()
        val account = UserConfig.selectedAccount
        TranslationManager.setTranslateToLanguage("de")
        val cache = PageCache.getInstance(account)
        cache.withStorage {
            for (i in 1..300) {
                cache.dao!!.insert(AuthUrlBuilder().apply { key = "old$i"; lang = "de"; page = TLRPC.TL_webPage().apply { id = i.toLong() }; timestamp = i.toLong() })
            }
        }
        val stored = cache.withStorage { cache.dao!!.count }
        val chat = ChatActivity(Bundle().apply { putLong("dialog_id", 9L) })
        activity.actionBarLayout.presentFragment(chat, false)
        showPage(chat, "Good morning", Posted(NotificationCenter.getInstance(account), NotificationCenter.webpageTranslated), 4)
        // The 301st entry makes the cache drop its 100 least recently used.
        waitUntil { cache.withStorage { cache.dao!!.count } == stored + 1 - 100 }
        assertEquals(1, cache.withStorage { cache.dao!!.findTranslation("9:4", "de") }.size)
        assertEquals(0, cache.withStorage { cache.dao!!.findTranslation("old100", "de") }.size)
    }
}
