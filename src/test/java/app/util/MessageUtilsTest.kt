/*
 * getCaptionTarget returns the text to use together with the message it came from. A lone message
 * yields its messageText, a group yields its only caption and that message, and a group with two
 * captions yields null. Serializing and deserializing a WebPage keeps id, url and title, and a
 * field never set stays null.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC

@RunWith(RobolectricTestRunner::class)
class MessageUtilsTest {

    /**
     * Type 0 with a null group takes messageText; type 1 messages in a group are searched for
     * their caption.
     */
    private fun message(type: Int, caption: String?) = MessageObject().also {
        it.type = type
        it.caption = caption
        it.messageText = "text"
    }

    @Test
    fun captionTargetIsTheTextOrTheGroupsOnlyCaption() {
        val text = message(0, null)
        assertEquals("text", MessageUtils.getCaptionTarget(text, null)?.first)

        val first = message(1, null)
        val captioned = message(1, "caption")
        val group = mutableListOf(first, captioned, message(1, null))
        val target = MessageUtils.getCaptionTarget(first, group)
        assertEquals("caption", target?.first)
        assertSame(captioned, target?.second)

        // A second caption in the group makes the target ambiguous, so null is returned.
        group[2].caption = "second caption"
        assertNull(MessageUtils.getCaptionTarget(first, group))
    }

    @Test
    fun webPageSurvivesSerializing() {
        val page = TLRPC.WebPage().apply {
            id = 42
            url = "https://example.com/a"
            title = "Title"
        }
        val copy = MessageUtils.deserializeWebPage(MessageUtils.serializeWebPage(page))
        assertEquals(42L, copy.id)
        assertEquals(page.url, copy.url)
        assertEquals(page.title, copy.title)
        assertNull(copy.description)
    }
}
