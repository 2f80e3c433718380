/*
 * Puts NoMoreFooter into a SmartRefreshLayout as its refresh header and checks that the Lottie
 * view loading_anim starts playing when the header reports a drag and stops when onFinish is
 * called.
 */
package app.ui

import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.telegram.messenger.R

@RunWith(RobolectricTestRunner::class)
class NoMoreFooterTest {

    @Test
    fun pullingTheHeaderPlaysTheAnimationAndFinishingStopsIt() {
        // Lottie loads compositions through LottieTask.EXECUTOR; running those tasks inline makes
        // the animation ready before it is checked.
        LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
        val context = RuntimeEnvironment.getApplication()
        val layout = SmartRefreshLayout(context)
        val header = NoMoreFooter(context)
        layout.setRefreshHeader(header)
        // Idling delivers Lottie's posted results, so the drawable exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val anim = header.findViewById<LottieAnimationView>(R.id.loading_anim)
        // No window is shown here, so the animation is marked visible as a shown one would be.
        anim.drawable.setVisible(true, false)

        // A drag at half the trigger distance: percent 0.5, offset 40 out of a header height of
        // 80, with a maximum drag of 200.
        header.onMoving(true, 0.5f, 40, 80, 200)
        assertTrue(anim.isAnimating)
        header.onFinish(layout, true)
        assertFalse(anim.isAnimating)
    }
}
