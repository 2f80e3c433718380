package adapter

import androidx.recyclerview.widget.RecyclerView
import com.soldelio.magic.ObserverList
import java.lang.ref.WeakReference

/**
 * Repeats each notification to the children made by createChild, after this adapter's own
 * observers are notified.
 */
public class ContextAdapter: MultiTypeAdapter(DefaultItem()) {

  private val observers = ObserverList()

  private val weakObservers = ObserverList()

  /**
   * Child adapter that mirrors the items and change notifications of its parent
   */
  public class ChildAdapter (private val parent: ContextAdapter, context: Item): MultiTypeAdapter(context) {

    // The child shows exactly the parent's items, so its count is the parent's count.
    override fun getItemCount(): Int {
      return parent.itemCount
    }

    // Positions map one to one: parent position 3 is child position 3.
    public fun toLocalPosition(position: Int): Int {
      return position
    }

    public override fun getItemAt(position: Int): Any {
      @Suppress("LeakingThis")
      return parent.getItemAt(position)
    }

    // Checked against the parent's current count: with 5 items, 0 to 4 pass, while -1 and 5 don't.
    public fun isValidPosition(position: Int): Boolean {
      return position >= 0 && position < itemCount
    }

    // Reads always go to the parent and assigned values are discarded, so the child keeps no list
    // of its own.
    override fun getItems(): List<*>? = parent.items

    override fun setItems(items: List<*>?) {}

  }

  init {
    // Registered before any RecyclerView's observer, and observers are told last-registered first,
    // so the children hear of each change after this adapter's own observers.
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        // A child gets nothing when the mapped position is outside its range. Only the start is
        // checked; itemCount is forwarded unchanged, even if the range runs past the end.
        dispatch {
          val position0 = it.toLocalPosition(positionStart)
          if(it.isValidPosition(position0)) {
            it.notifyItemRangeChanged(position0, itemCount, payload)
          }
        }
      }

      override fun onChanged() {
        // A full reset has no position to check, so every child receives it.
        dispatch { it.notifyDataSetChanged() }
      }

      override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        dispatch {
          val fromPosition0 = it.toLocalPosition(fromPosition)
          val toPosition0 = it.toLocalPosition(toPosition)
          // A move is forwarded only when both ends fall inside the child's range.
          if (it.isValidPosition(fromPosition0) && it.isValidPosition(toPosition0)) {
            it.notifyItemMoved(fromPosition0, toPosition0)
          }
        }
      }

      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        dispatch {
          val positionStart0 = it.toLocalPosition(positionStart)
          if (it.isValidPosition(positionStart0)) {
            it.notifyItemRangeInserted(positionStart0, itemCount)
          }
        }
      }

      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        dispatch {
          val positionStart0 = it.toLocalPosition(positionStart)
          if (positionStart0 >= 0 && positionStart0 <= it.itemCount) {
            it.notifyItemRangeRemoved(positionStart0, itemCount)
          }
        }
      }
    })
  }

  /**
   * Item factories aren't accepted here; this call always throws.
   */
  override fun registerItemFactory(typedAdapter: TypedAdapter<*>?): MultiTypeAdapter {
    throw UnsupportedOperationException()
  }

  public fun createChild(context: Item): ChildAdapter {
    // Held strongly in the observer list, so the child keeps receiving notifications as long as
    // this adapter exists.
    return ChildAdapter(this, context).also(observers::add)
  }

  // Runs the block on every child, dropping weakly held children that are gone
  private fun dispatch(block: (ChildAdapter) -> Unit) {
    observers.forEach { block(it as ChildAdapter) }
    weakObservers.let {
      val iterator = it.iterator()
      while (iterator.hasNext()) {
        val ref = iterator.next() as WeakReference<ChildAdapter>
        val child = ref.get()
        if (child == null) {
          it.remove(ref)
        } else {
          block(child)
        }
      }
    }
  }

}
