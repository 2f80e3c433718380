/*
 * Ties a coroutine scope to an Android View by storing it as a view tag under a resource id key.
 * getOrCreateViewScope reuses a stored CoroutineScope, or builds a ViewCoroutineScope, stores it
 * and registers a one-shot detach listener. That listener clears the tag and cancels the scope, so
 * the next call after detaching gets a fresh scope.
 */
package app.viewscope

import android.util.Log
import android.view.View

import androidx.core.view.ViewCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.telegram.messenger.R

object ViewScopes {
    private var viewScopeKey = R.id.view_scope

    @JvmStatic
    fun getViewScopeKey(): Int {
        return viewScopeKey
    }

    // Returns the scope stored in the view's tag, or creates one that is closed when the view detaches.
    @JvmStatic
    fun getOrCreateViewScope(view: View): CoroutineScope {
        val key = this.viewScopeKey
        val existingScope = view.getTag(key)
        if (existingScope != null) {
            // A tag of any other type is only logged; it is then overwritten below.
            if (existingScope is CoroutineScope) {
                return existingScope
            }
            Log.e(
                "ViewScope",
                "check why the value of KEY_VIEW_SCOPE is " + existingScope.javaClass.name
            )
        }

        // With SupervisorJob, a failing child does not cancel its siblings or the scope.
        // Main.immediate runs code at once when the caller is already on the main thread.
        val newScope = ViewCoroutineScope(
            SupervisorJob()
                .plus(Dispatchers.Main.immediate)
        )
        view.setTag(key, newScope)
        // This only warns; the listener is still added, but its detach callback cannot fire until
        // the view has been attached.
        if (!ViewCompat.isAttachedToWindow(view)) {
            Log.w(
                "ViewScope",
                "Creating a CoroutineScope before " + view.javaClass.name
                    + " attaches to a window."
                    + " Coroutine jobs won't be canceled if the view has never been attached to a window."
            )
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Removing itself first keeps the listener from firing again and from holding on
                // to the closed scope.
                view.removeOnAttachStateChangeListener(this)
                view.setTag(getViewScopeKey(), null)
                newScope.close()
            }
        })
        return newScope
    }
}
