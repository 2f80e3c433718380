/*
 * Binds a preview with a title and two marks to CommodityTitleView with a search word. It checks
 * that the first child's title has one colour span over the word, and that the second child shows
 * only the first mark. The child indexes hold the test to that order, title first and mark label
 * second.
 */
package com.soldelio.home.toolkits.view

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.soldelio.components.FakeBoldTextView
import com.soldelio.home.toolkits.bean.ContainerInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommodityTitleViewTest {
    @Test
    fun theSearchedWordIsColouredAndOnlyTheFirstMarkIsShown() {
        val view = CommodityTitleView(RuntimeEnvironment.getApplication(), null)
        view.bindPreview(PreviewInfo().apply {
            title = "Bitcoin Cash Wallet"
            markList = listOf(ContainerInfo().apply { title = "Hot" }, ContainerInfo().apply { title = "New" })
        }, "cash")

        val title = (view.getChildAt(0) as FakeBoldTextView).text as Spanned
        // single() fails if the word is coloured more than once or not at all.
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        // The query "cash" matches "Cash" at 8 to 12 of "Bitcoin Cash Wallet", so matching ignores
        // case; the end index is exclusive.
        assertEquals(8 to 12, title.getSpanStart(span) to title.getSpanEnd(span))
        val sign = view.getChildAt(1) as TextView
        // Only the first mark's title is shown, even though the preview has two marks.
        assertEquals(View.VISIBLE to "Hot", sign.visibility to sign.text.toString())
    }
}
