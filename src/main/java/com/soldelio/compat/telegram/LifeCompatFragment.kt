/*
 * Maps a BaseFragment's create, resume, pause and destroy callbacks onto a MaxStateLifecycle
 * returned by getLifecycle, and owns a main-dispatcher coroutine scope used by launchCollect.
 * Construction registers an empty object on ServerBus under busKey and hooks an observer that
 * copies each new state into every observers entry. onFragmentDestroy removes that bus entry,
 * sends ON_DESTROY and cancels the scope.
 */
package com.soldelio.compat.telegram

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.soldelio.magic.MaxStateLifecycle
import com.soldelio.magic.ObserverList
import com.soldelio.magic.ServerBus
import ids.IdGenerator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.telegram.ui.ActionBar.BaseFragment
import app.util.reportError

/**
 * Fragment with [LifecycleOwner] support and automatic scope cancellation on destroy.
 */
open class LifeCompatFragment : BaseFragment, LifecycleOwner {

    /**
     * Custom MaxStateLifecycle with observer propagation.
     */
    private val lifecycleRegistry: MaxStateLifecycle
    /**
     * The propagating observer in init casts each entry to MaxStateLifecycle, so anything else
     * added here would fail that cast.
     */
    private val observers = ObserverList()

    /** Fragment-scoped coroutine scope, cancelled on destroy */
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Main + SupervisorJob()
    )
    /**
     * Drawn once per instance; the same key registers in init and is removed in onFragmentDestroy.
     */
    private val busKey: String = IdGenerator.nextId().toString()

    init {
        lifecycleRegistry = MaxStateLifecycle(this)
        ServerBus.getOrCreate().registerServer(busKey, object {})
        // Fires for each event the registry dispatches; source and event are ignored and the
        // registry's current state is read instead.
        lifecycleRegistry.addObserver(LifecycleEventObserver { source, event ->
            // Propagate state to all MaxStateLifecycle observers
            observers.forEach { (it as MaxStateLifecycle).setMaxState(lifecycleRegistry.getCurrentState()) }
        })
    }

    constructor() : super()
    constructor(args: Bundle?) : super(args)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Launch a coroutine that collects a Flow within the fragment's lifecycle scope.
     */
    fun <T> launchCollect(
        flow: Flow<T>,
        action: suspend (T) -> Unit
    ): Job {
        // The scope uses SupervisorJob, so cancelling one returned Job leaves other collections
        // running; after onFragmentDestroy the scope is already cancelled and action never runs.
        return flow.onEach(action)
            .launchIn(scope)
    }

    override fun onFragmentCreate(): Boolean {
        // ON_CREATE is sent only when the base class accepts creation; a false result is returned
        // without touching the lifecycle.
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
        ServerBus.getOrCreate().removeServer(busKey)
        // INITIALIZED means ON_CREATE was never sent, for example because super.onFragmentCreate
        // returned false, so ON_DESTROY is skipped then, and also when the state is already
        // DESTROYED.
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED &&
            lifecycleRegistry.getCurrentState() != Lifecycle.State.INITIALIZED
        ) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        try {
            // An IllegalStateException from cancel goes to reportError instead of escaping the
            // destroy callback.
            scope.cancel(CancellationException())
        } catch (e: IllegalStateException) {
            reportError(e)
        }
    }

    override fun onPause() {
        super.onPause()
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
            // Pause sends ON_STOP, whose target state is CREATED, and no separate ON_PAUSE.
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
