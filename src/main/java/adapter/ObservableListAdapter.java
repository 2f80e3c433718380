/*
 * Wraps a backing List and forwards List calls to it; after each mutating call it reports the
 * matching change through changeDispatcher, which notifies the attached MultiTypeAdapter and then
 * the CompositeObserver base, where addObserver registers further observers. Single inserts,
 * removals and sets report exact positions; bulk removals, sort, replaceAll and clear report a
 * whole-list change. Reads, iterators, streams and subList go straight to the backing list, so
 * changes made through them, or through the public list field, are not reported by this class.
 */
package adapter;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public class ObservableListAdapter<T> extends AbstractItemList<T> {
    /**
     * Each callback notifies the attached MultiTypeAdapter first, then the base observer; a single
     * changed position becomes a range of length 1.
     */
    private final CompositeObserver changeDispatcher = new CompositeObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (ObservableListAdapter.this.recyclerAdapter != null) {
                ObservableListAdapter.this.recyclerAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRemoved(int position, Object item) {
            if (ObservableListAdapter.this.recyclerAdapter != null) {
                ObservableListAdapter.this.recyclerAdapter.notifyItemRemoved(position);
            }
            super.onItemRemoved(position, item);
        }

        @Override
        public void onItemRangeChanged(int position) {
            if (ObservableListAdapter.this.recyclerAdapter != null) {
                ObservableListAdapter.this.recyclerAdapter.notifyItemRangeChanged(position, 1);
            }
            super.onItemRangeChanged(position);
        }

        @Override
        public void onChanged() {
            if (ObservableListAdapter.this.recyclerAdapter != null) {
                ObservableListAdapter.this.recyclerAdapter.notifyDataSetChanged();
            }
            super.onChanged();
        }

        @Override
        public void onItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
            if (ObservableListAdapter.this.recyclerAdapter != null) {
                ObservableListAdapter.this.recyclerAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
            super.onItemRangeChangedWithPayload(positionStart, itemCount, payload);
        }
    };
    private MultiTypeAdapter recyclerAdapter;
    /**
     * Writing this field directly skips all notifications; setList swaps it and refreshes.
     */
    public List<T> list;

    public ObservableListAdapter() {
        this(new LinkedList<>());
    }

    /**
     * The given list is stored as the backing list, not copied.
     */
    public ObservableListAdapter(List<T> list) {
        this.list = list;
    }

    public void addObserver(ListObserver listObserver) {
        this.changeDispatcher.registerObserver(listObserver);
    }

    public MultiTypeAdapter getRecyclerAdapter() {
        return this.recyclerAdapter;
    }

    /**
     * Unlike CompositeAdapter, the adapter is given the raw backing list rather than this wrapper,
     * so the detach check compares against list. Passing null only detaches.
     */
    public void setRecyclerAdapter(MultiTypeAdapter multiTypeAdapter) {
        MultiTypeAdapter multiTypeAdapter2 = this.recyclerAdapter;
        if (multiTypeAdapter2 != null && multiTypeAdapter2.getItems() == this.list) {
            this.recyclerAdapter.setItems(null);
            this.recyclerAdapter.notifyDataSetChanged();
        }
        this.recyclerAdapter = multiTypeAdapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.setItems(this.list);
            this.recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Points the attached adapter at the new list before the full refresh so the refresh reads the
     * new contents.
     */
    public void setList(List<T> list) {
        this.list = list;
        MultiTypeAdapter multiTypeAdapter = this.recyclerAdapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.setItems(list);
        }
        this.changeDispatcher.onChanged();
    }

    /**
     * positionEnd is inclusive: 2 to 5 reports 4 items from position 2, with no payload.
     */
    public void notifyRangeChanged(int positionStart, int positionEnd) {
        this.changeDispatcher.onItemRangeChangedWithPayload(positionStart, (positionEnd - positionStart) + 1, null);
    }

    /**
     * Same inclusive count, with the payload boxed as an Integer.
     */
    public void notifyRangeChangedWithPayload(int positionStart, int positionEnd, int payload) {
        this.changeDispatcher.onItemRangeChangedWithPayload(positionStart, (positionEnd - positionStart) + 1, Integer.valueOf(payload));
    }

    public void notifyDataSetChanged() {
        this.changeDispatcher.onChanged();
    }

    /**
     * An out-of-range index throws from the list before anything is reported.
     */
    @Override
    public void add(int index, T element) {
        this.list.add(index, element);
        this.changeDispatcher.onItemRangeInserted(index, 1);
    }

    /**
     * The old size is the new item's position: with 3 items, the insert is reported at 3. Nothing
     * is reported if the list refuses the item.
     */
    @Override
    public boolean add(T obj) {
        int size = this.list.size();
        if (!this.list.add(obj)) {
            return false;
        }
        this.changeDispatcher.onItemRangeInserted(size, 1);
        return true;
    }

    /**
     * The count is read from the collection; an empty collection leaves the list unchanged, so
     * addAll returns false and nothing is reported.
     */
    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        int size = collection.size();
        if (!this.list.addAll(index, collection)) {
            return false;
        }
        this.changeDispatcher.onItemRangeInserted(index, size);
        return true;
    }

    /**
     * The old size is where the appended block starts.
     */
    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int size = this.list.size();
        int size2 = collection.size();
        if (!this.list.addAll(collection)) {
            return false;
        }
        this.changeDispatcher.onItemRangeInserted(size, size2);
        return true;
    }

    /**
     * Reports a whole-list change even when the list was already empty.
     */
    @Override
    public void clear() {
        this.list.clear();
        this.changeDispatcher.onChanged();
    }

    @Override
    public boolean contains(Object obj) {
        return this.list.contains(obj);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return this.list.containsAll(collection);
    }

    @Override
    public void forEach(Consumer<? super T> consumer) {
        this.list.forEach(consumer);
    }

    @Override
    public T get(int index) {
        return this.list.get(index);
    }

    @Override
    public int indexOf(Object obj) {
        return this.list.indexOf(obj);
    }

    @Override
    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return this.list.iterator();
    }

    @Override
    public int lastIndexOf(Object obj) {
        return this.list.lastIndexOf(obj);
    }

    @Override
    public ListIterator<T> listIterator() {
        return this.list.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return this.list.listIterator(index);
    }

    @Override
    public Stream<T> parallelStream() {
        return this.list.parallelStream();
    }

    /**
     * The removed element travels with its position to the observers.
     */
    @Override
    public T remove(int index) {
        T remove = this.list.remove(index);
        this.changeDispatcher.onItemRemoved(index, remove);
        return remove;
    }

    /**
     * Finds the first equal element and removes it by index so its position can be reported; no
     * match returns false without touching the list.
     */
    @Override
    public boolean remove(Object obj) {
        int indexOf = this.list.indexOf(obj);
        if (indexOf < 0) {
            return false;
        }
        this.changeDispatcher.onItemRemoved(indexOf, this.list.remove(indexOf));
        return true;
    }

    /**
     * Removed elements may be scattered, so a whole-list change is reported, and only when the
     * list changed.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        if (!this.list.removeAll(collection)) {
            return false;
        }
        this.changeDispatcher.onChanged();
        return true;
    }

    @Override
    public boolean removeIf(Predicate<? super T> predicate) {
        if (!this.list.removeIf(predicate)) {
            return false;
        }
        this.changeDispatcher.onChanged();
        return true;
    }

    /**
     * Always reports a whole-list change, even if no element was replaced.
     */
    @Override
    public void replaceAll(UnaryOperator<T> unaryOperator) {
        this.list.replaceAll(unaryOperator);
        this.changeDispatcher.onChanged();
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        if (!this.list.retainAll(collection)) {
            return false;
        }
        this.changeDispatcher.onChanged();
        return true;
    }

    /**
     * Reported as a change at one position; the previous element is returned.
     */
    @Override
    public T set(int index, T element) {
        T obj2 = this.list.set(index, element);
        this.changeDispatcher.onItemRangeChanged(index);
        return obj2;
    }

    @Override
    public int size() {
        return this.list.size();
    }

    /**
     * Every position may move, so a whole-list change is reported.
     */
    @Override
    public void sort(Comparator<? super T> comparator) {
        this.list.sort(comparator);
        this.changeDispatcher.onChanged();
    }

    @Override
    public Spliterator<T> spliterator() {
        return this.list.spliterator();
    }

    @Override
    public Stream<T> stream() {
        return this.list.stream();
    }

    /**
     * The view is backed by the list; edits through it are not reported.
     */
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return this.list.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return this.list.toArray();
    }

    @Override
    public <A> A[] toArray(A[] objArr) {
        return this.list.toArray(objArr);
    }

    @Override
    public <A> A[] toArray(IntFunction<A[]> intFunction) {
        return this.list.toArray(intFunction);
    }
}
