// Stand-in for the host app's list view (as the project names it, DialogsFilter): a RecyclerView
// that reports taps on enabled rows by position and shows an empty view while it has no rows.
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DialogsFilter extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract static class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract boolean isEnabled(RecyclerView.ViewHolder holder);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    private View emptyView;
    private OnItemClickListener onItemClickListener;
    /**
     * Only notifyDataSetChanged reaches checkEmpty here; the app's list view also rechecks after
     * item inserts and removals.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }
    };

    public DialogsFilter(Context context) {
        super(context);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        checkEmpty();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkEmpty();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Replaces any click listener a row set; the app's list view finds taps from touches
        // instead.
        child.setOnClickListener(v -> {
            ViewHolder holder = getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != NO_POSITION
                    && (!(getAdapter() instanceof SelectionAdapter) || ((SelectionAdapter) getAdapter()).isEnabled(holder))) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    private void checkEmpty() {
        if (emptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? INVISIBLE : VISIBLE);
        }
    }
}
