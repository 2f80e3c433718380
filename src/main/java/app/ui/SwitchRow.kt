/*
 * Lays out a title with an optional subtitle on the start side and a Switch centered at the end,
 * with the two texts packed into a vertical chain. setContent binds all three, while setCheck
 * changes only the switch. setDivider toggles a one-pixel bottom line that onDraw draws with a
 * theme paint. Text and switch colors come from fixed theme keys, applied from init and again on
 * each applyTheme.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import theme.ThemeAware
import app.util.NumberFormatUtils
import com.soldelio.compat.orientation.ConstraintLayout
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.Switch

class SwitchRow(context: Context): ConstraintLayout(context), ThemeAware {

    private val titleView: TextView = TextView(context);

    private val subtitleView: TextView = TextView(context);

    private val toggle: Switch = Switch(context)

    private var dividerEnabled: Boolean = false

    init {
        // -2 is WRAP_CONTENT. The title is bounded by the parent start and the switch, so
        // constrainedWidth with bias 0 keeps it at the start and ellipsizes it 10dp before the
        // switch.
        titleView.layoutParams = LayoutParams(-2, -2).apply {
            startToStart = LayoutParams.PARENT_ID;
            topToTop = LayoutParams.PARENT_ID;
            bottomToTop = R.id.id2;
            endToStart = R.id.id3;
            constrainedWidth = true;
            verticalChainStyle = LayoutParams.CHAIN_PACKED;
            horizontalBias = 0f;
            marginEnd = NumberFormatUtils.dpToPx(10)
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPx(16).toFloat())
        titleView.maxLines = 1;
        titleView.ellipsize = TextUtils.TruncateAt.END;
        titleView.id = R.id.id1;
        this.addView(titleView);

        subtitleView.layoutParams = LayoutParams(-2, -2).apply {
            startToStart = LayoutParams.PARENT_ID;
            // The subtitle hangs 6dp below the title and closes the chain at the parent bottom.
            topToBottom = R.id.id1;
            endToStart = R.id.id3;
            bottomToBottom = LayoutParams.PARENT_ID;
            constrainedWidth = true;
            topMargin = NumberFormatUtils.dpToPx(6)
            marginEnd = NumberFormatUtils.dpToPx(10)
            horizontalBias = 0f;
        }
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPx(13).toFloat())
        subtitleView.maxLines = 1;
        subtitleView.ellipsize = TextUtils.TruncateAt.END;
        subtitleView.id = R.id.id2;
        this.addView(subtitleView);

        toggle.layoutParams = LayoutParams(NumberFormatUtils.dpToPx(37), NumberFormatUtils.dpToPx(20)).apply {
            topToTop = LayoutParams.PARENT_ID;
            bottomToBottom = LayoutParams.PARENT_ID;
            endToEnd = LayoutParams.PARENT_ID;
        }
        toggle.setIcon(0)
        toggle.id = R.id.id3;
        this.addView(toggle);

        clipToPadding = false

        applyTheme()
    }

    fun setContent(title: CharSequence, subtitle: CharSequence?, checked: Boolean) {
        titleView.text = title
        if(subtitle.isNullOrEmpty()) {
            subtitleView.visibility = View.GONE
        } else {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = subtitle
        }
        // The switch animates only when the row is already attached, so a freshly bound row jumps
        // straight to the new state.
        toggle.setChecked(checked, isAttachedToWindow)
    }

    fun setCheck(checked: Boolean) {
        this.toggle.setChecked(checked, true)
    }

    override fun applyTheme() {
        titleView.setTextColor(Theme.getColor(Theme.l11l11i))
        subtitleView.setTextColor(Theme.getColor(Theme.llll1l1))
        this.toggle.setColors(Theme.ill1llii, Theme.ilii111i, Theme.iliiiill, Theme.iliiiill)
        this.toggle.invalidate()
    }

    /**
     * Raising the limit lets the title wrap, and it still ends in an ellipsis when cut.
     */
    fun setTitleMaxLine(maxLine: Int) {
        titleView.maxLines = maxLine
    }

    fun setDivider(enabled: Boolean) {
        this.dividerEnabled = enabled
        // A ViewGroup with willNotDraw set skips onDraw, so the divider is drawn only after it is
        // enabled.
        setWillNotDraw(!dividerEnabled)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(!dividerEnabled) return
        val dividerPaint = Theme.iil1iill;
        if (dividerPaint != null) {
            // The line is indented by the padding on the start side only. For example, in a 400px
            // left-to-right row with paddingLeft 20, it runs from 20 to 400 along the last pixel
            // row at measuredHeight - 1.
            val left = if (LocaleController.isRTL) 0 else paddingLeft;
            val right = measuredWidth - if (LocaleController.isRTL) paddingRight else 0;
            canvas.drawLine(
                left.toFloat(),
                (measuredHeight - 1).toFloat(),
                right.toFloat(),
                (measuredHeight - 1).toFloat(),
                dividerPaint
            );
        }
    }
}
