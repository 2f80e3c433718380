/*
 * Checks that taps on a SortableTextView step through ASC, DSC and NONE, reporting each mode, and
 * that a disabled view reports nothing.
 */
package com.soldelio.home.trade.view

import com.soldelio.home.trade.view.sortview.SortableTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sort.SortMode

@RunWith(RobolectricTestRunner::class)
class SortableTextViewTest {
    @Test
    fun tapsCycleTheSortModeAndADisabledHeaderIgnoresThem() {
        val view = SortableTextView(RuntimeEnvironment.getApplication())
        val modes = mutableListOf<SortMode>()
        view.setOnSortChangedListener { _, mode -> modes += mode }
        repeat(3) { view.performClick() }
        assertEquals(listOf(SortMode.ASC, SortMode.DSC, SortMode.NONE), modes)

        view.isEnabled = false
        view.performClick()
        // Still three modes: the click on the disabled view reached no listener.
        assertEquals(3, modes.size)
    }
}
