/*
 * Forwards ON_RESUME, ON_PAUSE and ON_DESTROY from the observed owner to the callback's onResume,
 * onPause and onDestroy, and drops every other lifecycle event.
 */
package com.soldelio.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import interval.IntervalCallback

class IntervalOnlyResumedObserver: LifecycleEventObserver {

    /**
     * 搭配生命周期 观察生命周期变化，resume/pause/destroy
     */

    lateinit var callback: IntervalCallback

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        when (event) {

            Lifecycle.Event.ON_RESUME -> {//活动前台
                callback.onResume()
            }

            Lifecycle.Event.ON_PAUSE -> {//活动后台
                callback.onPause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                callback.onDestroy()
            }

            else -> {}
        }
    }
}
