/*
 * Renders an audio or voice message as a rounded card with a title, a play button, a seek bar and
 * a time label. Callers drive it in two separate steps: bindAudio fills the views from a
 * MessageObject, and applyTheme recolors the text, the seek bar, the play button and the card
 * background from Theme colors. The white rounded background set at construction is only a base
 * shape. applyTheme tints it with a SRC_IN color filter, so its final color comes from the theme.
 */
package app.chat.cards

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding.ConsultVoiceBinding
import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat
import com.soldelio.compat.orientation.ConstraintLayout
import kotlin.math.roundToInt
import theme.ThemeAware
import org.telegram.messenger.FileLoader
import org.telegram.messenger.MediaController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme

class AudioCell(context: Context) : ConstraintLayout(context), ThemeAware {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this cell itself.
     */
    private val binding = ConsultVoiceBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8.dpToPxFloat()
        }
    }

    override fun applyTheme() {
        binding.title.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.time.setTextColor(Theme.getColor(Theme.llll1l1))

        binding.seekBar.applyTheme()

        // mutate() gives this cell its own drawable state, so the color filter set below does not
        // tint other users of the same resource.
        val playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_de_play)?.mutate()
        // Without the icon, the button falls back to a plain rounded, colored shape.
        if (playDrawable == null) {
            binding.btnPlay.background = GradientDrawable().apply {
                setColor(Theme.getColor(Theme.il11ll1))
                cornerRadius = 19.dpToPxFloat()
            }
        } else {
            playDrawable!!.colorFilter = PorterDuffColorFilter(
                Theme.getColor(Theme.ii1ii1ll),
                PorterDuff.Mode.SRC_IN
            )
            // Layer 0 is the rounded fill and layer 1 is the tinted icon. Both are fixed at 38dp
            // and centered, so the icon sits over the fill at the same size whatever the button's
            // bounds.
            binding.btnPlay.background = LayerDrawable(
                arrayOf(
                    GradientDrawable().apply {
                        setColor(Theme.getColor(Theme.ii1ll11i))
                        cornerRadius = 19.dpToPxFloat()
                    },
                    playDrawable
                )
            ).apply {
                setLayerSize(0, dpToPx(38), dpToPx(38))
                setLayerGravity(0, Gravity.CENTER)
                setLayerSize(1, dpToPx(38), dpToPx(38))
                setLayerGravity(1, Gravity.CENTER)
            }
        }

        // SRC_IN keeps the rounded shape's alpha and replaces its color, so the white base from
        // init takes the theme color.
        background?.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.i1lil),
            PorterDuff.Mode.SRC_IN
        )
    }

    fun bindAudio(messageObject: MessageObject?) {
        // Only message types 2 and 14 (audio) are shown; anything else clears the card
        if (messageObject == null || (messageObject.type != 2 && messageObject.type != 14)) {
            binding.title.isGone = true
            binding.time.text = ""
            binding.seekBar.setMessageObject(null)
            return
        }

        val waveform = messageObject.waveform
        val document = messageObject.getDocument()
        // A file-name title is used only when there is no waveform. For example, a message with a
        // document but no waveform shows its file name, while a message with waveform data hides
        // the title.
        val title = if (waveform == null && document != null) FileLoader.getDocumentFileName(document) else null
        if (!title.isNullOrEmpty()) {
            binding.title.isVisible = true
            binding.title.text = title
        } else {
            binding.title.isGone = true
        }

        // While this message is playing, the label shows elapsed seconds from audioProgressSec.
        // Otherwise it shows the duration of the document's first audio attribute, or -1 if there
        // is none.
        val duration = if (MediaController.getInstance().isPlayingMessage(messageObject)) {
            messageObject.audioProgressSec
        } else {
            val fileDuration = document?.attributes?.firstOrNull { it is TLRPC.TL_documentAttributeAudio } as? TLRPC.DocumentAttribute
            if (fileDuration != null) fileDuration.duration.roundToInt() else -1
        }
        // Formats seconds as zero-padded minutes and seconds, so 125 becomes 02:05. A negative
        // value gives the fallback text instead.
        binding.time.text = if (duration >= 0) {
            String.format("%02d:%02d", duration / 60, duration % 60)
        } else "unknow"

        binding.seekBar.setMessageObject(messageObject)
    }

    fun setContentMaxWidth(maxWidth: Int) {
        // Caps the width of the binding's root view at maxWidth pixels.
        binding.root.maxWidth = maxWidth
    }
}
