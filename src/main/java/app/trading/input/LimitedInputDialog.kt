/*
 * Dialog that collects one line of text with a live "length / max" counter. The caller sets the
 * title, initial text, hint, max length and listener before the first show, because onCreate reads
 * the title, initial text and hint only once. The text watcher does three things on every edit: it
 * cuts overlong input, updates the counter, and enables or disables confirm. When the prefilled
 * text is already longer than the limit, it is kept until the user shortens it. Confirm through
 * the button or the Enter key calls listener.onConfirm only when the trimmed input fits. The
 * dialog itself never dismisses on confirm or cancel, and the listener reads the text through
 * getInput.
 */
package app.trading.input

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.binding.DialogInputBinding
import app.qrlogin.DialogListener
import app.util.NumberFormatUtils
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.ui.ActionBar.Theme

/**
 * Dialog with a single text field limited to [maxLength] characters and a live length counter.
 */
class LimitedInputDialog(context: Context) : Dialog(context) {
    private var title = ""
    private var initialText = ""
    private var hint = ""
    /**
     * Read live by the watcher, the counter and the confirm checks, so changing it affects the
     * next edit.
     */
    private var maxLength = 32
    /**
     * Set once an over-long initial text has been shortened to fit. From then on, the watcher
     * truncates like it does for any other input.
     */
    private var overLimit = false
    private var listener: DialogListener? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setInitialText(text: String) {
        this.initialText = text
    }

    fun getInitialText(): String {
        return initialText
    }

    fun setHint(hint: String) {
        this.hint = hint
    }

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
    }

    fun getMaxLength(): Int {
        return maxLength
    }

    fun setOverLimit(overLimit: Boolean) {
        this.overLimit = overLimit
    }

    fun isOverLimit(): Boolean {
        return overLimit
    }

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    /**
     * Returns the raw text. The confirm checks use the trimmed text instead, so surrounding spaces
     * can still be present here.
     */
    fun getInput(): String {
        return binding.editName.text.toString()
    }

    private val binding: DialogInputBinding

    init {
        // Inflated without a parent at construction, so getInput works even before onCreate runs.
        binding = DialogInputBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            // requestFeature only takes effect before setContentView, which is why it comes first.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        val contentBackground =
            GradientDrawable().apply {
                setColor(Theme.getColor(Theme.iliiiill))
                cornerRadius = NumberFormatUtils.intDpToPxFloat(12)
            }
        binding.contentRoot.background = contentBackground

        val inputBackground =
            GradientDrawable().apply {
                setColor(Theme.getColor(Theme.ilill1l))
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
            }
        binding.nameGroup.background = inputBackground

        binding.title.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.editName.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.editName.setHintColor(Theme.getColor(Theme.iilii1ii))
        binding.nameLimit.setTextColor(Theme.getColor(Theme.iilii1ii))

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        binding.root.layoutParams = ViewGroup.LayoutParams(-1, -2)

        binding.cancel.setTextColor(Theme.getColor(Theme.il1l1l1i))
        val cancelBackground =
            GradientDrawable().apply {
                setColor(Theme.getColor(Theme.iililil))
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
            }
        binding.cancel.background = cancelBackground

        binding.confirm.setTextColor(Theme.getColor(Theme.iliiiill))
        val confirmBackground =
            GradientDrawable().apply {
                setColor(Theme.getColor(Theme.il1l1l1i))
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
            }
        binding.confirm.background = confirmBackground

        setContentView(binding.root)

        if (window != null) {
            // A transparent window background lets the rounded corners of contentRoot show.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (window != null) {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(true)
        initViews()
    }

    private fun initViews() {
        bindClickListeners()
        setupTextWatcher()
        // Until the watcher runs, confirm is disabled when there is no initial text.
        binding.confirm.isEnabled = initialText.isNotEmpty()

        if (title.isNotEmpty()) {
            binding.title.text = title
        }

        if (initialText.isNotEmpty()) {
            // The watcher is already attached, so this setText runs it. That sets the counter, the
            // confirm state and the over-limit handling for the prefilled text.
            binding.editName.setText(initialText)
            binding.editName.setSelection(initialText.length)
        } else {
            // The hint is shown only when there is no prefilled text.
            binding.editName.setHintText(if (TextUtils.isEmpty(hint)) "" else hint)
        }

        binding.editName.setOnKeyListener { view, keyCode, event -> onEditorKey(view, keyCode, event) }
    }

    private fun bindClickListeners() {
        binding.cancel.setOnClickListener { view -> onCancelClicked(view) }
        binding.confirm.setOnClickListener { view -> onConfirmClicked(view) }
    }

    private fun setupTextWatcher() {
        binding.editName.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int,
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int,
                ) {
                }

                override fun afterTextChanged(editable: Editable) {
                    val maxLen = maxLength
                    // Truncation is skipped only while the initial text is longer than the limit
                    // and overLimit is still false. For example, with max 32 and a 40-character
                    // initial text, the text stays at 40 with confirm disabled until the user cuts
                    // it to 32 or less.
                    val canTruncate = isOverLimit() || initialText.isEmpty() ||
                        (initialText.isNotEmpty() && initialText.length <= maxLen)
                    if (canTruncate && editable.isNotEmpty() && editable.length > maxLen) {
                        // Pasting 35 characters with max 32 deletes indices 32..35. The setText
                        // call runs this watcher again, but the length then equals max, so nothing
                        // more is cut; the caret is moved back to the end.
                        editable.delete(maxLen, editable.length)
                        binding.editName.setText(editable)
                        binding.editName.setSelection(editable.length)
                    }

                    if (initialText.isNotEmpty() && initialText.length > maxLen && editable.length <= maxLen) {
                        setOverLimit(true)
                    }

                    // This reduces to length <= maxLen, so an empty field also enables confirm.
                    binding.confirm.isEnabled =
                        editable.isEmpty() || editable.isNotEmpty() && editable.length <= maxLen
                    updateCounter(editable.length)
                }
            },
        )
        // Shows "0 / max" until the first edit or the prefill updates it.
        updateCounter(0)
    }

    private fun onEditorKey(
        view: View?,
        keyCode: Int,
        keyEvent: KeyEvent,
    ): Boolean {
        // Enter is consumed on both down and up, so no newline is inserted. Confirm fires only on
        // up, giving one call per press.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false
        } else {
            if (keyEvent.action == KeyEvent.ACTION_UP) {
                val input = binding.editName.text.toString().trim()
                // Uses the same fit test as the confirm button, applied to the trimmed text.
                if (input.isEmpty() || input.isNotEmpty() && input.length <= maxLength) {
                    listener?.onConfirm()
                }
            }
            return true
        }
    }

    private fun updateCounter(length: Int) {
        // Formats the counter as the current length over maxLength, using the fraction string
        // resource.
        val counterText = LocaleController.formatString(org.telegram.messenger.R.string.fraction, length, maxLength)
        binding.nameLimit.text = counterText
    }

    private fun focusInput() {
        binding.editName.requestFocus()
        AndroidUtilities.showKeyboard(binding.editName)
    }

    private fun onCancelClicked(view: View?) {
        listener?.onCancel()
    }

    private fun onConfirmClicked(view: View?) {
        val input = binding.editName.text.toString().trim()
        if (input.isEmpty() || input.isNotEmpty() && input.length <= maxLength) {
            listener?.onConfirm()
        }
    }

    override fun show() {
        super.show()
        // The 200 ms delay runs the focus and keyboard request after the dialog window is already
        // showing.
        AndroidUtilities.runOnUIThread({ focusInput() }, 200)
    }

    override fun dismiss() {
        // The keyboard is hidden while editName is still attached, before super.dismiss removes
        // the window.
        AndroidUtilities.hideKeyboard(binding.editName)
        super.dismiss()
    }
}
