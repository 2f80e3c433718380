/*
 * Shows a location message as a rounded card with a map view, an optional title and an optional
 * address line. bindLocation passes the message, chat and user to the map view and fills the text
 * rows from the message media. applyTheme recolors the text and the map, and tints the white base
 * background with the theme color.
 */
package app.chat.cards

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding.ConsultMapBinding
import app.util.NumberFormatUtils.dpToPxFloat
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme

class LocationCell(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = ConsultMapBinding.inflate(LayoutInflater.from(context), this)

    init {
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8.dpToPxFloat()
        }
    }

    override fun applyTheme() {
        binding.title.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.des.setTextColor(Theme.getColor(Theme.llll1l1))
        binding.map.applyTheme()
        background?.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.i1lil),
            PorterDuff.Mode.SRC_IN
        )
    }

    fun bindLocation(messageObject: MessageObject?, chat: TLRPC.Chat?, user: TLRPC.User?) {
        // Only location messages (type 4) are shown; anything else clears the card
        if (messageObject == null || messageObject.type != 4) {
            // The map is reset with nulls so it stops showing the previously bound location.
            binding.map.setMessage(null, null, null)
            binding.title.isGone = true
            binding.des.isGone = true
            return
        }
        binding.map.setMessage(messageObject, chat, user)

        val media = MessageObject.getMedia(messageObject.messageOwner)
        // The title and the address are shown independently. A null or empty value hides its row
        // with GONE, so the row takes no space.
        if (!media.title.isNullOrEmpty()) {
            binding.title.isVisible = true
            binding.title.text = media.title
        } else {
            binding.title.isGone = true
        }
        if (!media.address.isNullOrEmpty()) {
            binding.des.isVisible = true
            binding.des.text = media.address
        } else {
            binding.des.isGone = true
        }
    }

    /**
     * Sets the map's maximum width, in pixels, for match-constraint sizing. An unchanged value
     * returns early and skips requestLayout, and a map whose layout params are not
     * ConstraintLayout params is left as it is.
     */
    fun setMapMaxWidth(matchConstraintMaxWidth: Int) {
        val params = binding.map.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams ?: return
        if (params.matchConstraintMaxWidth == matchConstraintMaxWidth) {
            return
        }
        params.matchConstraintMaxWidth = matchConstraintMaxWidth
        binding.map.requestLayout()
    }
}
