/*
 * Holds distinct observers in a copy-on-write list. Adding one that is already present does
 * nothing, and removals never disturb an iteration already running.
 */
package com.soldelio.magic

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Observers in the order they were added; iteration sees a snapshot, so an observer may remove
 * itself while being called.
 */
class ObserverList : Iterable<Any> {
    private val items = CopyOnWriteArrayList<Any>()

    fun add(observer: Any) {
        items.addIfAbsent(observer)
    }

    fun remove(observer: Any) {
        items.remove(observer)
    }

    override fun iterator(): Iterator<Any> = items.iterator()
}
