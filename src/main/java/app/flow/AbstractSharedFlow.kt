/*
 * Hands out reusable slots from an array guarded by this object's lock and takes them back.
 * allocateSlot doubles the array, starting at size 2, when it is full, then scans round-robin for
 * a slot whose ilill1li accepts this flow. freeSlot calls l11l1l under the lock and resumes the
 * continuations it returns after leaving the lock.
 */
package app.flow

public abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    private var slots: Array<S?>? = null
    private var numSlots = 0
    private var nextSlotIndex = 0

    protected val nSlots: Int get() = numSlots

    protected val slotsArray: Array<S?>? get() = slots

    protected fun allocateSlot(): S = synchronized(this) {
        var slots = slots
        if (slots == null) {
            slots = newSlotArray(2).also { this.slots = it }
        } else if (numSlots >= slots.size) {
            // When all slots are counted as taken, the array grows from 2 to 4 to 8, keeping the
            // old entries.
            slots = slots.copyOf(slots.size * 2).also { this.slots = it }
        }
        // Scan round-robin from the last position until a slot accepts this flow.
        var index = nextSlotIndex
        var slot: S?
        do {
            slot = slots!![index]
            if (slot == null) {
                slot = createSlot().also { slots[index] = it }
            }
            index++
            if (index >= slots.size) index = 0
        } while (!slot.ilill1li(this))
        nextSlotIndex = index
        numSlots++
        slot
    }

    protected abstract fun createSlot(): S
    protected abstract fun newSlotArray(size: Int): Array<S?>

    protected fun freeSlot(slot: S) {
        // Releasing the slot yields continuations that are resumed outside the lock.
        val resumes = synchronized(this) {
            numSlots--
            if (numSlots == 0) nextSlotIndex = 0
            slot.l11l1l(this)
        }
        for (cont in resumes) {
            cont?.resumeWith(Result.success(Unit))
        }
    }
}
