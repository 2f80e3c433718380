package adapter

/**
 * Turns each notification into one of two hooks, called after the superclass has handled the
 * notification.
 */
abstract class NotifyingAdapter(domainContext: Item): MultiTypeAdapter(domainContext) {

  override fun notifyItemChanged(position: Int, payload: Any?) {
    super.notifyItemChanged(position, payload)
    onItemsChanged(position, 1, payload)
  }

  override fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
    super.notifyItemRangeChanged(positionStart, itemCount, payload)
    onItemsChanged(positionStart, 1, payload)
  }

  override fun notifyItemChanged(position: Int) {
    super.notifyItemChanged(position)
    onItemsChanged(position, 1, null)
  }

  override fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
    super.notifyItemRangeChanged(positionStart, itemCount)
    onItemsChanged(positionStart, 1, null)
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

  override fun notifyDataSetChanged() {
    super.notifyDataSetChanged()
    onDataChanged()
  }

  override fun notifyItemInserted(position: Int) {
    super.notifyItemInserted(position)
    onDataChanged()
  }

  override fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
    super.notifyItemMoved(fromPosition, toPosition)
    onDataChanged()
  }

  override fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
    super.notifyItemRangeInserted(positionStart, itemCount)
    onDataChanged()
  }

  override fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
    super.notifyItemRangeRemoved(positionStart, itemCount)
    onDataChanged()
  }

  override fun notifyItemRemoved(position: Int) {
    super.notifyItemRemoved(position)
    onDataChanged()
  }

}
