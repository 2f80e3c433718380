/*
 * Sets and clears the icon of an IconDescriptionView and checks that the icon's visibility and the
 * title's start margin follow. A drawable shows the icon with a 10 dp gap, null hides it with no
 * gap, and keepIcon shows it again without a drawable.
 */
package com.soldelio.view

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import app.util.NumberFormatUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.telegram.messenger.R

@RunWith(RobolectricTestRunner::class)
class IconDescriptionViewTest {

    @Test
    fun theIconAndItsGapShowOnlyWithADrawableUnlessKept() {
        val row = IconDescriptionView(RuntimeEnvironment.getApplication())
        val icon = row.findViewById<ImageView>(R.id.id1)
        val titleParams = row.findViewById<View>(R.id.id2).layoutParams as LayoutParams

        row.setIcon(ColorDrawable(0xff3a8ee6.toInt()))
        assertEquals(View.VISIBLE, icon.visibility)
        assertEquals(NumberFormatUtils.dpToPx(10), titleParams.marginStart)

        row.setIcon(null as Drawable?)
        assertEquals(View.GONE, icon.visibility)
        assertEquals(0, titleParams.marginStart)

        row.keepIcon = true
        // keepIcon alone, with no drawable set, is enough to make the icon visible.
        assertEquals(View.VISIBLE, icon.visibility)
    }
}
