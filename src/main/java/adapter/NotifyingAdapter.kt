package adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Turns each notification into one of two hooks, called after the RecyclerView showing this
 * adapter has handled the notification.
 */
abstract class NotifyingAdapter(domainContext: Item): MultiTypeAdapter(domainContext) {

  init {
    // Registered before any RecyclerView's observer, and observers are told last-registered first,
    // so the hooks run after the list has seen the change.
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        onItemsChanged(positionStart, itemCount, payload)
      }

      override fun onChanged() = onDataChanged()

      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onDataChanged()

      override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onDataChanged()

      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onDataChanged()
    })
  }

  /**
   * Does nothing by default. Content changes land here, and the overloads without a payload pass
   * null.
   */
  open fun onItemsChanged(position: Int, count: Int, payload: Any?) {}

  /**
   * Called after every insert, move, removal and full reset, but not for content changes.
   */
  abstract fun onDataChanged()

}
