/*
 * Supplies MessageCardList with audio cells. Each new cell's content is capped at 230 dp wide, and
 * binding hands the whole message to the cell.
 */
package app.chat.cards

import android.content.Context
import app.util.NumberFormatUtils
import org.telegram.messenger.MessageObject

/**
 * The voice and music messages (types 2 and 14) of a group, one AudioCell each.
 */
class ContentCardList(context: Context) : MessageCardList<AudioCell>(context) {
    override fun createCard() = AudioCell(context).apply {
        setContentMaxWidth(NumberFormatUtils.dpToPx(230))
    }

    override fun bindCard(card: AudioCell, messageObject: MessageObject) {
        card.bindAudio(messageObject)
    }
}
