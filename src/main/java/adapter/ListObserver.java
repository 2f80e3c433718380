/*
 * Callback contract for list changes: whole-list change, one changed position, ranged change with
 * payload, range insertion, single removal.
 */
package adapter;

public abstract class ListObserver {
    public abstract void onChanged();

    public abstract void onItemRangeChanged(int position);

    public abstract void onItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload);

    public abstract void onItemRangeInserted(int positionStart, int itemCount);

    public abstract void onItemRemoved(int position, Object item);
}
