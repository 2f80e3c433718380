package com.soldelio.compat.telegram

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import callbacks.FlowAction
import com.soldelio.magic.MaxStateLifecycle
import com.soldelio.magic.ObserverList
import com.soldelio.magic.ServerBus
import app.coroutines.AppCoroutineScope
import app.coroutines.AuthSession
import app.coroutines.CoroutineDispatchers
import app.coroutines.DispatcherProvider
import coroutines.cancel
import coroutines.scopeOf
import flows.DataFlow
import flows.launchWithin
import flows.withAction
import ids.KeyGenerator
import java.util.concurrent.CancellationException
import org.telegram.ui.ActionBar.BaseFragment
import util.reportError

/**
 * Fragment with [LifecycleOwner] support and automatic scope cancellation on destroy.
 */
open class LifeCompatFragment : BaseFragment, LifecycleOwner {

    /**
     * Custom MaxStateLifecycle with observer propagation.
     */
    private val lifecycleRegistry: MaxStateLifecycle
    private val observers = ObserverList()

    /** Fragment-scoped coroutine scope, cancelled on destroy */
    private val scope: AppCoroutineScope = scopeOf(
        CoroutineDispatchers.dispatcher() + DispatcherProvider.job()
    )
    private val busKey: String = KeyGenerator.next().toString()

    /**
     * Runs before either constructor body, so every instance gets its registry and a bus entry
     * under its own key.
     */
    init {
        lifecycleRegistry = MaxStateLifecycle(this)
        ServerBus.getInstance().registerServer(busKey, object {})
        // Each registry change pushes the new current state as the max state to every entry in
        // observers.
        lifecycleRegistry.addObserver(LifecycleEventObserver { source, event ->
            // Propagate state to all MaxStateLifecycle observers
            observers.forEach { it.setMaxState(lifecycleRegistry.getCurrentState()) }
        })
    }

    constructor() : super()
    constructor(args: Bundle?) : super(args)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Launch a coroutine that collects a Flow within the fragment's lifecycle scope.
     */
    fun <T> launchCollect(
        flow: DataFlow<T>,
        action: FlowAction<T>
    ): AuthSession {
        // The collector runs in scope, so onFragmentDestroy cancels it.
        return withAction(flow, action)
            .launchWithin(scope)
    }

    override fun onFragmentCreate(): Boolean {
        // ON_CREATE is sent only when base creation succeeds; on failure the registry stays
        // INITIALIZED. A DESTROYED registry takes no further events.
        if (super.onFragmentCreate()) {
            if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            }
            return true
        }
        return false
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // Removes the bus entry made in init under the same key.
        ServerBus.getInstance().removeServer(busKey)
        // INITIALIZED means ON_CREATE was never sent and DESTROYED means ON_DESTROY already was;
        // either way, no destroy event is sent.
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED &&
            lifecycleRegistry.getCurrentState() != Lifecycle.State.INITIALIZED
        ) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        try {
            // Ends every launchCollect collector. IllegalStateException is reported rather than
            // thrown so destroy still returns normally.
            cancel(scope, CancellationException())
        } catch (e: IllegalStateException) {
            reportError(e)
        }
    }

    override fun onPause() {
        super.onPause()
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
            // Pause is reported as ON_STOP and resume as ON_RESUME. ON_START and ON_PAUSE are
            // never sent from here.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    override fun onResume() {
        super.onResume()
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
    }

}
