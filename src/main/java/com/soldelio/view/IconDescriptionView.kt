/*
 * A ConstraintLayout row that shows an optional 28dp icon, a one-line title, a one-line value and
 * an optional 12dp trailing arrow, from start to end. The icon and arrow start out GONE. Each
 * setIcon and setArrowIcon overload stores a drawable and then calls updateIconLayout or
 * updateArrowLayout, which set the view's visibility and adjust the title and value margins, with
 * a separate branch for LocaleController.isRTL. setValue also runs updateArrowLayout, because
 * those margins depend on whether the value text is empty. Each child keeps its color state in a
 * tag under R.id.color_set: an Int is a theme key that applyTheme resolves again, another non-null
 * object marks a fixed color that applyTheme skips, and null means the default key.
 */
package com.soldelio.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.soldelio.compat.orientation.ConstraintLayout
import com.soldelio.components.FakeBoldTextView
import app.util.NumberFormatUtils.dpToPx
import app.util.getGlideForView
import theme.ThemeAware
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class IconDescriptionView : ConstraintLayout, ThemeAware {

    /**
     * The child views are created in property initializers, which run after super(...) and before
     * either constructor body, so context is already set; each constructor body then sets them up
     * and adds them.
     */
    private val iconView = ImageView(context)

    private val titleView = FakeBoldTextView(context)

    private val valueView = TextView(context)

    private val arrowView = ImageView(context)

    /**
     * When true, the icon stays VISIBLE with its 10dp title margin even with no drawable, so
     * titles line up across rows with and without icons. Setting the same value again does
     * nothing.
     */
    var keepIcon: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateIconLayout()
        }

    /**
     * Used when the view is built from code. The two-argument constructor sets up the children the
     * same way, so a layout change made here needs the same change there.
     */
    constructor(context: Context) : super(context) {
        // Constraints on the other children refer to these ids, so each child must get its id
        // before layout runs.
        iconView.id = R.id.id1
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        // SRC_IN fills every non-transparent pixel of the drawable with the key's color and keeps
        // its alpha, so the icon shows as a single solid color.
        iconView.colorFilter = PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
        // Stays hidden until a drawable arrives or keepIcon is set; updateIconLayout decides this.
        iconView.visibility = GONE
        val icnLp = LayoutParams(
            dpToPx(28),
            dpToPx(28)
        )
        // Top and bottom are both tied to the parent, which centers the view vertically; the start
        // is pinned to the parent's start.
        icnLp.topToTop = LayoutParams.PARENT_ID
        icnLp.bottomToBottom = LayoutParams.PARENT_ID
        icnLp.startToStart = LayoutParams.PARENT_ID
        addView(iconView, icnLp)

        titleView.id = R.id.id2
        // The size is given in raw pixels, so the system font scale does not change it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setFakeBold(true)
        titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        titleView.gravity = if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT
        val titleLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The title is as wide as its text, but constrainedWidth keeps it inside the space between
        // the icon and the value; setTitleWidthRange replaces the bounds set here.
        titleLp.constrainedWidth = true
        titleLp.matchConstraintMinWidth = dpToPx(100)
        titleLp.matchConstraintMaxWidth = Integer.MAX_VALUE
        // Title and value link to each other and form a chain with the title at its head.
        // Spread-inside puts the title at the icon side, the value at the arrow side, and the free
        // space between them.
        titleLp.horizontalChainStyle = LayoutParams.CHAIN_SPREAD_INSIDE
        titleLp.topToTop = LayoutParams.PARENT_ID
        titleLp.bottomToBottom = LayoutParams.PARENT_ID
        // While the icon is GONE, ConstraintLayout shrinks it to a point at the parent's start, so
        // the title starts at the edge.
        titleLp.startToEnd = iconView.id
        // Refers to the value view by id before that view has its id or is added. ConstraintLayout
        // resolves ids when it lays out, so this forward reference works.
        titleLp.endToStart = R.id.id4
        addView(titleView, titleLp)

        valueView.id = R.id.id4
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14).toFloat())
        valueView.maxLines = 1
        valueView.ellipsize = TextUtils.TruncateAt.END
        valueView.setTextColor(Theme.getColor(Theme.iilii1ii))
        val valueLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        valueLp.constrainedWidth = true
        valueLp.topToTop = LayoutParams.PARENT_ID
        valueLp.bottomToBottom = LayoutParams.PARENT_ID
        valueLp.horizontalChainStyle = LayoutParams.CHAIN_SPREAD_INSIDE
        valueLp.startToEnd = R.id.id2
        // The value ends at the arrow. With the arrow GONE it shrinks to a point at the parent's
        // end, so the value reaches the edge.
        valueLp.endToStart = R.id.id3
        addView(valueView, valueLp)


        arrowView.id = R.id.id3
        arrowView.scaleType = ImageView.ScaleType.FIT_CENTER
        arrowView.colorFilter = PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
        arrowView.visibility = GONE
        // In RTL the row is mirrored, so the arrow is turned to point toward the new end side.
        if (LocaleController.isRTL) {
            arrowView.rotation = 180f
        }
        val arrowLp = LayoutParams(
            dpToPx(12),
            dpToPx(12)
        )
        arrowLp.topToTop = LayoutParams.PARENT_ID
        arrowLp.bottomToBottom = LayoutParams.PARENT_ID
        arrowLp.endToEnd = LayoutParams.PARENT_ID
        addView(arrowView, arrowLp)
    }

    /**
     * Used for XML inflation. The attrs go only to super; no custom attributes are read.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        iconView.id = R.id.id1
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        iconView.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.il1l1l1i),
            PorterDuff.Mode.SRC_IN
        )
        iconView.visibility = GONE
        val icnLp = LayoutParams(
            dpToPx(28),
            dpToPx(28)
        )
        icnLp.topToTop = LayoutParams.PARENT_ID
        icnLp.bottomToBottom = LayoutParams.PARENT_ID
        icnLp.startToStart = LayoutParams.PARENT_ID
        addView(iconView, icnLp)

        titleView.id = R.id.id2
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setFakeBold(true)
        titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        titleView.gravity = if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT
        val titleLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        titleLp.constrainedWidth = true
        titleLp.matchConstraintMinWidth = dpToPx(100)
        titleLp.matchConstraintMaxWidth = Integer.MAX_VALUE
        titleLp.horizontalChainStyle = LayoutParams.CHAIN_SPREAD_INSIDE
        titleLp.topToTop = LayoutParams.PARENT_ID
        titleLp.bottomToBottom = LayoutParams.PARENT_ID
        titleLp.startToEnd = iconView.id
        titleLp.endToStart = R.id.id4
        addView(titleView, titleLp)

        valueView.id = R.id.id4
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14).toFloat())
        valueView.maxLines = 1
        valueView.ellipsize = TextUtils.TruncateAt.END
        valueView.setTextColor(Theme.getColor(Theme.iilii1ii))
        val valueLp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        valueLp.constrainedWidth = true
        valueLp.topToTop = LayoutParams.PARENT_ID
        valueLp.bottomToBottom = LayoutParams.PARENT_ID
        valueLp.horizontalChainStyle = LayoutParams.CHAIN_SPREAD_INSIDE
        valueLp.startToEnd = R.id.id2
        valueLp.endToStart = R.id.id3
        addView(valueView, valueLp)


        arrowView.id = R.id.id3
        arrowView.scaleType = ImageView.ScaleType.FIT_CENTER
        arrowView.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.il1l1l1i),
            PorterDuff.Mode.SRC_IN
        )
        arrowView.visibility = GONE
        if (LocaleController.isRTL) {
            arrowView.rotation = 180f
        }
        val arrowLp = LayoutParams(
            dpToPx(12),
            dpToPx(12)
        )
        arrowLp.topToTop = LayoutParams.PARENT_ID
        arrowLp.bottomToBottom = LayoutParams.PARENT_ID
        arrowLp.endToEnd = LayoutParams.PARENT_ID
        addView(arrowView, arrowLp)
    }

    fun setArrowIcon(drawable: Drawable?) {
        // A null drawable hides the arrow again through updateArrowLayout.
        arrowView.setImageDrawable(drawable)
        updateArrowLayout()
    }

    fun setIcon(drawable: Drawable?) {
        // Clearing first stops a pending setIcon(uri) load from replacing this drawable later.
        // Clearing calls onLoadCleared, which sets the placeholder, so the order matters: if this
        // ran after setImageDrawable, the placeholder would overwrite the new drawable. A null
        // Glide handle skips the clear.
        getGlideForView(iconView)?.clear(iconView)
        iconView.setImageDrawable(drawable)
        updateIconLayout()
    }

    fun setArrowIcon(resId: Int) {
        // As with the drawable overload, updateArrowLayout then decides the arrow's visibility and
        // the margins.
        arrowView.setImageResource(resId)
        updateArrowLayout()
    }

    fun setIcon(resId: Int) {
        getGlideForView(iconView)?.clear(iconView)
        iconView.setImageResource(resId)
        updateIconLayout()
    }

    fun setIcon(uri: String?) {
        // Shows ic_media_place while the load runs. Every callback below sets the drawable and
        // then runs updateIconLayout, so the icon's visibility and title margin follow each step
        // of the load. If getGlideForView returns null, nothing is loaded and the current icon
        // stays.
        getGlideForView(iconView)?.load(uri)?.placeholder(R.drawable.ic_media_place)
            ?.into(object : DrawableImageViewTarget(iconView) {

                override fun onLoadStarted(placeholder: Drawable?) {
                    iconView.setImageDrawable(placeholder)
                    updateIconLayout()
                }

                // Glide calls this when the request is cleared, for example when the drawable or
                // resource setIcon overloads clear it.
                override fun onLoadCleared(placeholder: Drawable?) {
                    iconView.setImageDrawable(placeholder)
                    updateIconLayout()
                }

                // The transition is ignored, so the loaded image replaces the placeholder at once
                // without animation.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    iconView.setImageDrawable(resource)
                    updateIconLayout()
                }
            })
    }

    private fun updateIconLayout() {
        // The icon is hidden only when there is no drawable and keepIcon is false. For example,
        // setIcon(null) with keepIcon true keeps a visible, empty 28dp slot and a 10dp title
        // margin.
        if (iconView.drawable == null && !keepIcon) {
            iconView.visibility = GONE
            if (LocaleController.isRTL) {
                (titleView.layoutParams as LayoutParams).apply {
                    // Changing the margin only when it differs avoids asking for a layout on
                    // repeated calls.
                    if (marginEnd != 0) {
                        marginEnd = 0
                        titleView.requestLayout()
                    }
                }
            } else {
                (titleView.layoutParams as LayoutParams).apply {
                    if (marginStart != 0) {
                        marginStart = 0
                        titleView.requestLayout()
                    }
                }
            }
        } else {
            iconView.visibility = VISIBLE
            if (LocaleController.isRTL) {
                (titleView.layoutParams as LayoutParams).apply {
                    if (marginEnd != dpToPx(10)) {
                        marginEnd = dpToPx(10)
                        titleView.requestLayout()
                    }
                }
            } else {
                (titleView.layoutParams as LayoutParams).apply {
                    if (marginStart != dpToPx(10)) {
                        marginStart = dpToPx(10)
                        titleView.requestLayout()
                    }
                }
            }
        }
        titleView.requestLayout()
    }

    private fun updateArrowLayout() {
        // Chooses title and value margins from two inputs, the arrow drawable and empty or
        // non-empty value text, mirrored to marginStart in RTL. Worked LTR cases: arrow present
        // and value "12" gives title 8dp and value 8dp; arrow present and empty value gives 8dp
        // and 0; no arrow and value "12" gives 8dp and 0; no arrow and empty value gives 0 and 0.
        // The margins are changed in place with no requestLayout here, so they take effect on a
        // later layout pass.
        if (arrowView.drawable == null) {
            arrowView.visibility = GONE
            if (LocaleController.isRTL) {
                // The safe call treats a null text the same as empty text.
                if (valueView.text?.isNotEmpty() == true) {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(8)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(0)
                    }
                } else {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(0)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(0)
                    }
                }
            } else {
                if (valueView.text?.isNotEmpty() == true) {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(8)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(0)
                    }
                } else {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(0)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(0)
                    }
                }
            }
        } else {
            arrowView.visibility = VISIBLE
            if (LocaleController.isRTL) {
                if (valueView.text?.isNotEmpty() == true) {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(8)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(8)
                    }
                } else {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(8)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginStart = dpToPx(0)
                    }
                }
            } else {
                if (valueView.text?.isNotEmpty() == true) {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(8)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(8)
                    }
                } else {
                    (titleView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(8)
                    }
                    (valueView.layoutParams as LayoutParams).apply {
                        marginEnd = dpToPx(0)
                    }
                }
            }
        }
    }

    fun setTitleWidthRange(minWidth: Int, maxWidth: Int) {
        // An inverted range is ignored and the current bounds are kept; for example (200, 100)
        // does nothing. Both values are pixels.
        if (minWidth > maxWidth) return
        (titleView.layoutParams as LayoutParams).apply {
            matchConstraintMinWidth = minWidth
            matchConstraintMaxWidth = maxWidth
            // Assigning the params back tells the view they changed before the new layout is
            // requested.
            titleView.layoutParams = this
            titleView.requestLayout()
        }
    }

    // An Int tag is a theme color key; any other non-null tag marks a fixed color that is left as is.
    override fun applyTheme() {
        when (val color = titleView.getTag(R.id.color_set)) {
            null -> titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
            is Int -> titleView.setTextColor(Theme.getColor(color))
        }
        when (val colorKey = iconView.getTag(R.id.color_set)) {
            null -> iconView.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
            is Int -> iconView.colorFilter = PorterDuffColorFilter(Theme.getColor(colorKey), PorterDuff.Mode.SRC_IN)
        }
        when (val colorKey = arrowView.getTag(R.id.color_set)) {
            null -> arrowView.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)

            is Int -> arrowView.colorFilter = PorterDuffColorFilter(Theme.getColor(colorKey), PorterDuff.Mode.SRC_IN)
        }
        // The value falls back to its own default key, matching the constructors.
        when (val color = valueView.getTag(R.id.color_set)) {
            null -> valueView.setTextColor(Theme.getColor(Theme.iilii1ii))
            is Int -> valueView.setTextColor(Theme.getColor(color))
        }
    }

    fun setArrowColor(color: Int?) {
        // A non-Int tag marks a fixed color, so applyTheme skips this view on theme changes.
        // A null color clears the mark and restores the theme default.
        arrowView.setTag(R.id.color_set, if (color == null) null else this)
        if (color == null) {
            arrowView.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
        } else {
            arrowView.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setArrowColorKey(colorKey: Int?) {
        // An Int tag is re-resolved by applyTheme after a theme change. A null key clears it
        // and falls back to the default key.
        arrowView.setTag(R.id.color_set, colorKey)
        if (colorKey == null) {
            arrowView.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
        } else {
            arrowView.colorFilter = PorterDuffColorFilter(Theme.getColor(colorKey), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setIconColor(color: Int?) {
        // This follows the same tag rule as setArrowColor: a fixed color is not overwritten by
        // applyTheme.
        iconView.setTag(R.id.color_set, if (color == null) null else this)
        if (color == null) {
            iconView.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
        } else {
            iconView.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setIconColorKey(colorKey: Int?) {
        // Same tag rule as setArrowColorKey: an Int key is read again by applyTheme, and null goes
        // back to the default key.
        iconView.setTag(R.id.color_set, colorKey)
        if (colorKey == null) {
            iconView.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
        } else {
            iconView.colorFilter = PorterDuffColorFilter(Theme.getColor(colorKey), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setTitle(text: CharSequence?) {
        // Does not touch any margins; title text length has no effect on the arrow or icon layout.
        titleView.text = text
    }

    fun setTitleColor(color: Int?) {
        // This follows the same tag rule as setArrowColor: a fixed color is not overwritten by
        // applyTheme.
        titleView.setTag(R.id.color_set, if (color == null) null else this)
        if (color == null) {
            titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        } else {
            titleView.setTextColor(color)
        }
    }

    fun setTitleColorKey(colorKey: Int?) {
        // Same tag rule as setArrowColorKey, with the title's default key as the fallback.
        titleView.setTag(R.id.color_set, colorKey)
        if (colorKey == null) {
            titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        } else {
            titleView.setTextColor(Theme.getColor(colorKey))
        }
    }

    fun setTitleFakeBold(fakeBold: Boolean) {
        titleView.setFakeBold(fakeBold)
    }

    /**
     * Takes raw pixels, unlike the constructor's dp-based default; the value is used as given.
     */
    fun setTitleTextSize(sizePx: Float) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
    }

    fun setValue(text: CharSequence?) {
        valueView.text = text
        // Runs after the text is set, because updateArrowLayout reads valueView.text to choose the
        // margins.
        updateArrowLayout()
    }

    fun setValueColor(color: Int?) {
        // This follows the same tag rule as setArrowColor: a fixed color is not overwritten by
        // applyTheme.
        valueView.setTag(R.id.color_set, if (color == null) null else this)
        if (color == null) {
            valueView.setTextColor(Theme.getColor(Theme.iilii1ii))
        } else {
            valueView.setTextColor(color)
        }
    }

    fun setValueColorKey(colorKey: Int?) {
        // Same tag rule as setArrowColorKey, with the value's own default key as the fallback.
        valueView.setTag(R.id.color_set, colorKey)
        if (colorKey == null) {
            valueView.setTextColor(Theme.getColor(Theme.iilii1ii))
        } else {
            valueView.setTextColor(Theme.getColor(colorKey))
        }
    }

    fun setValueTextSize(sizePx: Float) {
        // Raw pixels, like setTitleTextSize; the system font scale is not applied.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
    }
}
