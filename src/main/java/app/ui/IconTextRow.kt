/*
 * Places a 24dp icon at the left edge and a title to its right in a constraint layout, both
 * vertically centered between 14dp of top and bottom padding. setContent swaps the drawable and
 * the text. setIconImageKey and setTextColor tag each view with its color key and apply the color
 * at once, and applyTheme later reads that same tag back. A null key clears the icon's tint or
 * paints the title plain black, and because the tag then holds null, applyTheme leaves that view
 * unchanged.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import theme.ThemeAware
import app.util.NumberFormatUtils
import com.soldelio.compat.orientation.ConstraintLayout
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

/**
 * Row with a 24dp icon and one title line. Color keys are stored in view tags so applyTheme can
 * reapply them after a theme change.
 */
class IconTextRow(context: Context): ConstraintLayout(context), ThemeAware {

    private val iconView = ImageView(context);

    private val titleView = TextView(context);

    init {
        setPadding(0, NumberFormatUtils.dpToPx(14), 0, NumberFormatUtils.dpToPx(14))
        iconView.id = R.id.id1;
        titleView.id = R.id.id2;
        // The icon is anchored with left constraints and a left margin rather than start ones, so
        // it stays on the left in right-to-left locales too.
        iconView.layoutParams = LayoutParams(NumberFormatUtils.dpToPx(24), NumberFormatUtils.dpToPx(24)).apply {
            leftToLeft = LayoutParams.PARENT_ID;
            topToTop = LayoutParams.PARENT_ID;
            bottomToBottom = LayoutParams.PARENT_ID;
            leftMargin = NumberFormatUtils.dpToPx(21)
        };
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER;
        addView(iconView);
        titleView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // The title runs from 26dp past the icon to 23dp before the right edge. Bias 0 keeps
            // short text at the left, and constrainedWidth keeps long text inside those bounds.
            leftToRight = R.id.id1;
            topToTop = LayoutParams.PARENT_ID;
            bottomToBottom = LayoutParams.PARENT_ID;
            rightToRight = LayoutParams.PARENT_ID;
            horizontalBias = 0f;
            leftMargin = NumberFormatUtils.dpToPx(26)
            rightMargin = NumberFormatUtils.dpToPx(23)
            constrainedWidth = true;
        };
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPxFloat(16f))
        // Only the alignment of text inside the title view follows the locale direction, while
        // both views keep their left-to-right placement.
        titleView.gravity = if(LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT
        addView(titleView);

        // Starts with an untinted icon and a title color key, so applyTheme has a key to reapply
        // for the title.
        setIconImageKey(null)
        setTextColor(Theme.l11l11i)
    }

    override fun applyTheme() {
        (iconView.getTag(R.id.color_key_tag) as? Int)?.let {
            iconView.colorFilter = PorterDuffColorFilter(Theme.getColor(it), PorterDuff.Mode.SRC_IN)
        }
        (titleView.getTag(R.id.color_key_tag) as? Int)?.let {
            titleView.setTextColor(Theme.getColor(it))
        }
    }

    fun setContent(text: CharSequence?, drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
        titleView.text = text
    }

    fun setIconImageKey(key: Int?) {
        this.iconView.setTag(R.id.color_key_tag, key)
        if(key == null) this.iconView.colorFilter = null
        else this.iconView.colorFilter = PorterDuffColorFilter(Theme.getColor(key), PorterDuff.Mode.SRC_IN)
    }

    fun setTextColor(key: Int?) {
        this.titleView.setTag(R.id.color_key_tag, key)
        if(key == null) this.titleView.setTextColor(Color.BLACK)
        else this.titleView.setTextColor(Theme.getColor(key))
    }
}
