/*
 * Runs a wallet password creation screen: two password fields are built in code, placed into the
 * inflated layout, bound to an in-app keyboard and checked on every edit and on the submit button.
 * Validation scores the password against five rules (length 8 to 32, a lowercase letter, an
 * uppercase letter, a digit, a character from specialChars) and compares it with the confirmation.
 * While typing, validation only toggles the submit button's look; on submit it also highlights the
 * rule rows, shows warnings and shakes the first field at fault. When everything passes on submit,
 * the password goes to WalletCache.createWallet, whose Job is kept in callback so one request runs
 * at a time and can be cancelled when the fragment removes itself. The view references stored in
 * createView are shared by theming, validation and the lifecycle hooks, which return early once
 * clearViews has nulled them.
 */
package com.soldelio.home.wallet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import cache.WalletCache
import app.binding.CreatePasswordBinding
import keyboard.DataPoint
import presenter.CancelledException
import kotlinx.coroutines.Job
import app.util.NumberFormatUtils

import com.soldelio.home.wallet.compat.WalletChangeListenerFragment

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme.iiillli
import org.telegram.ui.ActionBar.Theme.iilii1ii
import org.telegram.ui.ActionBar.Theme.iililil
import org.telegram.ui.ActionBar.Theme.il1l1l1i
import org.telegram.ui.ActionBar.Theme.ililii1i
import org.telegram.ui.ActionBar.Theme.iliiiill
import org.telegram.ui.ActionBar.Theme.ill111i
import org.telegram.ui.ActionBar.Theme.l11l11i
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.EditTextBoldCursor

class CreatePasswordFragment(args: Bundle? = null): WalletChangeListenerFragment(args) {

    /**
     * False means the first field is masked; only the hide button flips it, and only the first
     * field follows it, while the confirmation field always stays masked.
     */
    private var passwordVisible = false
    private var binding: CreatePasswordBinding? = null
    private var editView: EditTextBoldCursor? = null
    private var confirmEditView: EditTextBoldCursor? = null
    /**
     * Job of the createWallet request in flight; while it is non-null, submitPassword ignores
     * further submissions.
     */
    private var callback: Job? = null
    private var keyboard: DataPoint? = null

    /**
     * Raw string, so each character counts literally, backslash included; the fifth rule passes if
     * any password character is in this set, e.g. "Passw0rd!" passes through the '!'.
     */
    private val specialChars = """!@#$%^&*()_+\-=\[\]{};':"\\|,.<>\/?~"""
    override fun createView(context: Context): View {
        val binding = CreatePasswordBinding.inflate(LayoutInflater.from(context))
        val editView = EditTextBoldCursor(context)
        editView.customSelectionActionModeCallback = SelectionBlockCallback() // 自定义 ActionMode 回调，阻止系统的选择菜单弹出
        editView.setTextIsSelectable(false)
        editView.isLongClickable = false
        editView.background = null
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.intDpToPxFloat(17))
        editView.setPadding(0,0,0, 0)
        editView.maxLines = 1
        editView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // constrainedWidth together with endToStart on the delete button keeps long text from
        // running under the delete icon, and horizontalBias 0 pins the field to the start edge.
        val cllp = ConstraintLayout.LayoutParams(-1, -2) // 宽度MATCH_PARENT
        cllp.constrainedWidth = true
        cllp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        cllp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        cllp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        cllp.endToStart = R.id.password_input_delete
        cllp.marginStart = NumberFormatUtils.dpToPx(16)
        cllp.marginEnd = NumberFormatUtils.dpToPx(5)
        cllp.horizontalBias = 0f
        binding.passwordInputRoot.addView(editView, cllp)
        val confirmEditView = EditTextBoldCursor(context)
        confirmEditView.customSelectionActionModeCallback = ConfirmSelectionBlockCallback() // 自定义 ActionMode 回调，阻止系统的选择菜单弹出
        confirmEditView.setTextIsSelectable(false)
        confirmEditView.isLongClickable = false
        confirmEditView.background = null
        confirmEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.intDpToPxFloat(17))
        confirmEditView.setPadding(0,0,0, 0)
        confirmEditView.maxLines = 1
        confirmEditView.setTextIsSelectable(false)
        confirmEditView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The confirmation field sits in a FrameLayout, is centred vertically and has no delete
        // button beside it.
        val cllp2 = FrameLayout.LayoutParams(-1, -2) // 宽度MATCH_PARENT
        cllp2.gravity = Gravity.CENTER_VERTICAL
        cllp2.marginStart = NumberFormatUtils.dpToPx(16)
        cllp2.marginEnd = NumberFormatUtils.dpToPx(16)
        binding.confirmPasswordInputRoot.addView(confirmEditView, cllp2)
        val keyboard = DataPoint(context,binding.keyboardRoot, binding.root, null)
        // The content root gets a fixed 280dp keyboard height and the keyboard container.
        binding.contentRoot.keyboardHeight = NumberFormatUtils.dpToPx(280)
        binding.contentRoot.keyboardContainer = binding.keyboardRoot
        binding.contentRoot.parentFragment = this
        binding.contentScrollRoot.addOnLayoutChangeListener { view, i, i2, i3, i4, i5, i6, i7, i8 ->
            binding.contentScrollRoot.post {
                if (binding.space.visibility == View.GONE) return@post
                val activeView = when (keyboard.currentEditText()) { // 跟随当前键盘正在输入的输入框做滚动
                    editView -> binding.passwordInputRoot
                    confirmEditView -> binding.confirmPasswordInputRoot
                    else -> null
                } ?: return@post
                val rect = AndroidUtilities.rectTmp2 // 把目标输入框坐标映射到 ScrollView 可见区域内，保证键盘弹出时输入框仍然可见
                rect.set(activeView.left, activeView.top, activeView.right, activeView.bottom)
                binding.contentScrollRoot.requestChildRectangleOnScreen(binding.contentRoot, rect, true)
            }
        }
        binding.title.text = LocaleController.getString(R.string.create_password)
        binding.passwordTitle.text = LocaleController.getString(R.string.de_password)
        editView.hint = LocaleController.getString(R.string.de_password)
        binding.confirmPasswordTitle.text = LocaleController.getString(R.string.confirm_password)
        confirmEditView.hint = LocaleController.getString(R.string.re_enter_password)
        binding.passwordInputHide.setImageResource(R.drawable.ic_password_hide)
        binding.sure.text = LocaleController.getString(R.string.create_password)
        binding.keyLimitsTitle.text = LocaleController.getString(R.string.key_limit_title)
        binding.keyLimits1.setTitle(LocaleController.getString(R.string.key_limit_1))
        binding.keyLimits2.setTitle(LocaleController.getString(R.string.key_limit_2))
        binding.keyLimits3.setTitle(LocaleController.getString(R.string.key_limit_3))
        binding.keyLimits4.setTitle(LocaleController.getString(R.string.key_limit_4))
        binding.keyLimits5.setTitle(LocaleController.getString(R.string.key_limit_5))
        editView.setOnFocusChangeListener { v, hasFocus ->
            onPasswordFocusChange(binding, v, hasFocus)
        }
        confirmEditView.setOnFocusChangeListener { v, hasFocus ->
            onConfirmFocusChange(binding, v, hasFocus)
        }
        // The first field's watcher also shows or hides the delete button; the confirmation
        // watcher only revalidates, without feedback, so typing just updates the button look and
        // clears earlier warnings.
        editView.addTextChangedListener(PasswordTextWatcher(binding, this))
        confirmEditView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                validatePassword(false)
            }
        })
        // Clearing the text fires the watcher, which hides the delete button and revalidates.
        binding.passwordInputDelete.setOnClickListener {
            clearEditText(editView, it)
        }
        // The button runs full validation on every click, even while it looks disabled; isSelected
        // and alpha only change its appearance.
        binding.sure.setOnClickListener {
            onNextClick(this@CreatePasswordFragment, it)
        }
        binding.passwordInputHide.setOnClickListener {
            onTogglePasswordVisibility(this@CreatePasswordFragment, binding, editView, it)
        }
        keyboard.bindEditText(editView)
        keyboard.bindEditText(confirmEditView)
        fragmentView = binding.root
        // Fields are stored before applyTheme and setNextButtonEnabled because both return early
        // when binding or the edit views are null.
        this.binding = binding
        this.editView = editView
        this.confirmEditView = confirmEditView
        this.keyboard = keyboard
        applyTheme()
        // passwordVisible starts false, so the first field begins masked and the hide icon set
        // above matches it.
        updateInputType(editView, passwordVisible)
        // Both fields start empty, so the button starts in its disabled look.
        setNextButtonEnabled(false)
        return binding.root
    }

    private fun clearEditText(editView: EditTextBoldCursor, view: View) {
        editView.setText(null)
    }

    private fun onNextClick(fragment: CreatePasswordFragment, view: View) {
        fragment.validatePassword(true)
    }

    private fun onConfirmFocusChange(binding: CreatePasswordBinding, v: View, hasFocus: Boolean) {
        binding.confirmPasswordInputRoot.isActivated = hasFocus
    }

    private fun onPasswordFocusChange(binding: CreatePasswordBinding, v: View, hasFocus: Boolean) {
        binding.passwordInputRoot.isActivated = hasFocus
    }

    private fun onTogglePasswordVisibility(fragment: CreatePasswordFragment, binding: CreatePasswordBinding, editView: EditTextBoldCursor, view: View) {
        // Flips the shared flag first so the icon and the input type both read the new value.
        fragment.passwordVisible = !fragment.passwordVisible
        binding.passwordInputHide.setImageResource(
            if (fragment.passwordVisible) R.drawable.ic_password_show else R.drawable.ic_password_hide
        )
        fragment.updateInputType(editView, fragment.passwordVisible)
    }

    private fun updateInputType(editView: EditTextBoldCursor, visible: Boolean) {
        editView.inputType = if (visible) {
            // 显示密码模式
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            // 隐藏密码模式（默认）
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Puts the cursor back at the end of the text after the input type is swapped, so typing
        // continues where it left off.
        editView.setSelection(editView.text?.length ?: 0)
    }

    @SuppressLint("MissingPermission")
    private fun vibrateAndShake(view: View?) {
        // Vibrates for 200 ms if a vibrator service exists, then shakes the given view in any
        // case.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        @Suppress("MissingPermission")
        vibrator?.vibrate(200)
        AndroidUtilities.shakeView(view)
    }

    override fun createActionBar(context: Context?): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setCastShadows(false)
        actionBar.actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Only item id -1 is handled; any other id is ignored.
                if (id == -1) {
                    finishFragment()
                }
            }
        }
        return actionBar
    }

    /**
     * Once these references are null, applyTheme, validatePassword and setNextButtonEnabled all
     * return early instead of touching released views.
     */
    override fun clearViews() {
        super.clearViews()
        binding = null
        editView = null
        confirmEditView = null
        keyboard?.release()
        keyboard = null
    }

    /**
     * Safe to call before createView has stored the views, since every block is null-guarded;
     * createView calls it after storing them.
     */
    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(iliiiill))
        actionBar?.apply {
            setBackgroundColor(Theme.getColor(iliiiill))
            setItemsColor(Theme.getColor(l11l11i), false)
            setItemsBackgroundColor(Theme.getColor(iilii1ii), false)
        }
        editView?.apply {
            setTextColor(Theme.getColor(il1l1l1i))
            setHintTextColor(Theme.getColor(iiillli))
            setCursorColor(Theme.getColor(ill111i))
        }
        confirmEditView?.apply {
            setTextColor(Theme.getColor(il1l1l1i))
            setHintTextColor(Theme.getColor(iiillli))
            setCursorColor(Theme.getColor(ill111i))
        }
        binding?.apply {
            title.setTextColor(Theme.getColor(il1l1l1i))
            passwordTitle.setTextColor(Theme.getColor(il1l1l1i))
            var background: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_de_input_delete)
            // The delete icon is tinted with the screen background colour and layered over a 16dp
            // circle (8dp radius) of the hint colour at alpha 198 of 255, so the glyph appears cut
            // out of the circle.
            background?.let {
                it.colorFilter = PorterDuffColorFilter(
                    Theme.getColor(iliiiill),
                    PorterDuff.Mode.SRC_IN
                )
                passwordInputDelete.setImageDrawable(
                    LayerDrawable(
                        arrayOf(
                            GradientDrawable().apply {
                                setSize(NumberFormatUtils.dpToPx(16), NumberFormatUtils.dpToPx(16))
                                setColor(ColorUtils.setAlphaComponent(Theme.getColor(iiillli), 198))
                                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                            },
                            it
                        )
                    )
                )
            }
            passwordInputHide.setColorFilter(
                PorterDuffColorFilter(
                    Theme.getColor(il1l1l1i),
                    PorterDuff.Mode.SRC_IN
                )
            )
            // StateListDrawable uses the first matching state, so the selected (error) stroke wins
            // over the activated (focused) stroke, and the empty state set is the unstroked
            // fallback.
            passwordInputRoot.background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), GradientDrawable().apply {
                    cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                    setColor(Theme.getColor(iililil))
                    setStroke(NumberFormatUtils.dpToPx(1), Theme.getColor(ililii1i))
                })
                addState(intArrayOf(android.R.attr.state_activated), GradientDrawable().apply {
                    cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                    setColor(Theme.getColor(iililil))
                    setStroke(NumberFormatUtils.dpToPx(1), Theme.getColor(il1l1l1i))
                })
                addState(intArrayOf(), GradientDrawable().apply {
                    cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                    setColor(Theme.getColor(iililil))
                })
            }
            passwordWarn.setTextColor(Theme.getColor(ililii1i))
            confirmPasswordTitle.setTextColor(Theme.getColor(il1l1l1i))
            confirmPasswordInputRoot.background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), GradientDrawable().apply {
                    cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                    setColor(Theme.getColor(iililil))
                    setStroke(NumberFormatUtils.dpToPx(1), Theme.getColor(ililii1i))
                })
                addState(intArrayOf(android.R.attr.state_activated), GradientDrawable().apply {
                    cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                    setColor(Theme.getColor(iililil))
                    setStroke(NumberFormatUtils.dpToPx(1), Theme.getColor(il1l1l1i))
                })
                addState(intArrayOf(), GradientDrawable().apply {
                    cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                    setColor(Theme.getColor(iililil))
                })
            }
            confirmPasswordWarn.setTextColor(Theme.getColor(ililii1i))
            // The button keeps one background and shows enablement only through alpha, set in
            // setNextButtonEnabled.
            sure.background = GradientDrawable().apply {
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                setColor(Theme.getColor(il1l1l1i))
            }
            sure.setTextColor(Theme.getColor(iliiiill))
            keyLimitsTitle.setTextColor(Theme.getColor(il1l1l1i))
            keyLimits1.applyTheme()
            keyLimits2.applyTheme()
            keyLimits3.applyTheme()
            keyLimits4.applyTheme()
            keyLimits5.applyTheme()
        }
    }

    /**
     * Disabled means isSelected false and 20% alpha; the click listener is not removed.
     */
    private fun setNextButtonEnabled(enable: Boolean) {
        val binding = binding ?: return
        binding.sure?.let {
            it.isSelected = enable
            it.alpha = if (enable) 1f else 0.2f
        }
    }

    /**
     * Computes all five rule checks plus the match check on each call; forceFeedback true (submit)
     * adds highlighting, warnings, shake, focus and submission, while false (typing) only sets the
     * button look and clears warnings.
     */
    private fun validatePassword(forceFeedback: Boolean) {
        val binding = binding ?: return
        val editView = editView ?: return
        val confirmEditView = confirmEditView ?: return
        val password = editView.text?.toString().orEmpty()
        var verifiedCount = 0
        // Each rule row is selected only when its rule passes and forceFeedback is true, so typing
        // deselects every row and a submit lights up the rules already met.
        binding.keyLimits1.isSelected = (password.length in 8 .. 32).also {
            if (it) verifiedCount++
        } && forceFeedback
        binding.keyLimits2.isSelected = password.any { it.isLowerCase() }.also {
            if (it) verifiedCount++
        } && forceFeedback
        binding.keyLimits3.isSelected = password.any { it.isUpperCase() }.also {
            if (it) verifiedCount++
        } && forceFeedback
        binding.keyLimits4.isSelected = password.any { it.isDigit() }.also {
            if (it) verifiedCount++
        } && forceFeedback
        binding.keyLimits5.isSelected = password.any { c -> specialChars.contains(c) }.also {
            if (it) verifiedCount++
        } && forceFeedback
        // Warnings are cleared on every call, so any edit removes messages from the last submit.
        binding.passwordWarn.text = null
        binding.confirmPasswordWarn.text = null
        var firstTargetView : View? = null
        var firstEditView: EditTextBoldCursor? = null
        var tmpBoolean: Boolean
        // Example: "Passw0rd" meets length, lowercase, uppercase and digit but has no special
        // character, so verifiedCount is 4; on submit the password warning shows and this field
        // becomes the shake target.
        if (verifiedCount != 5) {
            if (password.isNotEmpty() && forceFeedback) {
                binding.passwordWarn.text = LocaleController.getString(R.string.not_meet_requirement_password_tips)
                binding.passwordInputRoot.isSelected = true
                firstTargetView = binding.passwordInputRoot
                firstEditView = editView
            } else {
                binding.passwordInputRoot.isSelected = false
            }
        } else {
            binding.passwordInputRoot.isSelected = false
        }
        // A mismatch is flagged only when both fields are non-empty; an empty confirmation is
        // handled by the fallback below instead.
        val confirmPass = (confirmEditView.text?.toString() ?: "")
        tmpBoolean = confirmPass == password
        if (tmpBoolean) {
            binding.confirmPasswordInputRoot.isSelected = false
        } else {
            if (password.isNotEmpty() && confirmPass.isNotEmpty() && forceFeedback) {
                binding.confirmPasswordWarn.text = LocaleController.getString(R.string.inconsistent_password)
                binding.confirmPasswordInputRoot.isSelected = true
                // A password error found above keeps priority, so only the first faulty field is
                // shaken and focused.
                if (firstTargetView == null) {
                    firstTargetView = binding.confirmPasswordInputRoot
                    firstEditView = confirmEditView
                }
            } else {
                binding.confirmPasswordInputRoot.isSelected = false
            }
        }
        // With no error found, an empty field becomes the target: empty password first, otherwise
        // empty confirmation; e.g. a valid password with an empty confirmation shakes the
        // confirmation field.
        if (forceFeedback && firstTargetView == null) {
            if (password.isEmpty()) {
                firstTargetView = binding.passwordInputRoot
                firstEditView = editView
            } else if (confirmPass.isEmpty()) {
                firstTargetView = binding.confirmPasswordInputRoot
                firstEditView = confirmEditView
            }
        }
        // Two equal empty strings pass the match check, but an empty password scores at most 0
        // rules, so both empty never enables the button.
        if (verifiedCount == 5 && tmpBoolean) {
            setNextButtonEnabled(true)
            if (forceFeedback) {
                submitPassword(password)
            }
        } else {
            setNextButtonEnabled(false)
            if (forceFeedback && firstTargetView != null) {
                vibrateAndShake(firstTargetView)
                firstEditView?.requestFocus()
            }
        }
    }

    private fun submitPassword(password: String) {
        // A request is already in flight, so repeated submits are dropped until its result clears
        // callback.
        if (callback != null) return
        val context = context ?: return
        // handled makes the result block run only once, even if the lambda is invoked more than
        // once.
        var handled = false
        // authSession is declared before the call so the lambda can compare callback against this
        // request's own Job.
        var authSession: Job? = null
        authSession = WalletCache.getInstance(currentAccount)
            .createWallet(password) { result ->
                if (!handled) {
                    handled = true
                    // callback is cleared only if it still refers to this request, leaving a newer
                    // request's Job untouched.
                    if (callback === authSession) {
                        callback = null
                    }
                    // A failure shows a short toast; callback is already cleared, so the user can
                    // submit again.
                    result.onFailure {
                        Toast.makeText(
                            context,
                            LocaleController.getString(R.string.create_wallet_failured),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The password is set: the "all set" screen takes this one's place.
                    result.onSuccess { presentFragment(PasswordSetFragment(), true) }
                }
            }
        // Stored after createWallet returns; the lambda clears it when the result arrives.
        callback = authSession
    }

    // 阻止密码输入框弹出系统的选择菜单
    private class SelectionBlockCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) = Unit
    }

    // 阻止确认密码输入框弹出系统的选择菜单
    private class ConfirmSelectionBlockCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) = Unit
    }

    /**
     * Holds the binding and the fragment so it can toggle the delete button and revalidate after
     * each edit of the first field.
     */
    private class PasswordTextWatcher(
        private val binding: CreatePasswordBinding,
        private val fragment: CreatePasswordFragment
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            binding.passwordInputDelete.visibility =
                if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            fragment.validatePassword(false)
        }
    }

    override fun removeSelf() {
        super.removeSelf()
        // Cancels the pending createWallet Job with a CancelledException when the fragment removes
        // itself.
        callback?.cancel(CancelledException())
    }


    override fun isLightStatusBar(): Boolean {
        // Without an action bar the superclass decides; otherwise a background luminance above 0.7
        // asks for dark status bar icons, e.g. white has luminance 1.0 and gives true.
        val background = this.actionBar?.getBackgroundColor() ?: return super.isLightStatusBar()
        return ColorUtils.calculateLuminance(background) > 0.7f
    }

    /**
     * Returns true so this fragment is marked as one that observes the balance.
     */
    override fun shouldObserveBalance(): Boolean = true

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // Releases the keyboard when the fragment is destroyed; clearViews also releases it and
        // nulls the reference.
        keyboard?.release()
    }

    override fun onPause() {
        super.onPause()
        keyboard?.let {
            // Hides the keyboard only if it is showing, then clears focus so the focus listeners
            // reset the input roots' activated look.
            if (it.isShowing()) {
                it.hide()
                binding?.root?.clearFocus()
            }
        }
    }
}
