/*
 * Read-only collection base. Every mutator throws UnsupportedOperationException. toArray sizes the
 * output array and then fills it through the subclass's copyInto, or copies a range of the backing
 * array directly when a subclass exposes one through getBackingArray, getStartIndex and
 * getEndIndex.
 */
package app.translate4;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableArrayCollection extends AbstractCollection implements Serializable {
    private static final Object[] EMPTY_ARRAY = new Object[0];

    ImmutableArrayCollection() {
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fills the array from the given index; toArray always passes 0 after making the array large
     * enough.
     */
    abstract int copyInto(Object[] objArr, int i);

    @Override // java.util.AbstractCollection, java.util.Collection
    public abstract boolean contains(Object obj);

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        // Throws NullPointerException on a null array before any other work.
        objArr.getClass();
        int size = size();
        int length = objArr.length;
        // For example, size 3 with an empty array: a backing array is copied from start to end
        // index into the argument's runtime type; otherwise a new array of length 3 is allocated
        // and filled.
        if (length < size) {
            Object[] backingArray = getBackingArray();
            if (backingArray != null) {
                return Arrays.copyOfRange(backingArray, getStartIndex(), getEndIndex(), objArr.getClass());
            }
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        } else if (length > size) {
            // For example, size 3 with a length-5 array: index 3 is set to null to mark where the
            // elements end.
            objArr[size] = null;
        }
        copyInto(objArr, 0);
        return objArr;
    }

    int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    /**
     * The default null sends toArray down the allocation path. A subclass that returns an array
     * must also override getStartIndex and getEndIndex, which otherwise throw.
     */
    Object[] getBackingArray() {
        return null;
    }

    int getStartIndex() {
        throw new UnsupportedOperationException();
    }
}
