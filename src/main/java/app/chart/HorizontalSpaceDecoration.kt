/*
 * Gives every RecyclerView item except adapter position 0 a fixed gap on its left, so space
 * appears only between items.
 */
package app.chart

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpaceDecoration(private val horizontalSpaceWidth: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Don't add left margin to the first item
        if (parent.getChildAdapterPosition(view) != 0) {
            // A detached view reports position -1, which is not 0, so it gets the gap too.
            outRect.left = horizontalSpaceWidth
        }
    }

}
