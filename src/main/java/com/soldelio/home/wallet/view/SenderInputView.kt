/*
 * A bordered input row widget. It inflates a layout into itself and adds a two-line edit text in
 * code between a logo and a scrollable op area. It also exposes setters for the title, the
 * description, the tips, the hint, the logo and two rows of op views. Focus on the edit text sets
 * the row's activated state and setTips sets its selected state, and applyTheme turns these two
 * states into border colors. setInputOp, setInputOp2 and setInputVisibility all end by recomputing
 * whether the op container is shown. setTips stores the error flag in a view tag, so a later
 * applyTheme keeps the matching tips color.
 */
package com.soldelio.home.wallet.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.core.view.isVisible

import com.soldelio.compat.orientation.ConstraintLayout

import app.binding.SenderInputBinding

import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat
import app.util.getGlideForView

import theme.ThemeAware

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.EditTextBoldCursor

class SenderInputView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), ThemeAware {

    /**
     * Supplies the views for an op row; returning null or an empty list leaves that row with no
     * children.
     */
    interface ChatSyncHandler {
        fun createViews(context: Context): List<View>?
    }

    /**
     * A 1 by 14 dp divider put between adjacent views of the first op row, colored with a theme
     * color at alpha 51 of 255.
     */
    class InputOpSeparator(context: Context) : View(context), ThemeAware {
        init {
            layoutParams = LinearLayout.LayoutParams(dpToPx(1), dpToPx(14)).apply {
                leftMargin = dpToPx(12)
                rightMargin = dpToPx(12)
                gravity = Gravity.CENTER
            }
            applyTheme()
        }

        override fun applyTheme() {
            setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    Theme.getColor(Theme.il1l1l1i),
                    51
                )
            )
        }
    }

    /**
     * A divider for the second op row, built and themed the same way as InputOpSeparator.
     */
    class InputOp2Separator(context: Context) : View(context), ThemeAware {
        init {
            layoutParams = LinearLayout.LayoutParams(dpToPx(1), dpToPx(14)).apply {
                leftMargin = dpToPx(12)
                rightMargin = dpToPx(12)
                gravity = Gravity.CENTER
            }
            applyTheme()
        }

        override fun applyTheme() {
            setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    Theme.getColor(Theme.il1l1l1i),
                    51
                )
            )
        }
    }

    /**
     * Inflates into this view itself, and this property is initialized before inputEditText, so
     * the logo and op ids that the edit text's constraints read already exist.
     */
    private val binding = SenderInputBinding.inflate(LayoutInflater.from(context), this)
    private val inputEditText: EditTextBoldCursor = EditTextBoldCursor(context).apply {
        // Setting both minLines and maxLines to 2 keeps the text at two lines inside the fixed 40
        // dp height.
        maxLines = 2
        minLines = 2
        setPadding(0, 0, 0, 0)
        setBackground(null)
        gravity = Gravity.CENTER_VERTICAL
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dpToPxFloat())
        id = R.id.id1
    }.also {
        it.layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dpToPx(40)
        )
            .apply {
                marginStart = dpToPx(8)
                marginEnd = dpToPx(8)
                // These apply when the logo or the op area is GONE, so the edit text then sits 16
                // dp from the parent edge instead of 8 dp from the missing neighbour.
                goneEndMargin = dpToPx(16)
                goneStartMargin = dpToPx(16)
                topMargin = dpToPx(10)
                bottomMargin = dpToPx(10)

                // With constrainedWidth, the MATCH_PARENT width is held between the logo and the
                // op area but never drops below 100 dp.
                matchConstraintMinWidth = dpToPx(100)
                constrainedWidth = true
                bottomToBottom = ConstraintSet.PARENT_ID
                endToStart = binding.inputScrollOp.id
                startToEnd = binding.inputLogo.id
                topToTop = ConstraintSet.PARENT_ID
            }
        binding.inputRoot.addView(it)
    }.apply {
        // Focus toggles the row's activated state, which picks the activated border from the
        // StateListDrawable in applyTheme.
        setOnFocusChangeListener { v, hasFocus ->
            binding.inputRoot.isActivated = hasFocus
        }
    }

    val inputView: EditText get() = inputEditText

    /**
     * Swaps start and end under RTL so callers pass logical padding; for example, (4, 0, 8, 0) in
     * RTL sets left 8 and right 4.
     */
    fun setInputLogoPadding(start: Int, top: Int, end: Int, bottom: Int) {
        if (LocaleController.isRTL) {
            binding.inputLogo.setPadding(end, top, start, bottom)
        } else {
            binding.inputLogo.setPadding(start, top, end, bottom)
        }
    }

    /**
     * Vibrates for 200 ms only when a vibrator service is returned, then shakes the whole input
     * row.
     */
    fun vibrateAndShake() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(200)
        AndroidUtilities.shakeView(binding.inputRoot)
    }

    // The op container is shown only while one of the op rows has visible children.
    private fun updateOpVisibility() {
        val inputOp = binding.inputOp
        val inputScrollOp = binding.inputScrollOp
        // For example, a hidden first row with three children and a visible second row with none
        // gives GONE.
        inputScrollOp.visibility =
            if ((inputOp.childCount != 0 && binding.inputOp.visibility != View.GONE) || (binding.inputOp2.childCount != 0 && binding.inputOp2.visibility != View.GONE)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    fun setTips(text: CharSequence?, error: Boolean = true) {
        // The error border shows only for non-empty error text; passing null or empty text clears
        // it even when error is true.
        binding.inputRoot.isSelected = !text.isNullOrEmpty() && error
        binding.tips.text = text
        if (error) {
            // A null tag records error mode and this view records normal mode, and applyTheme
            // reads the tag back to choose the tips color.
            binding.tips.setTag(R.id.id1, null)
            binding.tips.setTextColor(Theme.getColor(Theme.ililii1i))
        } else {
            binding.tips.setTag(R.id.id1, this)
            binding.tips.setTextColor(Theme.getColor(Theme.iiillli))
        }
    }

    override fun applyTheme() {
        binding.title.setTextColor(Theme.getColor(Theme.il1l1l1i))
        binding.tips.setTextColor(Theme.getColor(Theme.ililii1i))
        binding.des.setTextColor(Theme.getColor(Theme.iiillli))
        binding.desImage.colorFilter = PorterDuffColorFilter(
            Theme.getColor(
                Theme.il1l1l1i
            ), PorterDuff.Mode.SRC_IN
        )
        inputEditText.setTextColor(Theme.getColor(Theme.il1l1l1i))
        inputEditText.setHintTextColor(Theme.getColor(Theme.iiillli))
        inputEditText.setCursorColor(Theme.getColor(Theme.ill111i))
        // A StateListDrawable uses the first matching entry, so selected (error) wins over
        // activated (focused), and the empty state set is the fallback border.
        binding.inputRoot.background = StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_selected),
                GradientDrawable().apply {
                    cornerRadius = 8.dpToPxFloat()
                    setStroke(dpToPx(1), Theme.getColor(Theme.ililii1i))
                }
            )
            addState(
                intArrayOf(android.R.attr.state_activated),
                GradientDrawable().apply {
                    cornerRadius = 8.dpToPxFloat()
                    setStroke(dpToPx(1), Theme.getColor(Theme.il1l1l1i))
                }
            )
            addState(
                intArrayOf(),
                GradientDrawable().apply {
                    cornerRadius = 8.dpToPxFloat()
                    setStroke(dpToPx(1), Theme.getColor(Theme.illi1l1l))
                }
            )
        }

        // Only the first op row's ThemeAware children are re-themed here.
        binding.inputOp.children.forEach {
            if (it is ThemeAware) {
                it.applyTheme()
            }
        }

        // A null tag marks the tips text as an error message.
        if (binding.tips.getTag(R.id.id1) == null) {
            binding.tips.setTextColor(Theme.getColor(Theme.ililii1i))
        } else {
            binding.tips.setTextColor(Theme.getColor(Theme.iiillli))
        }
    }

    /**
     * Each flag maps to VISIBLE or GONE, and the container visibility is then recomputed from both
     * rows.
     */
    fun setInputVisibility(op1: Boolean, op2: Boolean) {
        binding.inputOp.visibility = if (op1) View.VISIBLE else View.GONE
        binding.inputOp2.visibility = if (op2) View.VISIBLE else View.GONE
        updateOpVisibility()
    }

    /**
     * Text and image descriptions are exclusive: this shows the text and hides the image, and
     * setDesRes does the reverse.
     */
    fun setDes(text: CharSequence?) {
        binding.des.visibility = View.VISIBLE
        binding.desImage.visibility = View.GONE
        binding.des.text = text
    }

    /**
     * Both views get the same listener, so clicks work whichever description form is shown.
     */
    fun setDesClickListener(listener: OnClickListener?) {
        binding.des.setOnClickListener(listener)
        binding.desImage.setOnClickListener(listener)
    }

    fun setDesRes(res: Int) {
        binding.des.visibility = View.GONE
        binding.desImage.visibility = View.VISIBLE
        binding.desImage.setImageResource(res)
    }

    fun setEditTextSize(size: Float) {
        // The size is taken in pixels, not scaled units.
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setInputHint(hint: String?) {
        inputEditText.hint = hint
    }

    fun setInputLogo(url: String?) {
        val inputLogo = binding.inputLogo
        // Null or empty url clears any Glide request on the logo and hides it; otherwise it loads
        // a circle-cropped image, and visibility is set even if no Glide instance is returned.
        if (!url.isNullOrEmpty()) {
            getGlideForView(inputLogo)?.load(url)?.circleCrop()?.into(inputLogo)
            inputLogo.isVisible = true
        } else {
            getGlideForView(inputLogo)?.clear(inputLogo)
            inputLogo.isVisible = false
        }
    }

    fun setInputLogoBackground(drawable: Drawable?) {
        binding.inputLogo.background = drawable
    }

    fun setInputOp(viewFactory: ChatSyncHandler?) {
        val inputOp = binding.inputOp
        // Replaces all views in the row and puts a separator before every view after the first;
        // three views give five children: view, separator, view, separator, view.
        inputOp.removeAllViews()
        viewFactory?.createViews(context)?.forEach {
            if (inputOp.childCount != 0) {
                inputOp.addView(InputOpSeparator(context))
            }
            inputOp.addView(it)
        }
        updateOpVisibility()
    }

    fun setInputOp2(viewFactory: ChatSyncHandler?) {
        val inputOp2 = binding.inputOp2
        // Works like setInputOp but fills the second row with InputOp2Separator dividers.
        inputOp2.removeAllViews()
        viewFactory?.createViews(context)?.forEach {
            if (inputOp2.childCount != 0) {
                inputOp2.addView(InputOp2Separator(context))
            }
            inputOp2.addView(it)
        }
        updateOpVisibility()
    }

    fun setTitle(text: String?) {
        binding.title.text = text
    }
}
