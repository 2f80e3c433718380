/*
 * Extends LifecycleRegistry so the state it reports can be held below the state it is driven to.
 * Every change funnels through setCurrentState, which records the requested state in baseState and
 * forwards only the clamped value. setMaxState moves the cap and pushes a new state when the cap
 * is cleared or drops below the current state.
 */
package com.soldelio.magic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * 一个可以设置状态上限的Lifecycle实现
 */
class MaxStateLifecycle(provider: LifecycleOwner) : LifecycleRegistry(provider) {
    /**
     * Last state requested by the owner before any cap, restored when the cap is cleared.
     */
    private var baseState = currentState

    private var forcedState: Lifecycle.State? = null

    /**
     * With a STARTED cap, RESUMED becomes STARTED while CREATED passes through unchanged; a
     * DESTROYED cap yields null, which setCurrentState treats as no update.
     */
    private fun clampState(state: Lifecycle.State): Lifecycle.State? {

        val capped = forcedState
        if (capped == null) {
            return state
        }

        return when (capped) {
            Lifecycle.State.RESUMED -> state

            Lifecycle.State.STARTED -> when {
                state > Lifecycle.State.STARTED -> Lifecycle.State.STARTED
                else -> state
            }

            Lifecycle.State.CREATED -> when {
                state > Lifecycle.State.CREATED -> Lifecycle.State.CREATED
                else -> state
            }

            Lifecycle.State.INITIALIZED -> when {
                state > Lifecycle.State.INITIALIZED -> Lifecycle.State.INITIALIZED
                else -> state
            }

            else -> null
        }
    }

    override fun handleLifecycleEvent(event: Lifecycle.Event) {
        // Routes events through the overridden setCurrentState so they are clamped as well.
        currentState = event.targetState
    }

    /**
     * 设置最大生命周期状态
     */
    fun setMaxState(state: Lifecycle.State?) {
        if (forcedState == state) {
            return
        }
        forcedState = state
        // 如果生命周期的状态因为变量改变而失效，则立即修改为有效状态
        if (forcedState == null) {
            currentState = baseState
        } else if (currentState > state!!) {
            // Assigning currentState runs setCurrentState, which would overwrite baseState with
            // the cap, so the owner's requested state is saved and put back.
            val base = baseState
            currentState = state
            baseState = base
        }
    }


    override fun setCurrentState(state: Lifecycle.State) {

        baseState = state


        val clampped = clampState(state)
        if (clampped == null) {
            return
        }


        super.setCurrentState(clampped)
    }
}
