/*
 * Loads a feed item whose channel cannot be found. The test checks that the controller reports the
 * failure and still builds a first group from the item's own title and images.
 */
package app.chat.messages

import adapter.ConcatList
import app.util.AddressCallback
import com.soldelio.api.bean.FeedContent
import com.soldelio.api.bean.FeedPeer
import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.config.bean.ImageSt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.UserConfig
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class ConsultFeedController2Test {

    @Test
    fun aPostWhoseChannelIsNotFoundShowsTheFeedItemsOwnTitleAndImages() {
        val images = listOf("a", "b").map { name -> ImageSt().apply { url = "file:///$name.png" } }
        val item = ConsultFeedItem(id = 5, itemType = 0, peer = FeedPeer("nochannel", 100, 42),
            content = FeedContent("Launch day", imgs = images))
        val controller = ConsultFeedController2(UserConfig.selectedAccount, "nochannel", 100, item)
        var failure: Throwable? = null
        var finished = false
        controller.callback = object : AddressCallback<ConcatList> {
            override fun onResult(result: ConcatList?, error: Throwable?) {
                // Only the error is kept here. finished is set in onFinish, and the test waits for
                // it before asserting.
                failure = error
            }

            override fun onFinish() {
                finished = true
            }
        }

        controller.startLoading()
        waitUntil { finished }

        // The error message names the missing channel.
        assertTrue(failure?.message.orEmpty().contains("nochannel"))
        val primary = controller.getFirstGroup()!!
        // One message per image, numbered from 100, each carrying the item's text, its image and
        // the compatByDe flag.
        assertEquals(listOf(100, 101), primary.messages.map { it.id })
        assertEquals(images, primary.messages.map { it.imageSt })
        assertTrue(primary.messages.all { it.compatByDe && it.messageText == "Launch day" })
        controller.destroy()
    }
}
