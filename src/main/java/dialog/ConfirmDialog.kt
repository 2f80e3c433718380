/*
 * Builds a themed alert dialog from an inflated layout with a title, a message, and cancel and
 * confirm buttons. Callers set texts and listeners through the setters and then call
 * updateVisibility, which hides each empty view and shows the dialog, so nothing appears before
 * that call. Colors and rounded button backgrounds are applied at construction, and applyTheme can
 * run again to repaint them.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import app.binding.DialogDeBinding

import app.util.NumberFormatUtils

import theme.ThemeAware

import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme

class ConfirmDialog(private val context: Context): ThemeAware {

    /**
     * Declared before the builder because property initializers run in order and the builder needs
     * binding.root.
     */
    private val binding = DialogDeBinding.inflate(LayoutInflater.from(context))
    private val builder = AlertDialog.Builder(context)
        .lil111(binding.root)
    /**
     * Created once, so later setters change this same dialog's views.
     */
    private val dialog = builder.create()

    /**
     * Runs after the property initializers, so binding and builder already exist when colors are
     * applied.
     */
    init {
        this.applyTheme()
    }

    fun setMessage(message: String?) {
        // A null or empty message hides the content view instead of leaving a blank line.
        if (message.isNullOrEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            binding.content.visibility = View.VISIBLE
            binding.content.text = message
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setTitle(title: String?) {
        binding.title.text = title
    }

    /**
     * Null or empty text later makes updateVisibility hide this button.
     */
    fun setCancelButton(text: String?, clickListener: View.OnClickListener?) {
        binding.cancel.text = text
        binding.cancel.setOnClickListener(clickListener)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dialog.setOnDismissListener(listener)
    }

    /**
     * Hides the views without text, adjusts the content spacing and shows the dialog.
     */
    fun updateVisibility() {
        if (binding.cancel.text.isNullOrEmpty()) {
            binding.cancel.visibility = View.GONE
        } else {
            binding.cancel.visibility = View.VISIBLE
        }
        if (binding.confirm.text.isNullOrEmpty()) {
            binding.confirm.visibility = View.GONE
        } else {
            binding.confirm.visibility = View.VISIBLE
        }
        // The spacer stays whenever at least one button is visible, for example when cancel is
        // hidden and confirm is shown.
        if (binding.cancel.isVisible || binding.confirm.isVisible) {
            binding.space.visibility = View.VISIBLE
        } else {
            binding.space.visibility = View.GONE
        }
        // With no title, the content's top margin drops to 0, and with a title a 10 dp gap
        // separates the two.
        if (binding.title.text.isNullOrEmpty()) {
            binding.title.visibility = View.GONE
            (binding.content.layoutParams as ConstraintLayout.LayoutParams)
                .topMargin = 0
            binding.content.requestLayout()
        } else {
            binding.title.visibility = View.VISIBLE
            (binding.content.layoutParams as ConstraintLayout.LayoutParams)
                .topMargin = NumberFormatUtils.dpToPx(10)
            binding.content.requestLayout()
        }
        dialog.show()
    }

    fun setConfirmButton(text: String?, clickListener: View.OnClickListener?) {
        binding.confirm.text = text
        binding.confirm.setOnClickListener(clickListener)
    }

    override fun applyTheme() {
        builder.iiili1ii(Theme.getColor(Theme.iliiiill))
        binding.title.run {
            setTextColor(Theme.getColor(Theme.il1l1l1i))
        }
        binding.content.run {
            setTextColor(Theme.getColor(Theme.iiillli))
        }
        binding.cancel.run {
            setTextColor(Theme.getColor(Theme.il1l1l1i))
            background = GradientDrawable().apply {
                setColor(Theme.getColor(Theme.iililil))
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
            }
        }
        binding.confirm.run {
            setTextColor(Theme.getColor(Theme.iliiiill))
            background = GradientDrawable().apply {
                setColor(Theme.getColor(Theme.il1l1l1i))
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
            }
        }
    }
}
