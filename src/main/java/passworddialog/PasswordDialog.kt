/*
 * Shows a bottom sheet that asks for a password. The init block builds an EditTextBoldCursor in
 * code, adds it to binding.inputRoot to the left of the hide button, and hands it to a DataPoint
 * together with the sheet's keyboard and root views. It then themes every view, sets texts, and
 * wires listeners: typing changes the confirm button's alpha, the eye button toggles masking, and
 * focus is requested a second after the sheet shows. dismiss releases the DataPoint, and shake
 * gives feedback with vibration and a view shake. No click handler for binding.sure is set here;
 * binding and inputField are public for callers to use.
 */
package passworddialog

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Vibrator
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.PasswordInputSheetBinding

import app.util.NumberFormatUtils as DpUtils

import keyboard.DataPoint

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.EditTextBoldCursor

class PasswordDialog(context: Context) : BottomSheet(context, false) {
    val binding = PasswordInputSheetBinding.inflate(LayoutInflater.from(context))
    val inputField: EditTextBoldCursor
    private val fieldController: DataPoint

    init {
        // 初始化输入框
        inputField = EditTextBoldCursor(context).apply {
            // Removes the default EditText background so the rounded background of inputRoot shows
            // through.
            background = null
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtils.intDpToPxFloat(17))
            setPadding(0, 0, 0, 0)
            // The password variation masks the typed characters; the hide button switches this at
            // run time.
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
            maxLines = 1
            setTextIsSelectable(false)

            // 创建布局参数
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                constrainedWidth = true
                topToTop = 0  // PARENT_ID
                bottomToBottom = 0  // PARENT_ID
                startToStart = 0  // PARENT_ID
                // Ends the field where the hide button starts, so typed text never runs under the
                // eye icon.
                endToStart = R.id.hide
                marginStart = DpUtils.dpToPx(16)
                marginEnd = DpUtils.dpToPx(5)
                // A bias of 0 pins the field to the start side when the width is constrained.
                horizontalBias = 0.0f
            }
            binding.inputRoot.addView(this, params)
        }

        // fieldController is held until dismiss calls release on it.
        fieldController = DataPoint(context, binding.keyboardRoot, binding.root, binding.root).apply {
            bindEditText(inputField)
        }

        // 配置主题样式
        setBackgroundColor(Theme.getColor(Theme.iliiiill))

        binding.title.apply {
            setTextColor(Theme.getColor(Theme.il1l1l1i))
        }

        binding.inputRoot.apply {
            background = GradientDrawable().apply {
                cornerRadius = DpUtils.intDpToPxFloat(8)
                setColor(Theme.getColor(Theme.iililil))
            }
        }

        binding.hide.apply {
            setImageResource(R.drawable.ic_password_eye)
            colorFilter = PorterDuffColorFilter(
                Theme.getColor(Theme.il1l1l1i),
                PorterDuff.Mode.SRC_IN
            )
        }

        binding.warn.apply {
            setTextColor(Theme.getColor(Theme.ililii1i))
        }

        binding.sure.apply {
            background = GradientDrawable().apply {
                cornerRadius = DpUtils.intDpToPxFloat(8)
                setColor(Theme.getColor(Theme.il1l1l1i))
            }
            setTextColor(Theme.getColor(Theme.iliiiill))
        }

        inputField.apply {
            setTextColor(Theme.getColor(Theme.il1l1l1i))
            setHintTextColor(Theme.getColor(Theme.iiillli))
            setCursorColor(Theme.getColor(Theme.ill111i))
        }

        // 设置文本
        binding.title.text = LocaleController.getString(R.string.de_password)
        inputField.hint = LocaleController.getString(R.string.input_password)
        binding.sure.text = LocaleController.getString(R.string.Confirm)
        // The confirm button starts at 0.2 alpha and stays there while the field is empty; only
        // alpha changes, not the enabled state.
        binding.sure.alpha = 0.2f

        // 输入监听
        inputField.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Null or empty text gives 0.2, and any character gives 1.0.
                    binding.sure.alpha = if (s?.isNotEmpty() == true) 1.0f else 0.2f
                }
            })
        }

        setApplyBottomPadding(false)
        // Bottom padding is turned off before binding.root becomes the sheet's content.
        setCustomView(binding.root)

        // 设置点击监听
        binding.hide.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            inputField.inputType = if (view.isSelected) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Changing inputType can move the cursor, so it is put back at the end of the text, or
            // at 0 when the text is null.
            inputField.setSelection(inputField.text?.length ?: 0)
        }

        // 设置显示监听
        setOnShowListener {
             // Focus is requested 1000 ms after the sheet is shown; posting on binding.root runs
             // it on the UI thread.
             binding.root.postDelayed({
                inputField.requestFocus()
            }, 1000)
        }
    }

    override fun dismiss() {
        // The sheet is dismissed first, then the field controller is released.
        super.dismiss()
        fieldController.release()
    }

    /**
     * Vibrates for 200 ms, then shakes the input row, for example after a wrong password. If the
     * vibrator service is missing, the safe cast gives null and only the shake runs.
     */
    fun shake() {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200L)
        AndroidUtilities.shakeView(binding.inputRoot)
    }
}
