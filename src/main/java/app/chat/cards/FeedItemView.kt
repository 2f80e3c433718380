/*
 * Renders a feed card with a cover image, author avatar and name, and a title that may be shown
 * translated and with a shimmer. bindItem fills the cover and author for type-0 items or clears
 * them otherwise, then always hands off to bindTitle. bindTitle picks the original or translated
 * title and sets the shimmer through setTranslate. applyTheme recolours the white rounded
 * background mask and also themes the name and content views.
 */
package app.chat.cards

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.drawable.AvatarPlaceholderBuilder
import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.translate.TranslationManager
import app.binding.ConsultFeedItemBinding
import images.coverUrl
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable
import app.settings.AppSettings
import theme.ThemeAware
import app.util.getGlideForView
import app.util.NumberFormatUtils
import app.util.NumberFormatUtils.dpToPxFloat

class FeedItemView(context: Context) : LinearLayout(context), ThemeAware {
    private val binding = ConsultFeedItemBinding.inflate(LayoutInflater.from(getContext()), this)

    init {
        orientation = VERTICAL
        // The size is converted to pixels here before it is passed to the content view.
        binding.content.setTextSize(14.dpToPxFloat())
        // Long titles stop at three lines and end with an ellipsis.
        binding.content.setMaxLine(3)
        binding.content.setEllipsize(TextUtils.TruncateAt.END)
        binding.content.setFakeBold(true)

        binding.imageContainer.setResizeMode(1)
        // Only the first two of the four radii are 8dp; the other two stay square.
        binding.image.setCornerRadii(
            8.dpToPxFloat(),
            8.dpToPxFloat(),
            0f,
            0f
        )

        // The white fill acts only as a mask: the SRC_IN filter from applyTheme replaces it with
        // the theme colour and keeps the 8dp rounded outline.
        val shape = GradientDrawable()
        shape.setColor(Color.WHITE)
        shape.cornerRadius = 8.dpToPxFloat()
        background = shape

        // The theme is applied once at construction; later theme changes need another applyTheme
        // call.
        applyTheme()
    }

    override fun applyTheme() {
        background?.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.iliiiill),
            PorterDuff.Mode.SRC_IN
        )
        binding.name.setTextColor(Theme.getColor(Theme.iiillli))
        binding.content.applyTheme()
    }

    fun bindItem(item: ConsultFeedItem?, shouldTranslate: Boolean) {
        // Item type 0 carries a cover and an author; anything else resets the views
        if (item != null && item.itemType == 0) {
            binding.imageContainer.setRatio(item.content?.cover.coverUrl(), 0)
            getGlideForView(binding.image)
                ?.asDrawable()
                ?.load(item.content?.cover?.url)
                ?.into(binding.image)

            // The colour index comes from the fixed key 4L, so every author's placeholder gets the
            // same colour pair; only the name text differs.
            val bgDrawable = AvatarPlaceholderBuilder()
            bgDrawable.setColors(
                Theme.getColor(Theme.iil1lli[AvatarDrawable.getColorIndex(4L)]),
                Theme.getColor(Theme.i1il11il[AvatarDrawable.getColorIndex(4L)])
            )
            bgDrawable.setPadding(NumberFormatUtils.dpToPx(10))
            bgDrawable.setTextSize(NumberFormatUtils.dpToPx(9))
            // A missing author gives an empty name rather than null.
            bgDrawable.setName(item.author?.name ?: "")

            // The same placeholder serves as both placeholder and error drawable, so a null or
            // failing avatar URL still ends on the name-based circle.
            getGlideForView(binding.avatar)
                ?.load(item.author?.avatar?.url)
                ?.circleCrop()
                ?.placeholder(bgDrawable)
                ?.error(bgDrawable)
                ?.into(binding.avatar)
            binding.name.text = item.author?.name
        } else {
            // Clearing the name and both Glide targets means a reused view shows nothing from the
            // previous item.
            binding.imageContainer.setRatio(0F, 0)
            binding.name.text = null
            getGlideForView(binding.image)?.clear(binding.image)
            getGlideForView(binding.avatar)?.clear(binding.avatar)
        }
        // This runs in both branches, so a non-type-0 item still shows its title if it has one,
        // while a null item hides the content view.
        bindTitle(item, shouldTranslate)
    }

    fun bindTitle(item: ConsultFeedItem?, shouldTranslate: Boolean) {
        // Starts from the original title, which stays in use whenever any translation check below
        // fails.
        var title: CharSequence? = item?.content?.title
        // Prefer the translated title when it was made for the current target language
        if (AppSettings.isConsultFeedTranslate() && item != null) {
            val itemTitle = item.content
            val translation = itemTitle?.lTranslateToLang
            val lTranslateTitle = itemTitle?.lTranslateTitle
            // Both fields must be present. For example, a title translated for "en" is shown only
            // while getTargetLanguage() also returns "en"; if the target is "fr", the original
            // stays.
            if (lTranslateTitle != null && translation != null) {
                if (TranslationManager.getTargetLanguage() == translation) {
                    title = lTranslateTitle
                }
            }
        }
        // A null or empty title hides the content view entirely instead of showing a blank line.
        if (title.isNullOrEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            binding.content.visibility = View.VISIBLE
            binding.content.setContent(title, null, null, null)
        }
        // The shimmer state is applied even when the content view was just hidden.
        setTranslate(shouldTranslate)
    }

    fun setTranslate(enable: Boolean) {
        // This only toggles the shimmer; the title text is left unchanged.
        binding.content.setShimmerEnabled(enable)
    }
}
