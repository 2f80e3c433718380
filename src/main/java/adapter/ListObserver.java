package adapter;

/**
 * Receives list change events. Positions are relative to whoever reports them, and OffsetObserver
 * makes them flat.
 */
public abstract class ListObserver {
    public abstract void onChanged();

    public abstract void onItemRangeChanged(int i);

    public abstract void onItemRangeChangedWithPayload(int i, int i2, Object obj);

    public abstract void onItemRangeInserted(int i, int i2);

    public abstract void onItemRemoved(int i, Object obj);
}
