/*
 * Checks OptionView's single selection: a tapped chip becomes the only selected child, the
 * listener hears each real change once, and selecting a type no chip has clears the choice and
 * reports null.
 */
package com.soldelio.home.trade.view

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OptionViewTest {
    @Test
    fun tappingAChipSelectsOnlyItAndReportsEachChangeOnce() {
        val view = OptionView(RuntimeEnvironment.getApplication(), null)
        val picked = mutableListOf<OptionView.Option?>()
        view.setOnOptionSelectListener(object : OptionView.OptionSelectListener {
            override fun onOptionSelected(option: OptionView.Option?) {
                picked += option
            }
        })
        view.addOption(OptionView.Option(1L, "1h"))
        view.addOption(OptionView.Option(24L, "24h"))

        view.getChildAt(1).performClick()
        // A second tap on the chip that is already selected reports nothing, so picked holds a
        // single entry.
        view.getChildAt(1).performClick()
        assertEquals(listOf(OptionView.Option(24L, "24h")), picked)
        assertEquals(24L, view.getSelectOption()?.type)
        assertEquals(1, (0 until view.childCount).count { view.getChildAt(it).isSelected })

        // No chip has type 7, so the selection is cleared and the listener is handed null.
        view.selectByType(7L)
        assertNull(view.getSelectOption())
        assertNull(picked.last())
    }
}
