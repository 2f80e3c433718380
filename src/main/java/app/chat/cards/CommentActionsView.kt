/*
 * Bottom action bar with a view-original text button and reply, share and like icons. Each click
 * is forwarded unchanged to the single optional onMenuItemClickListener, so with no listener set,
 * taps do nothing. The reply icon starts hidden and only updateReplyVisibility can show it.
 * applyTheme is not called from init, so the text, icons and divider keep their inflated colours
 * until the owner calls it.
 */
package app.chat.cards

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import com.soldelio.compat.orientation.ConstraintLayout
import app.binding.ConsultDetailBottomBarBinding
import org.telegram.messenger.ChatObject
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware

class CommentActionsView(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = ConsultDetailBottomBarBinding.inflate(LayoutInflater.from(getContext()), this)
    /**
     * Only one listener is held. Setting a new one replaces the old one, and setting null silences
     * all four buttons.
     */
    var onMenuItemClickListener: OnMenuItemClickListener? = null

    init {
        binding.original.text = LocaleController.getString(R.string.view_original)
        binding.reply.setImageResource(R.drawable.ic_de_reply)
        binding.share.setImageResource(R.drawable.ic_de_share)
        binding.like.setImageResource(R.drawable.ic_de_like)
        binding.original.setOnClickListener { handleViewOriginal(it) }
        binding.reply.setOnClickListener { handleReply(it) }
        binding.share.setOnClickListener { handleShare(it) }
        binding.like.setOnClickListener { handleLike(it) }

        // This runs after the click listener is attached, so the reply button is wired but
        // invisible until updateReplyVisibility says otherwise.
        binding.reply.visibility = View.GONE
    }

    private fun handleViewOriginal(view: View) {
        onMenuItemClickListener?.onViewOriginalClick(view)
    }

    private fun handleReply(view: View) {
        onMenuItemClickListener?.onReplyClick(view)
    }

    private fun handleShare(view: View) {
        onMenuItemClickListener?.onShareClick(view)
    }

    private fun handleLike(view: View) {
        onMenuItemClickListener?.onLikeClick(view)
    }

    /**
     * Each callback receives the exact view that was tapped.
     */
    interface OnMenuItemClickListener {
        fun onViewOriginalClick(view: View)

        fun onReplyClick(view: View)

        fun onShareClick(view: View)

        fun onLikeClick(view: View)
    }

    override fun applyTheme() {
        binding.divider.setBackgroundColor(Theme.getColor(Theme.illi1l1l))
        binding.original.setTextColor(Theme.getColor(Theme.il1l1l1i))

        // SRC_IN paints each icon in one flat colour, the same il1l1l1i colour used for the
        // original text, whatever colours the drawables have.
        binding.reply.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.il1l1l1i),
                PorterDuff.Mode.SRC_IN
            )
        )
        binding.share.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.il1l1l1i),
                PorterDuff.Mode.SRC_IN
            )
        )
        binding.like.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.il1l1l1i),
                PorterDuff.Mode.SRC_IN
            )
        )
    }

    // Replies are only offered for channels that have a linked discussion group
    fun updateReplyVisibility(chat: TLRPC.Chat?) {
        // Worked cases: a null chat gives GONE. A channel without has_link gives GONE. A megagroup
        // with has_link is also GONE because of the !megagroup test. Only a non-megagroup channel
        // with has_link gives VISIBLE.
        val visible = if (chat != null && ChatObject.isChannel(chat) && chat.has_link && !chat.megagroup) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.reply.visibility = visible
    }
}
