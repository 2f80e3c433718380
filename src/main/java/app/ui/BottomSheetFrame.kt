/*
 * Draws a theme-colored rounded background behind its children and keeps the window's status bar
 * appearance in step with how close the sheet is to the top. Subclasses supply the window and the
 * current sheet top. Every dispatchDraw reads that top, updates the status bar, fills the rounded
 * path with fillPaint and then draws the children over it. fillPaint takes its color from
 * backColorKey, which is set at construction and refreshed by setBackColorKey and applyTheme.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.Window
import android.widget.FrameLayout
import androidx.core.math.MathUtils
import theme.ThemeAware
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.iiii11l_2

abstract class BottomSheetFrame(context: Context): FrameLayout(context), ThemeAware {

    private var backColorKey: Int = Theme.iilliiil
    /**
     * Stays null until the first update that finds a window, so the first such draw always applies
     * the status bar setting.
     */
    private var lightStatusBar: Boolean? = null;
    private val outlinePath = Path();
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        fillPaint.color = Theme.getColor(backColorKey);
        Theme.iii1l11l(fillPaint);
    }

    abstract fun getWindow_2(): Window?

    abstract fun getSheetTop(): Int

    private fun updateStatusBar(status: Boolean) {
        // When there is no window, nothing is recorded, so the next draw tries again.
        val w = getWindow_2() ?: return
        if(lightStatusBar == null || lightStatusBar != status) {
            lightStatusBar = status
            AndroidUtilities.setLightStatusBar(w, AndroidUtilities.computePerceivedBrightness(
                if(status) Theme.getColor(Theme.iilliiil) else Theme.ii1ill1l(
                    Theme.getColor(
                        Theme.lliilll
                    ), 0x33000000)
            ) > 0.721f)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // As a worked example, a sheetTop of 12dp gives a fraction of 0.5 and a radius of about
        // 6dp, and any sheetTop of 24dp or more keeps the radius at 12dp.
        val sheetTop = getSheetTop();
        // Corners round in over the first 24dp as the sheet moves away from the top
        val radius = AndroidUtilities.lerp(
            0,
            AndroidUtilities.dp(12f),
            MathUtils.clamp(sheetTop / AndroidUtilities.dpf2(24f), 0f, 1f)
        ).toFloat()
        updateStatusBar(sheetTop <= AndroidUtilities.statusBarHeight / 2f)
        outlinePath.rewind();
        // The fill is inset by radius/2 on the left and right and reaches radius/2 below the
        // view's height.
        AndroidUtilities.rectTmp.set(radius / 2, 0f, width - radius / 2, height + radius / 2)
        outlinePath.addRoundRect(AndroidUtilities.rectTmp, radius, radius, Path.Direction.CW);
        canvas.drawPath(outlinePath, fillPaint);
        super.dispatchDraw(canvas)
    }

    fun setBackColorKey(backColorKey: Int) {
        if(this.backColorKey == backColorKey) return;
        this.backColorKey = backColorKey
        fillPaint.color = Theme.getColor(this.backColorKey)
        invalidate()
    }

    override fun applyTheme() {
        fillPaint.color = Theme.getColor(this.backColorKey)
        Theme.iii1l11l(fillPaint)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        iiii11l_2.li1ilii(this, HeightProvider())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        iiii11l_2.ii1illll(this)
    }

    class HeightProvider: iiii11l_2.ill1l1i_2 {
        override fun iillili(containerSize: Int): Int {
            return AndroidUtilities.dp(80f)
        }

    }
}
