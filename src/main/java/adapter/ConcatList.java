/*
 * Presents an ordered mix of plain items and registered sub-lists (groups) as one flat list, and
 * turns changes into RecyclerView notifications on an attached MultiTypeAdapter. Each index
 * operation walks the outer list, counting a plain item as one position and a group as its current
 * size, then either edits the outer list or delegates to the group with a local index. Group edits
 * come back through a per-group observer that adds the group's flat offset and funnels into the
 * shared observer, which refreshes the cached size and notifies the adapter. ConcatIterator walks
 * the same flat sequence.
 */
package adapter;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * List of plain items and registered groups, seen as one flat sequence.
 * Changes are forwarded to the attached adapter.
 */
public class ConcatList extends AbstractItemList<Object> {
    /**
     * Flat size returned by size(); it is refreshed only inside the observer's insert, remove and
     * full-change callbacks, so an edit that bypasses those callbacks leaves it stale.
     */
    private int cachedSize;
    /**
     * True while clear() runs, so the events fired by emptying each group are dropped and replaced
     * by one onChanged at the end.
     */
    private boolean clearing;
    /**
     * Outer sequence in display order, holding plain items and the group objects themselves side
     * by side.
     */
    private List items;
    /**
     * Keys are the groups stored in items, and values are their registered observers. Key
     * membership is what marks an entry as a group. Keys match by identity, since a group's
     * equality and hash follow its contents.
     */
    private IdentityHashMap groupMap;
    /**
     * Target of the notifications; may be null, in which case events still reach the superclass
     * handling.
     */
    private MultiTypeAdapter adapter;
    private boolean muted;

    /**
     * Single sink for direct edits and forwarded group events alike: it drops events while
     * clearing or muted, recomputes cachedSize where the count can change, notifies the adapter,
     * then passes the event to the superclass handling.
     */
    private final CompositeObserver observer = new CompositeObserver() {
        @Override
        public void onItemRangeInserted(int position, int amount) {
            if (clearing || muted) {
                return;
            }

            cachedSize = computeSize();
            if (adapter != null) {
                adapter.notifyItemRangeInserted(position, amount);
            }

            super.onItemRangeInserted(position, amount);
        }

        @Override
        public void onItemRemoved(int position, Object removed) {
            if (clearing || muted) {
                return;
            }

            cachedSize = computeSize();
            if (adapter != null) {
                adapter.notifyItemRemoved(position);
            }

            super.onItemRemoved(position, removed);
        }

        @Override
        public void onItemRangeChanged(int position) {
            if (clearing || muted) {
                return;
            }

            // A single-position change keeps the count, so cachedSize is not recomputed here.
            if (adapter != null) {
                adapter.notifyItemRangeChanged(position, 1);
            }
            super.onItemRangeChanged(position);
        }

        @Override
        public void onChanged() {
            if (clearing || muted) {
                return;
            }

            cachedSize = computeSize();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onChanged();
        }

        @Override
        public void onItemRangeChangedWithPayload(int position, int amount, Object payload) {
            if (clearing || muted) {
                return;
            }

            if (adapter != null) {
                adapter.notifyItemRangeChanged(position, amount, payload);
            }

            super.onItemRangeChangedWithPayload(position, amount, payload);
        }
    };

    {
        this.cachedSize = 0;
        this.clearing = false;
        this.muted = false;

        this.items = new LinkedList();
        this.groupMap = new IdentityHashMap();
    }

    @Override
    public boolean add(Object value) {
        boolean added;
        // Taken before appending, this is the new item's flat index: with size 4 the item is
        // reported at 4 and the callback then recomputes the size to 5.
        int idx = size();
        boolean modified = items.add(value);
        if (modified) {
            this.observer.onItemRangeInserted(idx, 1);
            added = true;
        } else {
            added = false;
        }

        return added;
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public boolean remove(Object value) {
        // Plain items match by identity, while groups are asked through contains and the removal
        // is delegated so the group's own observer reports it. Example: for [a, G of size 2, b],
        // removing b passes a (position 1) and G (position 3), finds b at outer index 2 and
        // reports removal at flat position 3.
        Iterator iterator = items.iterator();
        int position = 0;
        int outerIndex = 0;
        int idx = -1;
        AbstractItemList group = null;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (groupMap.containsKey(item)) {
                AbstractItemList itemList = (AbstractItemList) item;
                if (itemList.contains(value)) {
                    group = itemList;
                    break;
                }
                position += itemList.size();
            } else {
                if (item == value) {
                    idx = outerIndex;
                    break;
                }
                ++position;
            }
            ++outerIndex;
        }
        if (idx != -1) {
            Object removed = items.remove(idx);
            observer.onItemRemoved(position, removed);
            return true;
        }
        if (group != null) {
            // The group's observer translates and reports this removal, so no event is fired here.
            return group.remove(value);
        }
        return false;
    }

    @Override
    public ListIterator listIterator(int index) {
        // index equal to size is allowed so the iterator can start at the end.
        if (index < 0 || index > this.size()) {
            throw new IndexOutOfBoundsException("input:" + index + " totle:" + this.size());
        }
        ConcatIterator iterator = new ConcatIterator(items, groupMap, index);
        // Must be set before any outer-level mutation through the iterator, since those notify via
        // owner.observer.
        iterator.owner = this;
        return iterator;
    }

    @Override
    public void add(int index, Object value) {
        int idxOf;
        int listStart;
        // Appending at the flat end skips the walk and puts the item last in the outer list.
        if (index != this.size()) {
            Iterator iterator = items.iterator();
            idxOf = 0;
            listStart = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    idxOf = -1;
                    break;
                }
                Object item = iterator.next();
                if (groupMap.containsKey(item)) {
                    AbstractItemList itemList = (AbstractItemList) item;
                    // Example: for [a, G of size 2], add(2, x) passes a, then find is 1, so x goes
                    // into G at local index 1; add(1, x) instead hits find 0 and x lands in the
                    // outer list in front of G.
                    int find = index - listStart;
                    if (find == 0) {
                        break;
                    }
                    if (find < itemList.size()) {
                        // The group's observer reports the insertion with the translated position,
                        // so returning here avoids a second event.
                        itemList.add(find, value);
                        return;
                    }
                    listStart += itemList.size();
                } else {
                    if (listStart == index) {
                        break;
                    }
                    ++listStart;
                }
                ++idxOf;
            }
        } else {
            idxOf = items.size();
            listStart = this.size();
        }
        // The walk ran out without reaching the requested flat position.
        if (idxOf == -1) {
            throw new IndexOutOfBoundsException("input:" + index + " totle:" + this.size());
        }
        items.add(idxOf, value);
        observer.onItemRangeInserted(listStart, 1);
    }

    @Override
    public Object remove(int index) {
        Iterator iterator = items.iterator();
        int listStart = 0;
        int idxOf = 0;
        AbstractItemList group = null;
        while (true) {
            if (!iterator.hasNext()) {
                idxOf = -1;
                break;
            }
            Object value = iterator.next();
            if (groupMap.containsKey(value)) {
                AbstractItemList itemList = (AbstractItemList) value;
                // Example: for [a, G of size 3, b], remove(2) passes a (listStart 1), then i is 1,
                // so G.remove(1) does the work.
                int i = index - listStart;
                if (i < itemList.size()) {
                    group = itemList;
                    // idxOf is reused here to hold the index local to the group.
                    idxOf = i;
                    break;
                }
                listStart += itemList.size();
            } else {
                if (listStart == index) {
                    break;
                }
                ++listStart;
            }
            ++idxOf;
        }
        if (group != null) {
            return group.remove(idxOf);
        }
        if (idxOf == -1) {
            throw new IndexOutOfBoundsException("input:" + index + " totle:" + this.size());
        }

        Object value = items.remove(idxOf);
        observer.onItemRemoved(listStart, value);
        return value;
    }

    @Override
    public void clear() {
        // Groups stay registered and in place, only emptied; plain items are unlinked from the
        // outer list. Every per-item event is swallowed by the clearing flag.
        clearing = true;
        ListIterator iterator = items.listIterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            if (groupMap.containsKey(value)) {
                AbstractItemList itemList = (AbstractItemList) value;
                itemList.clear();
            } else {
                iterator.remove();
            }
        }
        clearing = false;
        // Issued after the flag is reset so it is not dropped; it recomputes the size and triggers
        // one full refresh.
        observer.onChanged();
    }

    @Override
    public int indexOf(Object value) {
        // Plain items match by identity and groups through their own indexOf; the result is a flat
        // index, skipped groups adding their size.
        int index = 0;
        for (Object item : items) {
            if (groupMap.containsKey(item)) {
                AbstractItemList itemList = (AbstractItemList) item;
                int valuePosition = itemList.indexOf(value);
                if (valuePosition == -1) {
                    index += itemList.size();
                    continue;
                }
                return index + valuePosition;
            }
            if (item == value) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    @Override
    public boolean contains(Object value) {
        int indexOf = indexOf(value);
        return indexOf != -1;
    }

    @Override
    public Object get(int index) {
        // The bound is the cached size, so it is only as current as the last observer callback.
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("input:" + index + " totle:" + this.size());
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (groupMap.containsKey(item)) {
                AbstractItemList itemList = (AbstractItemList) item;
                // Skipping a group subtracts its size, turning index into a local one. Example:
                // for [a, G of size 2, b], get(3) leaves 2 after a, 0 after G, and returns b.
                if (index >= itemList.size()) {
                    index -= itemList.size();
                    continue;
                }
                return itemList.get(index);
            }
            if (index == 0) {
                return item;
            }
            --index;
        }
        // Reached only when the cached size exceeds what the outer list actually holds.
        return null;
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }

    @Override
    public Object set(int index, Object value) {
        Iterator iterator = items.iterator();
        int listStart = 0;
        int idxOf = 0;
        while (true) {
            if (!iterator.hasNext()) {
                idxOf = -1;
                break;
            }
            Object item = iterator.next();
            if (groupMap.containsKey(item)) {
                AbstractItemList itemList = (AbstractItemList) item;
                int i = index - listStart;
                if (i < itemList.size()) {
                    // The group replaces the value and reports the change through its own
                    // observer.
                    return itemList.set(i, value);
                }
                listStart += itemList.size();
            } else {
                if (listStart == index) {
                    break;
                }
                ++listStart;
            }
            ++idxOf;
        }

        if (idxOf == -1) {
            throw new IndexOutOfBoundsException("input:" + index + " totle:" + this.size());
        }

        Object old = items.set(idxOf, value);
        // The count is unchanged, so a one-position change is reported instead of a size refresh.
        this.observer.onItemRangeChanged(listStart);

        return old;
    }

    @Override
    public int size() {
        return this.cachedSize;
    }

    public void setAdapter(MultiTypeAdapter adapter) {
        // The old adapter is detached only if it still shows this list, so a different list set on
        // it afterwards is left alone.
        if (this.adapter != null && this.adapter.getItems() == this) {
            this.adapter.setItems(null);
            this.adapter.notifyDataSetChanged();
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setItems(this);
            adapter.notifyDataSetChanged();
        }
    }

    public void addGroup(ObservableListAdapter<?> group) {
        // Identity lookup makes registering the same group twice a no-op, with no second observer.
        if (!groupMap.containsKey(group)) {
            ListObserver groupObserver = createObserver(group);
            group.addObserver(groupObserver);
            groupMap.put(group, groupObserver);
            // The size before appending is the group's first flat position: with 3 items and a
            // group of 2, inserting is reported at 3 for 2 items and the size becomes 5.
            int size = this.size();
            items.add(group);
            // An empty group is registered without an event; its later inserts arrive through its
            // observer.
            if (!group.isEmpty()) {
                observer.onItemRangeInserted(size, group.size());
            }
        }
    }

    public int computeSize() {
        int size = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            if (groupMap.containsKey(value)) {
                AbstractItemList itemList = (AbstractItemList) value;
                size += itemList.size();
            } else {
                ++size;
            }
        }
        return size;
    }

    public void notifyRangeChanged(int index, int count, Object changes) {
        // Only the start index is checked against the size; an out-of-range start is dropped
        // silently and count is passed as given.
        if (index >= 0 && index < this.size()) {
            observer.onItemRangeChangedWithPayload(index, count, changes);
        }
    }

    // translates a group's local positions into positions in this list
    private ListObserver createObserver(AbstractItemList group) {
        // The group's offset is computed at event time from the entries before it, so the group's
        // own size change does not skew it. When the group is no longer in the outer list,
        // indexOfGroup gives -1 and the event is dropped.
        return new ListObserver() {
            @Override
            public void onItemRangeInserted(int position, int amount) {
                int listLocation = indexOfGroup(group);
                if (listLocation == -1) {
                    return;
                }

                observer.onItemRangeInserted(listLocation + position, amount);
            }

            @Override
            public void onItemRemoved(int position, Object object) {
                int listLocation = indexOfGroup(group);
                if (listLocation == -1) {
                    return;
                }

                observer.onItemRemoved(listLocation + position, object);
            }

            @Override
            public void onItemRangeChanged(int position) {
                int listLocation = indexOfGroup(group);
                if (listLocation == -1) {
                    return;
                }

                observer.onItemRangeChanged(listLocation + position);
            }

            @Override
            public void onChanged() {
                // A whole-list change carries no position, so it is passed on unchanged.
                observer.onChanged();
            }

            @Override
            public void onItemRangeChangedWithPayload(int position, int amount, Object payload) {
                int listLocation = indexOfGroup(group);
                if (listLocation == -1) {
                    return;
                }

                observer.onItemRangeChangedWithPayload(listLocation + position, amount, payload);
            }
        };
    }

    private int indexOfGroup(AbstractItemList group) {
        int idx = 0;
        // Walks an array copy of the outer list, counting each preceding group by its size and
        // each plain item as one.
        Object[] next = items.toArray();
        for (int i = 0, nextLength = next.length; i < nextLength; ++i) {
            Object value = next[i];
            if (group == value) {
                return idx;
            }
            if (groupMap.containsKey(value)) {
                AbstractItemList concatList = (AbstractItemList) value;
                idx += concatList.size();
            } else {
                ++idx;
            }
        }
        return -1;
    }

    /**
     * Flat cursor: outerIterator moves over the outer list, childIterator over the current group,
     * and inChild picks which of them next, previous, the index calls and the mutations use.
     * nextIndex and previousIndex therefore report positions inside the current group or the outer
     * list, not flat positions.
     */
    private static class ConcatIterator implements ListIterator {
        private ListIterator outerIterator;
        private ListIterator childIterator;
        private boolean inChild;
        private IdentityHashMap groupMap;
        private ConcatList owner;

        ConcatIterator(List parent, IdentityHashMap map, int index) {
            inChild = false;
            int idx = 0;
            ListIterator iterator = parent.listIterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (!map.containsKey(value)) {
                    if (idx == index) {
                        // Stepping back makes the next call to next return this plain item.
                        iterator.previous();
                        break;
                    }
                    idx++;
                } else {
                    AbstractItemList concatList = (AbstractItemList) value;
                    if (index >= idx + concatList.size()) {
                        idx += concatList.size();
                    } else {
                        // The outer iterator is left just past this group while the child iterator
                        // sits at the local offset.
                        this.inChild = true;
                        this.childIterator = concatList.listIterator(index - idx);
                        break;
                    }
                }
            }
            this.outerIterator = iterator;
            groupMap = map;
        }

        @Override
        public void add(Object value) {
            if (inChild) {
                childIterator.add(value);
            } else {
                outerIterator.add(value);
                owner.observer.onChanged();
            }
        }

        @Override
        public boolean hasNext() {
            // Moves across group boundaries, entering the next non-empty group and skipping empty
            // ones; a peeked plain item is pushed back. Since next only dispatches on inChild and
            // never crosses a boundary itself, hasNext must be called before next once a group is
            // exhausted.
            if (childIterator != null && childIterator.hasNext()) {
                inChild = true;
                return true;
            }
            childIterator = null;
            while (outerIterator.hasNext()) {
                Object value = outerIterator.next();
                if (groupMap.containsKey(value)) {
                    AbstractItemList itemList = (AbstractItemList) value;
                    childIterator = itemList.listIterator();
                    if (childIterator.hasNext()) {
                        inChild = true;
                        return true;
                    }
                    childIterator = null;
                } else {
                    outerIterator.previous();
                    break;
                }
            }
            inChild = false;
            return outerIterator.hasNext();
        }

        @Override
        public boolean hasPrevious() {
            // Mirror of hasNext: it steps back into the previous non-empty group, starting its
            // child iterator at that group's end.
            if (childIterator != null) {
                if (childIterator.hasPrevious()) {
                    inChild = true;
                    return true;
                }
                // The outer iterator sits past the current group, so step back over it.
                outerIterator.previous();
            }
            childIterator = null;
            while (outerIterator.hasPrevious()) {
                Object value = outerIterator.previous();
                if (groupMap.containsKey(value)) {
                    AbstractItemList itemList = (AbstractItemList) value;
                    childIterator = itemList.listIterator(itemList.size());
                    if (childIterator.hasPrevious()) {
                        // The outer iterator is left past the group, as on forward entry.
                        outerIterator.next();
                        inChild = true;
                        return true;
                    }
                    childIterator = null;
                } else {
                    outerIterator.next();
                    break;
                }
            }
            inChild = false;
            return outerIterator.hasPrevious();
        }

        @Override
        public Object next() {
            // Dispatches to whichever iterator hasNext or hasPrevious last selected.
            if (inChild) {
                return childIterator.next();
            }
            return outerIterator.next();
        }

        @Override
        public int nextIndex() {
            if (inChild) {
                return childIterator.nextIndex();
            }
            return outerIterator.nextIndex();
        }

        @Override
        public Object previous() {
            if (inChild) {
                return childIterator.previous();
            }
            return outerIterator.previous();
        }

        @Override
        public int previousIndex() {
            if (inChild) {
                return childIterator.previousIndex();
            }
            return outerIterator.previousIndex();
        }

        @Override
        public void remove() {
            // A change inside a group is reported by that group's observer; an outer change
            // triggers a full onChanged, which also recomputes the cached size.
            if (inChild) {
                childIterator.remove();
            } else {
                outerIterator.remove();
                owner.observer.onChanged();
            }
        }

        @Override
        public void set(Object obj) {
            if (inChild) {
                childIterator.set(obj);
            } else {
                outerIterator.set(obj);
                owner.observer.onChanged();
            }
        }
    }
}
