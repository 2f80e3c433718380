/*
 * Base RecyclerView holder that keeps one item of type T and a host reference; MultiTypeAdapter
 * sets the item on bind, clears it on recycle and calls the empty attach and detach hooks.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T item;
    protected Item host;

    public BaseViewHolder(View v) {
        super(v);
    }

    public void clearItem() {
        this.item = null;
    }

    /**
     * The payload argument is ignored; only the item is stored.
     */
    public void bindItem(T item, int payload) {
        this.item = item;
    }

    public void onAttached() {}

    public T getItem() {
        return this.item;
    }

    public void onDetached() {}

    public void setItem(T item) {
        this.item = item;
    }
}
