// Stand-in for the tab strip library's BaseTabAdapter (the library is served on JitPack only):
// one tab per item, each inflated from layoutId and filled by bindView.
package tabadapter;

import android.view.View;

import java.util.List;

public abstract class BaseTabAdapter<T> {
    private final int layoutId;
    private List<T> data;
    private Runnable observer;

    public BaseTabAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract void bindView(View view, T data, int position);

    /** Replaces the items; notifyDataChanged shows them. */
    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        data = (List<T>) items;
    }

    /** Called by the strip that shows this adapter, so notifyDataChanged can rebuild it. */
    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    /** Rebuilds the tabs of the strip that shows this adapter. */
    public void notifyDataChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /** Shows other items: the strip's tabs are rebuilt. */
    @SuppressWarnings("unchecked")
    public void updateData(List data) {
        this.data = (List<T>) data;
        notifyDataChanged();
    }
}
