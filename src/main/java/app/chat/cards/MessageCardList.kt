/*
 * Subclasses supply createCard and bindCard. bindMessages grows the children as needed, hides the
 * extras and binds the rest in order; applyTheme passes on to the children.
 */
package app.chat.cards

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils
import org.telegram.messenger.MessageObject
import theme.ThemeAware

/**
 * One card per message of a group, stacked vertically. Cards made for earlier binds are kept and
 * reused; those beyond the current group's size are hidden.
 */
abstract class MessageCardList<V : View>(context: Context) : LinearLayout(context), ThemeAware {
    init {
        orientation = VERTICAL
    }

    protected abstract fun createCard(): V

    protected abstract fun bindCard(card: V, messageObject: MessageObject)

    fun bindMessages(messages: List<MessageObject>?) {
        val list = messages.orEmpty()
        // Views are only added, never removed. A group of 3 after one of 5 keeps 5 children and
        // hides the last two.
        while (childCount < list.size) {
            val card = createCard()
            (card as? ThemeAware)?.applyTheme()
            addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // childCount is read before addView runs, so the first card gets no top margin and
                // each later one gets 6 dp.
                if (childCount > 0) topMargin = NumberFormatUtils.dpToPx(6)
            })
        }
        for (index in 0 until childCount) {
            @Suppress("UNCHECKED_CAST")
            val card = getChildAt(index) as V
            card.isVisible = index < list.size
            if (index < list.size) {
                bindCard(card, list[index])
            }
        }
    }

    override fun applyTheme() {
        RecyclerViewUtils.applyThemeToChildren(this)
    }
}
