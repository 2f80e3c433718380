/*
 * Opens posts from the Feed tab's first feed type and checks the post detail screen. It covers the
 * photo album in the viewer, comments paged twenty then six, sharing to a picked chat, location
 * and voice posts with translation, and the view-original and reply buttons. openPost signs in,
 * waits for feed types and presents ConsultFragment. It then polls until the list whose first item
 * is post 101 has bound a holder at the wanted position, and clicks it. comments reads the
 * adapter's MessageGroup items and skips the primary group, so only comment rows remain.
 */
package com.soldelio.home.consult

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.cards.AudioCell
import app.chat.cards.LocationCell
import app.startupconfig.AppConfigManager
import app.chat.messages.ConsultFeedController2.MessageGroup
import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.home.consult.view.ConsultMessageView
import com.soldelio.home.consult.view.MessageMediaGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.telegram.messenger.MessagesStorage
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.ui.ChatActivity
import org.telegram.ui.DialogsActivity
import org.telegram.ui.LaunchActivity
import org.telegram.ui.PhotoViewer
import testing.findViews
import testing.startAndSignIn
import testing.waitAnimated
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class ConsultDetailFragmentTest {

    /**
     * Every view under the root, flattened by findViews.
     */
    private fun views(view: View) = findViews(view, View::class.java)

    /** Signs in, opens the Feed tab and taps the post at this position of the first feed type. */
    private fun openPost(position: Int): ConsultDetailFragment {
        startAndSignIn()
        waitUntil { AppConfigManager.getInstance().getFeedTypes().isNotEmpty() }
        // Presented over whatever LaunchActivity.liliil() returns, not reached through the tab
        // bar.
        val feed = ConsultFragment().also { LaunchActivity.liliil()!!.presentFragment(it) }
        var list: RecyclerView? = null
        waitAnimated {
            list = views(feed.fragmentView!!).filterIsInstance<RecyclerView>().firstOrNull {
                ((it.adapter as? adapter.MultiTypeAdapter)?.items?.firstOrNull() as? ConsultFeedItem)?.id == 101L
            }
            // Polls until a holder is bound at the position, because an unbound position gives
            // null and cannot be clicked.
            list?.findViewHolderForAdapterPosition(position) != null
        }
        list!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return LaunchActivity.liliil() as ConsultDetailFragment
    }

    /** The comment rows' texts, in list order. */
    private fun comments(detail: ConsultDetailFragment) = (detail.recyclerView!!.adapter as adapter.MultiTypeAdapter).items
        .filterIsInstance<MessageGroup>().filter { !it.primary }.map { it.firstMessage!!.messageText.toString() }

    /**
     * isShown keeps only views that are visible together with all their ancestors.
     */
    private fun shown(detail: ConsultDetailFragment) = views(detail.fragmentView!!).filter { it.isShown }

    @Test
    fun thePostShowsItsPhotosAndCommentsLoadMoreAndItIsSharedToTheChatPicked() {
        val detail = openPost(0)
        waitAnimated { shown(detail).count { it is ConsultMessageView } > 0 }
        val texts = views(detail.fragmentView!!).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.contains("Bitcoin holds steady above the weekly range"))
        assertTrue(texts.contains("26 comments"))
        // A tapped photo opens the viewer on the album's three photos.
        val grid = shown(detail).filterIsInstance<MessageMediaGridView>().first()
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same instant near the top-left corner make a tap on the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 5f, 5f, 0))
        waitAnimated { PhotoViewer.liilii().messages != null }
        // The viewer gets all three messages of the album, not just the one tapped.
        assertEquals(listOf(100, 101, 102), PhotoViewer.liilii().messages.map { it.id })

        waitAnimated { comments(detail).size == 20 }
        // The first page holds 20 of the 26 comments and starts from number 26.
        assertEquals("Comment 26 on post 100", comments(detail).first())

        detail.refreshLayout!!.autoLoadMore()
        // Load more adds the remaining 6, so the list ends with comment 1.
        waitAnimated { comments(detail).size == 26 }
        assertEquals("Comment 1 on post 100", comments(detail).last())

        detail.fragmentView!!.findViewById<View>(R.id.share).performClick()
        val picker = LaunchActivity.liliil() as DialogsActivity
        views(picker.fragmentView!!).filterIsInstance<TextView>().first { it.text == "Bo Chen" }.performClick()
        waitAnimated { LaunchActivity.liliil() === detail }
        // Reads back what was stored for dialog 2002: the album's three messages, with a caption
        // on the first only.
        val sent = MessagesStorage.getInstance(UserConfig.selectedAccount).getMessages(2002, 0)
        assertEquals(listOf("Bitcoin holds steady above the weekly range", null, null), sent.map { it.caption?.toString() })
    }

    @Test
    fun aLocationPostShowsItsMap() {
        val detail = openPost(3)
        // The post at position 3 is shown with a LocationCell.
        waitAnimated { shown(detail).any { it is LocationCell } }
    }

    @Test
    fun aVoicePostShowsItsPlayerAndItsTranslation() {
        val detail = openPost(4)
        waitAnimated { shown(detail).any { it is AudioCell } }
        // The Russian post is translated, and its caption shows the translation.
        waitAnimated { shown(detail).any { it is TextView && it.text.toString() == "[en] Рынок стейблкоинов вырос за месяц" } }
    }

    @Test
    fun viewOriginalOpensTheChannelAtThePostAndReplyItsComments() {
        val detail = openPost(1)
        waitAnimated { shown(detail).count { it is ConsultMessageView } > 0 }
        detail.fragmentView!!.findViewById<View>(R.id.original).performClick()
        waitAnimated { LaunchActivity.liliil() is ChatActivity }
        val channel = LaunchActivity.liliil() as ChatActivity
        assertEquals("Soldelio News", channel.actionBar.title)
        // Scrolled to post 110, the fourth message after the album's three.
        waitAnimated {
            val post = views(channel.fragmentView!!).filterIsInstance<TextView>().first { it.text == "Post 110 of Soldelio News" }
            // The post text sits two levels inside a ScrollView, whose scroll offset must equal
            // the post's top.
            val scroll = (post.parent as View).parent as android.widget.ScrollView
            // top > 0 rules out matching before layout has placed the post.
            post.top > 0 && scroll.scrollY == post.top
        }

        // Returns to the detail so its reply button can be tapped.
        channel.finishFragment()
        detail.fragmentView!!.findViewById<View>(R.id.reply).performClick()
        waitAnimated { LaunchActivity.liliil() is ChatActivity }
        // Reply opens a chat holding only post 110's comments, oldest first.
        assertEquals(listOf("Comment 1 on post 110", "Comment 2 on post 110", "Comment 3 on post 110"),
            (LaunchActivity.liliil() as ChatActivity).messages.map { it.messageOwner.message })
    }
}
