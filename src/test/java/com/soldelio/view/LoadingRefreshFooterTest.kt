/*
 * Attaches a LoadingRefreshFooter to a SmartRefreshLayout and checks two things. The footer loads
 * its Lottie animation, and setNoMoreData swaps between that animation and the no-more-data line.
 */
package com.soldelio.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.telegram.messenger.R

@RunWith(RobolectricTestRunner::class)
class LoadingRefreshFooterTest {

    @Test
    fun showsItsAnimationOrTheNoMoreDataLineAsTheLayoutSetsNoMoreData() {
        // Lottie then loads compositions on the calling thread, so the composition is set by the
        // time of the check. The executor is a static field, so the change also holds for later
        // tests in the same process.
        LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
        val context = RuntimeEnvironment.getApplication()
        val layout = SmartRefreshLayout(context)
        val footer = LoadingRefreshFooter(context)
        layout.setRefreshFooter(footer)
        shadowOf(Looper.getMainLooper()).idle()
        val anim = footer.findViewById<LottieAnimationView>(R.id.loading_anim)
        val title = footer.findViewById<TextView>(R.id.loading_title)
        assertNotNull(anim.composition)
        // The title holds its text from the start; only its visibility decides whether it shows.
        assertEquals("No more data", title.text.toString())

        layout.setNoMoreData(true)
        // The layout passes the flag on to the footer, which switches visibility at once with no
        // looper run.
        assertEquals(View.GONE, anim.visibility)
        assertEquals(View.VISIBLE, title.visibility)

        layout.setNoMoreData(false)
        assertEquals(View.VISIBLE, anim.visibility)
        assertEquals(View.GONE, title.visibility)
    }
}
