/*
 * Stands in for the system keyboard on bound EditTexts. bindEditText wraps each field's focus
 * listener, so gaining focus shows the keyboard and losing it hides it. Every show rebuilds the
 * key views in keyboardRoot from the shift and symbols flags. Key taps edit current's text at its
 * selection, and current is null while the keyboard is hidden. release undoes the bindings and
 * empties keyboardRoot.
 */
package keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util.NumberFormatUtils
import org.telegram.ui.ActionBar.Theme

/**
 * The in-app keyboard of the password fields: it types into the bound field that has focus, in
 * place of the system keyboard, and shows itself in keyboardRoot (280 dp) while one has focus.
 * Letters (with shift), digits and a symbols page.
 */
class DataPoint(
    private val context: Context,
    private val keyboardRoot: ViewGroup,
    private val root: View,
    private val focusRoot: View?,
) {
    /**
     * Every bound field, kept so that release can clear their listeners.
     */
    private val fields = ArrayList<EditText>()
    private var current: EditText? = null
    private var shift = false
    private var symbols = false

    /** Types into this field while it has focus; the system keyboard stays hidden. */
    fun bindEditText(editText: EditText) {
        fields.add(editText)
        editText.showSoftInputOnFocus = false
        // The field's earlier focus listener is kept and called first, so binding adds to it
        // rather than replacing it.
        val previous = editText.onFocusChangeListener
        editText.setOnFocusChangeListener { v, hasFocus ->
            previous?.onFocusChange(v, hasFocus)
            // Hiding is posted, so when focus moves straight to another bound field, that field
            // already has focus when the check runs and the keyboard stays up.
            if (hasFocus) show(editText) else if (current == editText) post { if (fields.none { it.hasFocus() }) hide() }
        }
        // A click shows the keyboard even when the field already holds focus, where no focus
        // change would fire.
        editText.setOnClickListener { show(editText) }
    }

    fun currentEditText(): EditText? = current

    fun isShowing(): Boolean = keyboardRoot.visibility == View.VISIBLE

    fun hide() {
        keyboardRoot.visibility = View.GONE
        current = null
        // Lays root out again so the space keyboardRoot takes or frees is measured anew.
        root.requestLayout()
    }

    fun release() {
        hide()
        // The listeners are set to null, not restored, so the earlier ones that bindEditText
        // wrapped are removed as well.
        fields.forEach { it.onFocusChangeListener = null; it.setOnClickListener(null) }
        fields.clear()
        keyboardRoot.removeAllViews()
    }

    private fun post(action: () -> Unit) {
        keyboardRoot.post(action)
    }

    private fun show(editText: EditText) {
        current = editText
        build()
        keyboardRoot.visibility = View.VISIBLE
        root.requestLayout()
    }

    private fun build() {
        // Every key is rebuilt, so a change to shift or symbols takes effect by calling build
        // again.
        keyboardRoot.removeAllViews()
        keyboardRoot.setBackgroundColor(Theme.getColor(Theme.iililil))
        val rows = if (symbols) {
            listOf("1234567890", "!@#$%^&*()", "_+-=[]{};'", ":\"\\|,.<>/?~")
        } else {
            listOf("1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm").map { if (shift) it.uppercase() else it }
        }
        // 280 dp shared by the character rows plus the bottom row: 4 rows give 5 rows of about 56
        // dp each, in px.
        val rowHeight = NumberFormatUtils.dpToPx(280) / (rows.size + 1)
        for (row in rows) {
            val line = row(rowHeight)
            row.forEach { c -> key(line, c.toString(), 1f) { type(c.toString()) } }
        }
        val last = row(rowHeight)
        // The bottom row has the page switch, the shift key (letters page only), backspace and
        // done; all share weight 1.5, so they are equal in width.
        key(last, if (symbols) "abc" else "?#+", 1.5f) { symbols = !symbols; build() }
        if (!symbols) key(last, if (shift) "ABC" else "abc", 1.5f) { shift = !shift; build() }
        key(last, "⌫", 1.5f) { delete() }
        // Done hides the keyboard, then clears focus from focusRoot, or from root when none was
        // given.
        key(last, "✓", 1.5f) { hide(); (focusRoot ?: root).clearFocus() }
    }

    private fun row(height: Int) = LinearLayout(context).also {
        it.orientation = LinearLayout.HORIZONTAL
        keyboardRoot.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
    }

    private fun key(row: LinearLayout, text: String, weight: Float, onClick: () -> Unit) {
        val key = TextView(context)
        key.text = text
        key.gravity = Gravity.CENTER
        key.textSize = 17f
        key.setTextColor(Theme.getColor(Theme.il1l1l1i))
        key.background = GradientDrawable().apply {
            cornerRadius = NumberFormatUtils.dpToPxFloat(5f)
            setColor(Theme.getColor(Theme.iliiiill))
            setStroke(1, Color.LTGRAY)
        }
        key.setOnClickListener { onClick() }
        // A width of 0 with a weight splits the row's width by weight; the margins are 2 px.
        row.addView(key, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight).apply {
            setMargins(2, 2, 2, 2)
        })
    }

    private fun type(text: String) {
        val field = current ?: return
        // A negative selection is read as 0 and reversed bounds are put in order, so typing
        // replaces the selected text or inserts at the cursor.
        val start = maxOf(0, field.selectionStart)
        val end = maxOf(0, field.selectionEnd)
        field.text.replace(minOf(start, end), maxOf(start, end), text)
    }

    private fun delete() {
        val field = current ?: return
        val start = maxOf(0, field.selectionStart)
        val end = maxOf(0, field.selectionEnd)
        // A selection is deleted whole; otherwise the character before the cursor is deleted, and
        // at position 0 nothing is.
        if (start != end) field.text.delete(minOf(start, end), maxOf(start, end))
        else if (start > 0) field.text.delete(start - 1, start)
    }
}
