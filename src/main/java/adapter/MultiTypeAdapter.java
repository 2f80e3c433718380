/*
 * Adapts a flat item list to view holders built by per-type factories. registerItemFactory gives
 * each TypedAdapter a view-type offset and files it by exact item class or, when it has none, in a
 * fallback list queried by matcher. getItemViewType picks the factory for an item, asks it for the
 * view type and caches type to factory, which onCreateViewHolder later reads, so a type must be
 * reported before holders for it are created. Bind, attach, detach and recycle calls are forwarded
 * to BaseViewHolder hooks.
 */
package adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.util.RecyclerViewUtils;
import org.telegram.ui.Components.l11ll;

public class MultiTypeAdapter extends l11ll.i1lli1_2 {
    /**
     * Looked up with item.getClass(), so an item of a subclass does not hit its parent's entry
     * here and falls through to the matchers.
     */
    private final HashMap classToType;
    private final LinkedList genericTypes;
    /**
     * Filled lazily by getItemViewType; a type reported by a later factory replaces the earlier
     * entry.
     */
    private final SparseArray typeToFactory;
    private int nextViewType;
    private List<?> items;

    public final Item host;

    public MultiTypeAdapter(Item host) {
        classToType = new HashMap();
        genericTypes = new LinkedList();
        typeToFactory = new SparseArray();
        // Offsets start at 1000, so the first registered factory gets 1000 and the second 2000.
        nextViewType = 1000;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        // With no list set the adapter reports no items.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item;
        TypedAdapter typeIterator;
        // Integer.MIN_VALUE means no factory produced a type.
        int type = Integer.MIN_VALUE;

        item = getItemAt(position);
        typeIterator = (TypedAdapter) classToType.get(item.getClass());

        // factories without a fixed item class are asked through their matcher
        if (typeIterator == null) {
            // Matchers are tried in registration order and the first match wins.
            for (Object entry : genericTypes) {
                TypedAdapter.Matcher matcher = ((TypedAdapter) entry).getMatcher();
                if (matcher != null && matcher.matches(item)) {
                    typeIterator = (TypedAdapter) entry;
                    break;
                }
            }
        }

        if (typeIterator != null) {
            try {
                type = typeIterator.positionFor(getItemAt(position));
            } catch (ClassCastException ignored) {
                type = Integer.MIN_VALUE;
            }
        }
        // Only valid types are cached, so the sentinel never maps to a factory.
        if (type != Integer.MIN_VALUE) {
            typeToFactory.put(type, typeIterator);
        }
        return type;
    }

    public void recycleHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cleared after the superclass call so a recycled holder no longer references its old
        // item.
        holder.clearItem();
    }

    public void attachHolder(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    // each registered factory gets its own block of 1000 view types
    public MultiTypeAdapter registerItemFactory(TypedAdapter<?> factory) {
        // A null factory, or one arriving after the offset range is used up, is ignored and the
        // chain continues.
        if (factory != null && nextViewType < Integer.MAX_VALUE - 2001) {
            factory.setOffset(nextViewType);
            nextViewType += 1000;
            if (factory.getItemClass() != null) {
                classToType.put(factory.getItemClass(), factory);
            } else {
                genericTypes.add(factory);
            }
        }
        return this;
    }

    public Object getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public boolean ii1lii11(RecyclerView.ViewHolder holder) {
        return true;
    }

    public List<?> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    /**
     * No payloads means a plain setItem; otherwise bindItem runs once per payload. Each payload
     * must be an Integer; any other type throws a ClassCastException that ends the loop and is
     * swallowed.
     */
    public void bindHolderWithPayloads(BaseViewHolder holder, int position, List payloads) {
        try {
            if (!payloads.isEmpty()) {
                Iterator iterator = payloads.iterator();
                while (iterator.hasNext()) {
                    Object payload = iterator.next();
                    holder.bindItem(getItemAt(position), (Integer) payload);
                }
            } else holder.setItem(getItemAt(position));
        } catch (ClassCastException ignore) {
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypedAdapter constructor = (TypedAdapter) typeToFactory.get(viewType);

        BaseViewHolder holder;
        if (constructor == null) {
            // A type with no cached factory gets a zero-size spacer instead of failing.
            holder = SpacerViewHolder.createSpacer(parent, host);
        } else {
            try {
                holder = constructor.createHolder(parent, host, viewType);
            } catch (ClassCastException ignore) {
                holder = SpacerViewHolder.createSpacer(parent, host);
            }
        }
        return holder;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void detachHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Lets RecyclerViewUtils.forEachViewHolder reach the holders waiting in the view cache.
        RecyclerViewUtils.trackDetachedHolders(recyclerView);
    }
}
