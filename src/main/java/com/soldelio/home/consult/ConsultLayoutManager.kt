/*
 * Before each ilill1li pass, this layout manager passes 300 dp in pixels to ll1il1i if the
 * fragment's feed controller reports hasNoOrphanGroups, and 0 otherwise, including when there is
 * no controller.
 */
package com.soldelio.home.consult

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.util.NumberFormatUtils
import org.telegram.ui.Components.iililili

class ConsultLayoutManager(
    context: Context?,
    recyclerView: RecyclerView?,
    private val fragment: ConsultDetailFragment
): iililili(context, 0, recyclerView) {
    override fun ilill1li() {
        val controller = fragment.getFeedController()
        ll1il1i(when {
            controller != null && controller.hasNoOrphanGroups() -> NumberFormatUtils.dpToPx(300)
            else -> 0
        })
        super.ilill1li()
    }
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        when {
            // Every completed layout requests the discussion again for as long as the fragment
            // keeps isPendingScroll set.
            fragment.isPendingScroll -> fragment.onRequestDiscussion()
        }
    }
}
