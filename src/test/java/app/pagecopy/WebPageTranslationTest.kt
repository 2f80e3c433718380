/*
 * Robolectric tests of link preview translation in the seed group chat. Tapping the preview posts
 * webpageTranslated with the translated page. The result is cached under the page's key and
 * language, and the cache drops its least recently used rows once it grows past three hundred.
 */
package app.pagecopy

import android.widget.TextView
import app.pagecache.PageCache
import com.soldelio.translate.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.MessageObject
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ChatActivity
import testing.Posted
import testing.all
import testing.findText
import testing.openChatFromChatsTab
import testing.waitUntil
import webpage.AuthUrlBuilder

/** A link preview's page translated when the chat shows it, cached, and read from the cache. */
@RunWith(RobolectricTestRunner::class)
class WebPageTranslationTest {
    /** Taps the seed group chat's link preview (message 5) and waits for its page's translation. */
    private fun showPage(chat: ChatActivity, translated: Posted): TLRPC.WebPage {
        // Counts the posts seen so far, so only a post caused by this tap ends the wait.
        val before = translated.args.size
        chat.fragmentView!!.all(TextView::class.java).first { it.text.contains("News\n") }.performClick()
        waitUntil { translated.args.size > before }
        // The page is the second argument of the newest post.
        return translated.args.last()[1] as TLRPC.WebPage
    }

    @Test
    fun aPageIsTranslatedCachedAndReadFromTheCacheTheSecondTime() {
        val chat = openChatFromChatsTab("Gem Hunters")
        val account = UserConfig.selectedAccount
        TranslationManager.setTranslateToLanguage("de")
        val translated = Posted(NotificationCenter.getInstance(account), NotificationCenter.webpageTranslated)
        val failed = Posted(NotificationCenter.getInstance(account), NotificationCenter.webpageTranslatedFail)

        val first = showPage(chat, translated)
        assertEquals("[de] Рынок стейблкоинов", first.title)
        assertEquals("[de] Объём стейблкоинов вырос за месяц", first.description)
        assertNotNull(chat.fragmentView!!.findText("[de] News\n[de] Рынок стейблкоинов\n[de] Объём стейблкоинов вырос за месяц"))
        val cache = PageCache.getInstance(account)
        // The cache row may appear after the notification, so the test waits for the row under key
        // -1002:5 and language de.
        waitUntil { cache.withStorage { cache.dao!!.findTranslation("-1002:5", "de") }.isNotEmpty() }
        // A page translated (not from the cache) reports no failure.
        assertEquals(0, failed.args.size)

        // The same page again (its title changed meanwhile): the cached translation is shown.
        MessageObject.getMedia(chat.messages[4]).webpage.title = "Рынок"
        assertEquals("[de] Рынок стейблкоинов", showPage(chat, translated).title)
    }

    @Test
    fun theCacheIsTrimmedPastThreeHundredEntries() {
        val chat = openChatFromChatsTab("Gem Hunters")
        val account = UserConfig.selectedAccount
        TranslationManager.setTranslateToLanguage("de")
        val cache = PageCache.getInstance(account)
        cache.withStorage {
            // Timestamps 1 to 300 make these the oldest rows, and old1 to old100 hold the 100
            // smallest.
            for (i in 1..300) {
                cache.dao!!.insert(AuthUrlBuilder().apply { key = "old$i"; lang = "de"; page = TLRPC.TL_webPage().apply { id = i.toLong() }; timestamp = i.toLong() })
            }
        }
        // Counted after the inserts, so any row already present is included.
        val stored = cache.withStorage { cache.dao!!.count }
        showPage(chat, Posted(NotificationCenter.getInstance(account), NotificationCenter.webpageTranslated))
        // The 301st entry makes the cache drop its 100 least recently used.
        waitUntil { cache.withStorage { cache.dao!!.count } == stored + 1 - 100 }
        // The new translation survives the trim.
        assertEquals(1, cache.withStorage { cache.dao!!.findTranslation("-1002:5", "de") }.size)
        // old100 has timestamp 100, the largest of the hundred dropped. Starting from 300 rows,
        // 301 − 100 = 201 remain.
        assertEquals(0, cache.withStorage { cache.dao!!.findTranslation("old100", "de") }.size)
    }
}
