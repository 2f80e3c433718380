/*
 * Creates view holders for items picked by class or by a matcher, and may register extra matchers,
 * each numbered from 1 up to 1000 in order of addition. positionFor adds the offset set by
 * setOffset to the number of the first extra matcher accepting the object, or 0 if none does;
 * createHolder subtracts the offset again before calling createViewHolder.
 */
package adapter;

import android.view.ViewGroup;

import java.util.LinkedList;

public abstract class TypedAdapter<T> {
    private final LinkedList<Matcher<? super T>> matchers = new LinkedList<>();
    private final Class<?> itemClass;
    private final Matcher<? super T> matcher;
    private int offset;

    public TypedAdapter(Class<?> cls) {
        this.itemClass = cls;
        this.matcher = null;
    }

    public TypedAdapter(Matcher<? super T> matcher) {
        this.itemClass = null;
        this.matcher = matcher;
    }

    // 1-based index of the first matcher accepting the object, 0 if none does
    private int matchPosition(T obj) {
        for (int i = 0; i < this.matchers.size(); i++) {
            if (this.matchers.get(i).matches(obj)) {
                return i + 1;
            }
        }
        return 0;
    }

    void setOffset(int i) {
        this.offset = i;
    }

    protected abstract BaseViewHolder<?> createViewHolder(ViewGroup viewGroup, int i);

    /**
     * Refuses a further matcher once 1000 exist and returns 0; otherwise returns the new matcher's
     * number.
     */
    protected int addMatcher(Matcher<? super T> extraMatcher) {
        if (this.matchers.size() > 999) {
            return 0;
        }
        this.matchers.add(extraMatcher);
        return this.matchers.size();
    }

    public Class<?> getItemClass() {
        return this.itemClass;
    }

    public Matcher<? super T> getMatcher() {
        return this.matcher;
    }

    /**
     * With offset 10, 12 arrives at createViewHolder as 2; values at or below the offset pass
     * through unchanged.
     */
    BaseViewHolder<?> createHolder(ViewGroup viewGroup, Item item, int i) {
        BaseViewHolder<?> createViewHolder = createViewHolder(viewGroup, i > this.offset ? i - this.offset : i);
        createViewHolder.host = item;
        return createViewHolder;
    }

    int positionFor(Object obj) {
        return this.offset + matchPosition((T) obj);
    }

    public interface Matcher<T> {
        boolean matches(T obj);
    }
}
