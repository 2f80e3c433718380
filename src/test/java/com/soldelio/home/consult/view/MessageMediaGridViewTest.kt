/*
 * Checks MessageMediaGridView's measured height for several photo counts at a fixed 302 px width.
 * For twelve photos it also samples the drawn bitmap to check the dimming on the overflow cell.
 * photos builds a MessageGroup of photos that all share one square thumb size and are marked as
 * present. heightFor binds a group and measures with an unspecified height. The same grid instance
 * is rebound for every count, so each measure must depend only on the latest group.
 */
package com.soldelio.home.consult.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import app.chat.messages.ConsultFeedController2.MessageGroup
import java.util.LinkedList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageMediaGridViewTest {

    /**
     * Ids run from 1 to count, so every message in the group is distinct.
     */
    private fun photos(count: Int) = MessageGroup(true, LinkedList((1..count).map { index ->
        MessageObject().apply {
            id = index
            type = 1
            photoThumbs = arrayListOf(TLRPC.PhotoSize().apply { type = "x"; w = 800; h = 800 })
            mediaExists = true
        }
    }))

    /** The grid's height at a width of 302 px: cells are (302 - 2 gaps) / 3 = 99 px, or 150 px in two columns. */
    private fun heightFor(grid: MessageMediaGridView, count: Int): Int {
        grid.setMessageObject(photos(count))
        grid.measure(
            MeasureSpec.makeMeasureSpec(302, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return grid.measuredHeight
    }

    @Test
    fun photosFillColumnsUpToNineWithTheRestCountedOnTheLast() {
        val grid = MessageMediaGridView(RuntimeEnvironment.getApplication())
        // Two photos make one row of two columns: (302 - 2) / 2 = 150 px.
        assertEquals(150, heightFor(grid, 2))
        assertEquals(99, heightFor(grid, 3))
        // Four and five photos both take two rows of three columns: 2 * 99 + one 2 px gap = 200
        // px.
        assertEquals(2 * 99 + 2, heightFor(grid, 4))
        assertEquals(2 * 99 + 2, heightFor(grid, 5))
        assertEquals(3 * 99 + 2 * 2, heightFor(grid, 9))
        // Twelve photos show nine; the ninth cell is dimmed under "+3", the others are not.
        assertEquals(3 * 99 + 2 * 2, heightFor(grid, 12))
        grid.layout(0, 0, grid.measuredWidth, grid.measuredHeight)
        val bitmap = Bitmap.createBitmap(grid.measuredWidth, grid.measuredHeight, Bitmap.Config.ARGB_8888)
        grid.draw(Canvas(bitmap))
        // Cells start every 101 px (99 + 2), so the ninth cell begins at (202, 202). The point 3
        // px inside it must carry paint with alpha 0x4D on the transparent bitmap.
        assertEquals(0x4D, Color.alpha(bitmap.getPixel(2 * 101 + 3, 2 * 101 + 3)))
        // The eighth cell, one column to the left in the same row, stays fully transparent, so no
        // dimming layer is drawn over it.
        assertEquals(0, Color.alpha(bitmap.getPixel(101 + 3, 2 * 101 + 3)))
    }
}
