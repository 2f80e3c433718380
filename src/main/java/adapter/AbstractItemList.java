package adapter;

import java.util.AbstractList;

/**
 * Base of the adapter lists (ObservableListAdapter, ConcatList, CompositeAdapter): a list whose
 * subclasses report their changes to an attached adapter.
 */
public abstract class AbstractItemList<T> extends AbstractList<T> {
}
