/*
 * Finds a TextView by its exact text in a depth-first, child-order walk and taps it: the tap goes
 * to the nearest ancestor with a click listener, and the main looper is then idled so work the
 * click posts has run.
 */
package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** The first view under this one (itself included) that is a TextView showing the text, or null. */
fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    }
    return null
}

/** Taps the view showing the text (or the row around it) and lets the main looper run. */
fun View.tapText(text: String) {
    var view: View = checkNotNull(findText(text)) { "no \"$text\" on screen" }
    // If no view on the way up has a listener, the topmost View ancestor is clicked.
    while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
