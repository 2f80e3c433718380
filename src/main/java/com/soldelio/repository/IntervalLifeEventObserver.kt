/*
 * Ends an interval callback when one chosen lifecycle event arrives: every event is compared with
 * targetEvent, and each match calls onDestroy.
 */
package com.soldelio.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import interval.IntervalCallback

class IntervalLifeEventObserver : LifecycleEventObserver{

    /**
     * 目标生命周期事件
     */
    var targetEvent: Lifecycle.Event? = null

    /**
     * 回调-目标生命周期事件发生时结束
     */
    lateinit var callback: IntervalCallback

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // A null targetEvent never matches; callback must be assigned before a matching event, or
        // reading the lateinit throws.
        if(targetEvent == event){
            callback.onDestroy()
        }
    }
}
