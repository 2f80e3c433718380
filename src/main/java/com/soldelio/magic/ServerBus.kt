/*
 * Keeps a process-wide registry from names to objects, reached through getOrCreate. Each name maps
 * to a provider that returns a destroyable reference. That reference is either a strong or weak
 * holder fixed at registration, or a LifeServerHolder that watches a Lifecycle and drops its entry
 * on ON_DESTROY. Callers read the object through ServerRef.get, which returns null once the
 * reference is destroyed or collected.
 */
package com.soldelio.magic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class ServerBus private constructor() {
    /**
     * Every register method assigns with servers[name], so registering an existing name replaces
     * its provider.
     */
    private val servers = ConcurrentHashMap<String, ServerProvider>()

    interface ServerRef {
        fun get(): Any?
    }

    private interface ServerProvider {
        fun provide(): Destroyable?
    }

    private interface Destroyable : ServerRef {
        fun destroy()
    }

    /**
     * Returns null for a null or unknown name and when provide throws, so exceptions from provide
     * never reach the caller.
     */
    fun getServer(str: String?): ServerRef? {
        str ?: return null
        return servers[str]?.let {
            try {
                it.provide()
            } catch (th: Throwable) {
                null
            }
        }
    }

    fun registerServer(name: String, server: Any): Boolean {
        servers[name] = FixedProvider(StrongServer(server))
        return true
    }

    fun registerLifecycleServer(name: String, server: Any, lifecycle: Lifecycle): Boolean {
        // A destroyed lifecycle is rejected because ON_DESTROY would never arrive to remove the
        // entry.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return false
        servers[name] = LifeServerHolder(name, StrongServer(server), lifecycle)
        return true
    }

    /**
     * The holder is destroyed before it is returned, so its get yields null; a non-null result
     * only shows that an entry existed.
     */
    fun removeServer(name: String): ServerRef? {
        val server = servers.remove(name)?.provide()
        server?.destroy()
        return server
    }

    /**
     * With weak set, the object may be garbage-collected, after which get returns null while the
     * entry stays in the map; otherwise this behaves like registerServer.
     */
    fun registerServerRef(name: String, server: Any, weak: Boolean): Boolean {
        return if (weak) {
            servers[name] = FixedProvider(WeakServer(server))
            true
        } else registerServer(
            name,
            server
        )
    }

    private class StrongServer(obj: Any) : Destroyable {
        /**
         * Nulled by destroy so the registry stops keeping the object reachable.
         */
        private var refer: Any? = obj

        override fun destroy() {
            refer = null
        }

        override fun get(): Any? {
            return try {
                refer ?: null
            } catch (th: Throwable) {
                null
            }
        }
    }

    private class WeakServer(obj: Any) : Destroyable {
        private val ref: WeakReference<Any> = WeakReference(obj)

        override fun destroy() {
            ref.clear()
        }

        override fun get(): Any? {
            return try {
                ref.get() ?: null
            } catch (th: Throwable) {
                null
            }
        }
    }

    private class FixedProvider(private val destroyable: Destroyable) : ServerProvider {
        override fun provide(): Destroyable {
            return destroyable
        }
    }

    /**
     * Inner so onStateChanged can remove its own entry from servers.
     */
    private inner class LifeServerHolder(
        private val name: String,
        private var server: Destroyable?,
        lifecycle: Lifecycle
    ) : LifecycleEventObserver, ServerProvider {
        private var lifecycle: Lifecycle? = lifecycle

        override fun provide(): Destroyable? {
            return server
        }

        init {
            if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                lifecycle.addObserver(this)
            }
        }


        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.lifecycle?.removeObserver(this)
                this.lifecycle = null
                server?.destroy()
                // The two-argument remove deletes the entry only if it still maps to this holder,
                // so a later registration under the same name is left in place.
                servers.remove(name, this)
            }
        }
    }

    companion object {
        /**
         * Created lazily by the first getOrCreate call and then reused for every later call.
         */
        private var instance: ServerBus? = null
        fun getOrCreate(): ServerBus {
            return instance ?: ServerBus().also { instance = it }
        }
    }
}
