/*
 * Checks which child of ConsultMessageBinding's media container is made visible for each message
 * type bound through bindMessageSet. message builds a MessageObject whose media carries contact,
 * geo, an optional document and a photo size, so one builder serves every case. group wraps
 * messages in a primary MessageGroup. Every case binds into the same container, so the checks also
 * show that a card from an earlier bind is hidden when the next bind needs another.
 */
package com.soldelio.home.consult.view

import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import app.binding.ConsultMessageBinding
import app.chat.cards.ContactCell
import app.chat.cards.ContentCardList
import app.chat.cards.DocumentCardList
import app.chat.cards.LocationCell
import app.chat.cards.NotSupportTextView
import app.chat.messages.ConsultFeedController2.MessageGroup
import com.soldelio.compat.orientation.ConstraintLayout
import com.soldelio.config.bean.ImageSt
import java.util.LinkedList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC

@RunWith(RobolectricTestRunner::class)
class ConsultMessageSupportViewTest {

    /**
     * Every media field is filled at once, so the card chosen depends only on kind.
     */
    private fun message(kind: Int, fileName: String? = null) = MessageObject().apply {
        type = kind
        messageOwner = TLRPC.Message().apply {
            media = TLRPC.MessageMedia().apply {
                first_name = "Ann"
                phone_number = "15550100"
                geo = TLRPC.GeoPoint()
                document = fileName?.let { name ->
                    TLRPC.Document().apply {
                        // 2048 bytes is shown as 2.0 KB on the document card.
                        size = 2048
                        attributes.add(TLRPC.TL_documentAttributeFilename().apply { file_name = name })
                    }
                }
            }
        }
        photoThumbs = arrayListOf(TLRPC.PhotoSize().apply { type = "x"; w = 800; h = 600 })
        mediaExists = true
    }

    private fun group(vararg messages: MessageObject) = MessageGroup(true, LinkedList(messages.toList()))

    @Test
    fun eachMessageTypeGetsItsOwnCard() {
        val context = RuntimeEnvironment.getApplication()
        val binding = ConsultMessageBinding.inflate(LayoutInflater.from(context), ConstraintLayout(context))
        val media = binding.media
        // Lists the classes of the visible children in child order, so a card left over from the
        // previous case would appear as an extra entry.
        fun shown(group: MessageGroup): List<Class<*>> {
            media.bindMessageSet(group, null, null)
            return media.children.filter { it.isVisible }.map { it.javaClass }.toList()
        }

        // Two documents share one DocumentCardList rather than getting a container each.
        assertEquals(listOf(DocumentCardList::class.java), shown(group(message(9, "report.pdf"), message(9, "notes.txt"))))
        assertEquals(listOf(ContentCardList::class.java), shown(group(message(2))))
        assertEquals(listOf(ContentCardList::class.java), shown(group(message(14))))
        assertEquals(listOf(ContactCell::class.java), shown(group(message(12))))
        assertEquals(listOf(LocationCell::class.java), shown(group(message(4))))
        // Two photos go to the grid.
        assertEquals(listOf(MessageMediaGridView::class.java), shown(group(message(1), message(1))))
        // Text gets no card of its own, unless it is the feed's own message with an image.
        assertEquals(emptyList<Class<*>>(), shown(group(message(0))))
        // A feed message built with an ImageSt url is text with an image, and it goes to the grid.
        val feedImage = MessageObject(0, 0, 7, "Title", ImageSt().apply { url = "file:///feed.png" })
        assertEquals(listOf(MessageMediaGridView::class.java), shown(group(feedImage)))
        assertEquals(listOf(NotSupportTextView::class.java), shown(group(message(17))))

        // A reused document list shows one card per file of the group bound last.
        shown(group(message(9, "report.pdf")))
        // After a two-file bind, binding one file leaves one visible card, because the extra card
        // is hidden.
        val cards = media.children.filterIsInstance<DocumentCardList>().single().children.filter { it.isVisible }.toList()
        // Each card reads the file name, a line break, then the size.
        assertEquals(listOf("report.pdf\n2.0 KB"), cards.map { (it as TextView).text.toString() })
    }
}
