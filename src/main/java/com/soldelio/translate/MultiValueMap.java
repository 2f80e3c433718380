/*
 * Multimap from a long key to a LinkedList of values, stored in a LongSparseArray. Removals drop a
 * key whose list becomes empty, so each stored list is non-empty. Lookups call the passed value's
 * equals on each element, so a probe of another type, such as IntKey, can match stored values.
 */
package com.soldelio.translate;

import android.util.LongSparseArray;

import java.util.LinkedList;
import java.util.List;

public class MultiValueMap {
    private LongSparseArray entries = new LongSparseArray();

    private List getOrCreateList(long key) {
        List list = (List) entries.get(key);
        if (list == null) {
            list = new LinkedList();
            entries.put(key, list);
        }
        return list;
    }

    /**
     * Returns the stored element, not the probe, or null when the key or a match is absent.
     */
    public Object takeValue(long key, Object value) {
        List list = (List) entries.get(key);
        if (list != null) {
            int idx = list.indexOf(value);
            if (idx >= 0) {
                Object removed = list.remove(idx);
                if (list.isEmpty()) {
                    entries.remove(key);
                }
                return removed;
            }
            return null;
        }
        return null;
    }

    public boolean containsValue(long key, Object value) {
        List list = (List) entries.get(key);
        if (list != null) {
            return list.contains(value);
        }
        return false;
    }

    public boolean removeValue(long key, Object value) {
        List list = (List) entries.get(key);
        if (list != null && list.remove(value)) {
            if (list.isEmpty()) {
                entries.remove(key);
            }
            return true;
        }
        return false;
    }

    public void addValue(long key, Object value) {
        getOrCreateList(key).add(value);
    }

    /**
     * Hands the list to the caller and forgets the key; null when the key has no list.
     */
    public List removeAllFor(long key) {
        int idx = entries.indexOfKey(key);
        if (idx >= 0) {
            List list = (List) entries.valueAt(idx);
            entries.removeAt(idx);
            return list;
        }
        return null;
    }

    public void clear() {
        entries.clear();
    }

    /**
     * Returns the old array intact and installs a fresh one, so the caller can walk the old
     * entries while new adds go elsewhere.
     */
    public LongSparseArray drainAll() {
        LongSparseArray old = entries;
        entries = new LongSparseArray();
        return old;
    }
}
