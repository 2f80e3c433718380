/*
 * Checks a shared server registry through its three ways of holding a server. A strong entry stays
 * until it is removed, a weak entry lapses once its object is collected, and a lifecycle entry
 * goes on destroy. All tests share the one instance from getOrCreate, so each test uses its own
 * name to keep its entries apart.
 */
package com.soldelio.magic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerBusTest {
    private val bus = ServerBus.getOrCreate()

    @Test
    fun registeredServerIsFoundUntilRemoved() {
        val server = Any()
        bus.registerServer("bus_test_strong", server)
        assertSame(bus, ServerBus.getOrCreate())
        assertSame(server, bus.getServer("bus_test_strong")?.get())
        // removeServer returns the entry, yet its get() is null afterwards, so removal clears the
        // reference as well as the lookup.
        val removed = bus.removeServer("bus_test_strong")
        assertNull(removed?.get())
        assertNull(bus.getServer("bus_test_strong"))
        assertNull(bus.getServer(null))
    }

    /**
     * Registering from a separate method leaves no local on the test's frame holding the new
     * object, so only the registry's reference remains and a GC can clear it.
     */
    private fun registerWeakly(name: String) {
        bus.registerServerRef(name, Any(), true)
    }

    @Test
    fun weakServerIsClearedOnceCollected() {
        registerWeakly("bus_test_weak")
        val ref = bus.getServer("bus_test_weak")!!
        // At most 50 rounds of System.gc() with a 20 ms sleep, about one second in all, because a
        // GC request is only a hint.
        for (i in 0 until 50) {
            if (ref.get() == null) break
            System.gc()
            Thread.sleep(20)
        }
        assertNull(ref.get())
    }

    @Test
    fun lifecycleServerIsRemovedOnDestroy() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val server = Any()
        bus.registerLifecycleServer("bus_test_life", server, owner.registry)
        assertSame(server, bus.getServer("bus_test_life")?.get())
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertNull(bus.getServer("bus_test_life"))
        // A destroyed owner can't take the name again: registering with it returns false.
        assertFalse(bus.registerLifecycleServer("bus_test_life", server, owner.registry))
    }
}
