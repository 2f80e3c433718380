/*
 * Checks that setCornerRadii rejects a negative radius with IllegalArgumentException and accepts
 * zero or positive radii, zero for some corners included.
 */
package com.soldelio.view

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoundedCornersImageViewTest {

    @Test
    fun theRadiiGivenAreChecked() {
        val view = RoundedCornersImageView(RuntimeEnvironment.getApplication())
        assertThrows(IllegalArgumentException::class.java) { view.setCornerRadii(-1f, 0f, 0f, 0f) }
        view.setCornerRadii(8f, 8f, 0f, 0f)
        view.setCornerRadii(4f, 4f, 4f, 4f)
    }
}
