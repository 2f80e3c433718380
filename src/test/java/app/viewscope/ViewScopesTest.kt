/*
 * Checks that ViewScopes hands out one coroutine scope per attached view and returns the same
 * scope on repeated calls. It also checks that the scope is cancelled once the view is removed
 * from its parent.
 */
package app.viewscope

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import kotlinx.coroutines.isActive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewScopesTest {

    @Test
    fun scopeIsKeptWhileAttachedAndCancelledOnDetach() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val view = View(activity)
        parent.addView(view)

        val scope = ViewScopes.getOrCreateViewScope(view)
        assertSame(scope, ViewScopes.getOrCreateViewScope(view))
        assertTrue(scope.isActive)

        parent.removeView(view)
        assertFalse(scope.isActive)
        // The cancelled scope is not reused: a later call after detach makes a new one.
        assertNotSame(scope, ViewScopes.getOrCreateViewScope(view))
    }
}
