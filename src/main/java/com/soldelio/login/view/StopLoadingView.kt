/*
 * Builds a themed confirmation panel from the StopLoading layout binding and attaches it to this
 * FrameLayout. During construction, init inflates the layout and takes each title, description and
 * button color from Theme and each text from LocaleController. It also gives the content area, the
 * icon and both buttons rounded GradientDrawable backgrounds. Button taps go to whatever
 * DialogListener is stored in dialogListener, and the public setters let callers replace the
 * default texts or hide the icon afterwards.
 */
package com.soldelio.login.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.StopLoadingBinding
import app.qrlogin.DialogListener
import app.util.NumberFormatUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class StopLoadingView(context: Context, attrs : AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Receives the button clicks; while it is null, taps on either button do nothing.
     */
    var dialogListener: DialogListener? = null

    /**
     * Assigned in initViews during construction, so every setter below can use it once the view
     * exists.
     */
    private lateinit var binding: StopLoadingBinding


    init {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent and attached by addView below, so the layout root becomes the
        // child this FrameLayout holds.
        binding = StopLoadingBinding.inflate(inflater, null, false)

        binding.title.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.title.text = LocaleController.getString(R.string.StopLoadingTitle)
        binding.desc.setTextColor(Theme.getColor(Theme.llll1l1))
        binding.desc.text = LocaleController.getString(R.string.StopLoading)

        binding.cancel.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.cancel.text= LocaleController.getString(R.string.Stop)

        // Confirm uses the same Theme color as the icon tint below and sits on the ii1ll11i
        // background, while cancel keeps the title color on the iii11lli background.
        binding.confirm.setTextColor(Theme.getColor(Theme.ii1ii1ll))
        binding.confirm.text= LocaleController.getString(R.string.WaitMore)

        val contentBackground = GradientDrawable()
        contentBackground.setColor(Theme.getColor(Theme.iliiiill))
        contentBackground.cornerRadius =
            NumberFormatUtils.dpToPx(12).toFloat()
        binding.contentRoot.background = contentBackground

        addView(binding.root)

        val buttonBackground = GradientDrawable()
        buttonBackground.setColor(Theme.getColor(Theme.ii1ll11i))
        buttonBackground.cornerRadius =
            NumberFormatUtils.dpToPx(25).toFloat()
        binding.viewIcon.background = buttonBackground

        val drawable =
            ContextCompat.getDrawable(context, R.drawable.ic_logo)
        // SRC_IN keeps only the drawable's own shape and fills it with the Theme color, so the
        // logo is drawn in a single color over its dpToPx(25) rounded background.
        binding.viewIcon.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.ii1ii1ll),
                PorterDuff.Mode.SRC_IN
            )
        )
        binding.viewIcon.setImageDrawable(drawable)

        val confirmButtonBackground = GradientDrawable()
        confirmButtonBackground.setColor(Theme.getColor(Theme.ii1ll11i))
        confirmButtonBackground.cornerRadius =
            NumberFormatUtils.dpToPx(8).toFloat()
        binding.confirm.background = confirmButtonBackground

        val cancelButtonBackground = GradientDrawable()
        cancelButtonBackground.setColor(Theme.getColor(Theme.iii11lli))
        cancelButtonBackground.cornerRadius =
            NumberFormatUtils.dpToPx(8).toFloat()
        binding.cancel.background = cancelButtonBackground

        // Both clicks are forwarded to dialogListener; the clicked View is passed in but not used.
        binding.confirm.setOnClickListener {
            onConfirmClick(it)
        }
        binding.cancel.setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        dialogListener?.onConfirm()
    }

    private fun onCancelClick(view: View) {
        dialogListener?.onCancel()
    }

    /**
     * These setters overwrite the localized defaults set in initViews, so they take effect
     * whenever they are called after construction.
     */
    fun setCancelText(text: String){
        binding.cancel.text = text
    }

    fun setConfirmText(text: String){
        binding.confirm.text = text
    }

    fun setDescText(text: String){
        binding.desc.text = text
    }

    fun setTitleText(text: String){
        binding.title.text = text
    }

    /**
     * Hiding uses GONE so the icon frees its space, and the title's top margin drops from
     * dpToPx(42) to dpToPx(24) to close the gap; showing restores dpToPx(42).
     */
    fun setViewIconVisible(visible: Boolean) {
        var title_margin = NumberFormatUtils.dpToPx(42)
        if (visible) {
            binding.viewIcon.visibility = VISIBLE
        } else {
            binding.viewIcon.visibility = GONE
            title_margin = NumberFormatUtils.dpToPx(24)
        }
        // The margin changes only when the title's parent supplies margin layout params; otherwise
        // only visibility changes. Reassigning layoutParams makes the new margin take effect.
        val lPs = binding.title.layoutParams as? ViewGroup.MarginLayoutParams
        if (lPs !=null){
            lPs.topMargin = title_margin
            binding.title.layoutParams = lPs
        }
    }
}
