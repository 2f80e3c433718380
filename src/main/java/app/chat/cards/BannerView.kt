/*
 * Shows one feed item's banner image in a ratio-sized container, over a rounded background that
 * takes the theme colour. The constructor builds the image view and the mask background, then
 * calls applyTheme. bindBanner then either loads the item's image or clears it.
 */
package app.chat.cards

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.home.consult.view.RatioCompatLayout
import com.soldelio.view.RoundedCornersImageView
import images.coverUrl
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware
import app.util.getGlideForView
import app.util.NumberFormatUtils.dpToPxFloat

class BannerView(context: Context) : RatioCompatLayout(context), ThemeAware {
    private val imageView: RoundedCornersImageView

    init {
        imageView = RoundedCornersImageView(context)
        setResizeMode(1)

        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // All four radii are 8dp to match the background shape's cornerRadius, so the image and
        // the background share one outline.
        imageView.setCornerRadii(
            8.dpToPxFloat(),
            8.dpToPxFloat(),
            8.dpToPxFloat(),
            8.dpToPxFloat()
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, lp)

        // The white fill acts only as a mask: applyTheme's SRC_IN filter swaps in the theme
        // colour and keeps the 8dp corners.
        val shape = GradientDrawable()
        shape.setColor(Color.WHITE)
        shape.cornerRadius = 8.dpToPxFloat()
        background = shape

        applyTheme()
    }

    /**
     * Calling this again after a theme change re-tints the background, because it builds a new
     * filter from the current Theme colour each time.
     */
    override fun applyTheme() {
        background?.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.iliiiill),
            PorterDuff.Mode.SRC_IN
        )
    }

    fun bindBanner(item: ConsultFeedItem?) {
        // Item type 1 is a banner; anything else resets the view
        if (item != null && item.itemType == 1) {
            setRatio(item.banner?.image.coverUrl(), 0)
            // If getGlideForView returns null, the load is skipped and the image view keeps
            // whatever it last showed.
            getGlideForView(imageView)?.load(item.banner?.image?.url)?.into(imageView)
        } else {
            // The reset passes 0F in the same slot that takes coverUrl() for a banner. Glide's
            // clear then drops any earlier image, so a reused view does not show a stale banner.
            setRatio(0F, 0)
            getGlideForView(imageView)?.clear(imageView)
        }
    }
}
