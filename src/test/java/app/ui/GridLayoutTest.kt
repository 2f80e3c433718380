/*
 * GridLayout keeps a view list per cell: a filled cell returns a list holding its view, a cell
 * never filled returns null, and removing the view leaves an empty list rather than null.
 */
package app.ui

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GridLayoutTest {

    @Test
    fun cellsKeepTheirViewsUntilTheyAreRemoved() {
        val context = RuntimeEnvironment.getApplication()
        val grid = GridLayout(context, 2, 3)
        val view = View(context)
        grid.addToCell(view, 1, 2)
        // A second filled cell shows that views are not shared between cells.
        grid.addToCell(View(context), 2, 0)
        assertEquals(listOf(view), grid.getCell(1, 2))
        assertNull(grid.getCell(0, 2))

        grid.removeView(view)
        assertEquals(emptyList<View>(), grid.getCell(1, 2))
    }
}
