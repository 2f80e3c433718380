/*
 * Covers the callback wrappers. WeakCallback forwards onStart, onResult and onFinish to its target
 * in order. SimpleDelayedDialog and DelayedDialog show a progress dialog 300 ms after onStart,
 * hide it on onFinish, and never show it when finished sooner. advance moves time by idling the
 * paused main looper.
 */
package app.util

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CallbackEndTest {

    /**
     * A started activity serves as the dialog context for every test in the instance.
     */
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun weakCallbackForwardsStartResultAndFinish() {
        val calls = mutableListOf<String>()
        val target = object : AddressCallback<String> {
            override fun onStart() { calls += "start" }
            override fun onResult(result: String?, error: Throwable?) { calls += "result $result" }
            override fun onFinish() { calls += "finish" }
        }
        val weak = WeakCallback(target)
        weak.onStart()
        weak.onResult("ok", null)
        weak.onFinish()
        assertEquals(listOf("start", "result ok", "finish"), calls)
    }

    @Test
    fun simpleDelayedDialogShowsAfter300msAndIsDismissedAtTheEnd() {
        val callback = object : SimpleDelayedDialog<String>(context, false) {}
        callback.onStart()
        // Not shown at 299 ms and shown after one more millisecond pins the delay at exactly 300
        // ms.
        advance(299)
        assertFalse(callback.dialog.isShowing)
        advance(1)
        assertTrue(callback.dialog.isShowing)
        callback.onFinish()
        assertFalse(callback.dialog.isShowing)
    }

    @Test
    fun delayedDialogsFinishedSoonerNeverShow() {
        val simple = object : SimpleDelayedDialog<String>(context, false) {}
        val plain = object : DelayedDialog<String>(context, false) {}
        simple.onStart()
        plain.onStart()
        advance(100)
        simple.onFinish()
        plain.onFinish()
        // Waiting well past 300 ms shows the pending show was cancelled; getLatestDialog stays
        // null because no dialog was ever shown.
        advance(1000)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun delayedDialogShowsAfter300msAndHidesAtTheEnd() {
        val plain = object : DelayedDialog<String>(context, false) {}
        plain.onStart()
        advance(300)
        // DelayedDialog's dialog is not reached through a field here, so it is found through
        // ShadowDialog.
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        plain.onFinish()
        assertFalse(shown.isShowing)
    }
}
