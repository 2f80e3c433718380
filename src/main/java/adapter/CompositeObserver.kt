/*
 * Relays each list change it receives, with unchanged arguments, to every observer added through
 * registerObserver; no filtering or position mapping happens here, so each registered observer
 * sees exactly the calls this one gets.
 */
package adapter

import com.soldelio.magic.ObserverList

/**
 * Observer that forwards every change to its registered observers
 */
abstract class CompositeObserver: ListObserver() {

  /**
   * Filled only by registerObserver, so each entry is a ListObserver and the casts below hold.
   */
  private val observers = ObserverList()

  override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
    observers.forEach { (it as ListObserver).onItemRangeInserted(positionStart, itemCount) }
  }

  override fun onItemRemoved(position: Int, payload: Any?) {
    observers.forEach { (it as ListObserver).onItemRemoved(position, payload) }
  }

  override fun onItemRangeChanged(position: Int) {
    observers.forEach { (it as ListObserver).onItemRangeChanged(position) }
  }

  override fun onChanged() {
    observers.forEach { (it as ListObserver).onChanged() }
  }

  override fun onItemRangeChangedWithPayload(positionStart: Int, itemCount: Int, payload: Any?) {
    observers.forEach { (it as ListObserver).onItemRangeChangedWithPayload(positionStart, itemCount, payload) }
  }

  fun registerObserver(observer: ListObserver) {
    observers.add(observer)
  }

}
