/*
 * Checks that a new CheckBoxDe starts unchecked and that isChecked follows setChecked with and
 * without animation. A 100 ms animation is allowed to run out on the main looper in between.
 */
package com.soldelio.view

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckBoxDeTest {
    @Test
    fun setCheckedTogglesTheStateItReports() {
        val box = CheckBoxDe(RuntimeEnvironment.getApplication())
        assertFalse(box.isChecked)
        box.duration = 100
        box.setChecked(true, true)
        assertTrue(box.isChecked)
        // 200 ms of looper time outlasts the 100 ms animation before the unanimated change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        box.setChecked(!box.isChecked, false)
        assertFalse(box.isChecked)
    }
}
