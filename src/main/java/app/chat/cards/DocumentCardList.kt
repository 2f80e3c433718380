/*
 * Supplies MessageCardList with padded text cards. Each card is limited to two lines with the
 * middle elided, so a long file name keeps its start and end; applyTheme colours the text and the
 * fill.
 */
package app.chat.cards

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.TextView
import androidx.core.view.children
import app.util.NumberFormatUtils
import app.util.NumberFormatUtils.dpToPxFloat
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLoader
import org.telegram.messenger.MessageObject
import org.telegram.ui.ActionBar.Theme

/**
 * The file messages (type 9) of a group, one card each with the file's name and size.
 */
class DocumentCardList(context: Context) : MessageCardList<TextView>(context) {
    override fun createCard() = TextView(context).apply {
        val padding = NumberFormatUtils.dpToPx(10)
        setPadding(padding, padding, padding, padding)
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.MIDDLE
        // The background gets a radius but no colour here. applyTheme sets its fill, so it must
        // stay a GradientDrawable.
        background = GradientDrawable().apply { cornerRadius = 8.dpToPxFloat() }
    }

    override fun bindCard(card: TextView, messageObject: MessageObject) {
        val document = messageObject.getDocument()
        // A message without a document gets an empty card, so a reused card shows no stale name.
        card.text = if (document == null) "" else
            "${FileLoader.getDocumentFileName(document)}\n${AndroidUtilities.formatFileSize(document.size)}"
    }

    override fun applyTheme() {
        children.forEach {
            (it as TextView).setTextColor(Theme.getColor(Theme.l11l11i))
            (it.background as GradientDrawable).setColor(Theme.getColor(Theme.i1lil))
        }
    }
}
