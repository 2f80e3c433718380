/*
 * Drives two lifecycle observers on a bare LifecycleRegistry and records, in order, which
 * IntervalCallback methods each one forwards. JUnit makes a new instance per test, so calls,
 * callback and owner start fresh every time.
 */
package com.soldelio.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import interval.IntervalCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntervalObserversTest {
    private val calls = mutableListOf<String>()
    private val callback = object : IntervalCallback {
        override fun onResume() { calls += "resume" }
        override fun onPause() { calls += "pause" }
        override fun onDestroy() { calls += "destroy" }
    }
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /**
     * Going from RESUMED straight to DESTROYED makes the registry dispatch ON_PAUSE, ON_STOP and
     * ON_DESTROY in turn. Observers therefore see every event up and down.
     */
    private fun runThroughLifecycle() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        owner.registry.currentState = Lifecycle.State.DESTROYED
    }

    @Test
    fun onlyResumedObserverFollowsResumePauseAndDestroy() {
        owner.registry.addObserver(IntervalOnlyResumedObserver().also { it.callback = callback })
        runThroughLifecycle()
        assertEquals(listOf("resume", "pause", "destroy"), calls)
    }

    @Test
    fun lifeEventObserverEndsOnlyOnItsTargetEvent() {
        owner.registry.addObserver(IntervalLifeEventObserver().also {
            it.callback = callback
            it.targetEvent = Lifecycle.Event.ON_STOP
        })
        runThroughLifecycle()
        // Although ON_RESUME, ON_PAUSE and ON_STOP all pass, the callback gets one onDestroy and
        // nothing else.
        assertEquals(listOf("destroy"), calls)
    }
}
