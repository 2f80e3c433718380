/*
 * Gives every RecyclerView item except adapter position 0 a fixed gap above it, so space appears
 * only between items.
 */
package app.chart

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerticalSpaceDecoration(private val verticalSpaceHeight: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Don't add top margin to the first item
        if (parent.getChildAdapterPosition(view) != 0) {
            // A detached view reports position -1, which is not 0, so it gets the gap too.
            outRect.top = verticalSpaceHeight
        }
    }

}
