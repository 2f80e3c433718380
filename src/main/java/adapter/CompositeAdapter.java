/*
 * Presents an ordered tree of Section objects as one flat item list, where an item's flat position
 * is its index inside its own section plus the item counts of all sections before it. Reads such
 * as get and size walk the top-level sections and sum getItemCount. Changes go through
 * changeDispatcher, which tells the attached MultiTypeAdapter and then its base observer. Nested
 * inserts and visits share one OffsetObserver whose offset is raised before each recursive call
 * and lowered after, so nested code reports section-local positions that arrive as flat ones.
 */
package adapter;

import androidx.arch.core.util.Function;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class CompositeAdapter extends AbstractItemList<Object> {
    /**
     * Every change this list reports passes through here: each callback first notifies the
     * attached MultiTypeAdapter, if any, then hands the same event to the CompositeObserver base.
     * onItemRangeChanged covers one position, so it becomes a range of length 1.
     */
    private final CompositeObserver changeDispatcher = new CompositeObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (CompositeAdapter.this.recyclerAdapter != null) {
                CompositeAdapter.this.recyclerAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRemoved(int position, Object item) {
            if (CompositeAdapter.this.recyclerAdapter != null) {
                CompositeAdapter.this.recyclerAdapter.notifyItemRemoved(position);
            }
            super.onItemRemoved(position, item);
        }

        @Override
        public void onItemRangeChanged(int position) {
            if (CompositeAdapter.this.recyclerAdapter != null) {
                CompositeAdapter.this.recyclerAdapter.notifyItemRangeChanged(position, 1);
            }
            super.onItemRangeChanged(position);
        }

        @Override
        public void onChanged() {
            if (CompositeAdapter.this.recyclerAdapter != null) {
                CompositeAdapter.this.recyclerAdapter.notifyDataSetChanged();
            }
            super.onChanged();
        }

        @Override
        public void onItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
            if (CompositeAdapter.this.recyclerAdapter != null) {
                CompositeAdapter.this.recyclerAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
            super.onItemRangeChangedWithPayload(positionStart, itemCount, payload);
        }
    };
    /**
     * One instance is shared by every nested putSection and visit call; it starts at offset 0 and
     * each traversal step undoes its own increase.
     */
    private final OffsetObserver offsetObserver;
    private MultiTypeAdapter recyclerAdapter;
    /**
     * Top-level sections in display order.
     */
    private List sections;

    public CompositeAdapter() {
        OffsetObserver offsetObserver2 = new OffsetObserver(this.changeDispatcher);
        this.offsetObserver = offsetObserver2;
        this.sections = new LinkedList();
    }

    private static Boolean hasSectionId(int id, Section section) {
        return section.sectionId == id;
    }

    private static int compareSectionIds(Comparator<Integer> comparator, Section section, Section section2) {
        return comparator.compare(section.sectionId, section2.sectionId);
    }

    /**
     * Reports a whole-list change rather than ranged removals.
     */
    @Override
    public void clear() {
        this.sections.clear();
        this.changeDispatcher.onChanged();
    }

    /**
     * Subtracts each section's count until the index falls inside one; with counts 3 and 5, get(4)
     * skips the first (4 - 3 = 1) and returns item 1 of the second. An index at or past the total
     * throws.
     */
    @Override
    public Object get(int i) {
        int i2 = i;
        Iterator it = this.sections.iterator();
        while (it.hasNext()) {
            Section section = (Section) it.next();
            int itemCount = section.getItemCount();
            if (i2 < itemCount) {
                return section.getItem(i2);
            }
            i2 -= itemCount;
        }
        throw new IndexOutOfBoundsException("index:" + i + " total:" + size());
    }

    // With a null parent id the section is placed at top level, otherwise it is handed to the matching composite section
    public boolean putSection(Integer num, Section section, Comparator<Integer> comparator) {
        int i = 0;
        if (num == null) {
            // Sorted insert, with i tracking the flat start of the current section. With ids 1 and
            // 3 holding 2 and 4 items and natural order, inserting id 2 passes id 1 (i becomes 2),
            // stops at id 3 and reports 2 items inserted at position 2.
            if (comparator != null) {
                ListIterator listIterator = this.sections.listIterator();
                Comparator<Section> sectionComparator = (first, second) -> compareSectionIds(comparator, first, second);
                while (listIterator.hasNext()) {
                    Section section2 = (Section) listIterator.next();
                    int compare = sectionComparator.compare(section2, section);
                    // An equal id replaces the existing section in place; the item counts may
                    // differ, so the whole list is reported changed.
                    if (compare == 0) {
                        listIterator.remove();
                        listIterator.add(section);
                        this.changeDispatcher.onChanged();
                        return true;
                    } else if (compare > 0) {
                        // Steps back over the larger section so the new one goes before it.
                        listIterator.previous();
                        listIterator.add(section);
                        this.changeDispatcher.onItemRangeInserted(i, section.getItemCount());
                        return true;
                    } else {
                        i += section2.getItemCount();
                    }
                }
            } else {
                ListIterator listIterator2 = this.sections.listIterator();
                while (true) {
                    if (!listIterator2.hasNext()) {
                        break;
                    }
                    Section section3 = (Section) listIterator2.next();
                    if (section3.sectionId == section.sectionId) {
                        listIterator2.remove();
                        listIterator2.add(section);
                        this.changeDispatcher.onChanged();
                        return true;
                    }
                    i += section3.getItemCount();
                }
            }
            // Reached when nothing matched or sorted after the new section; i now equals the total
            // count, so the insert is reported at the end.
            this.sections.add(section);
            this.changeDispatcher.onItemRangeInserted(i, section.getItemCount());
            return true;
        }
        // Nested target: each top-level section is asked in turn to place it under the composite
        // section with id num; false means none accepted and nothing changed.
        boolean z = false;
        ListIterator listIterator3 = this.sections.listIterator();
        while (true) {
            if (!listIterator3.hasNext()) {
                break;
            }
            Section section4 = (Section) listIterator3.next();
            OffsetObserver offsetObserver2 = this.offsetObserver;
            // Raises the shared offset by the items before this section so its reports become flat
            // positions, then undoes the raise.
            offsetObserver2.offset = i + offsetObserver2.offset;
            z = section4.putSection(num, section, comparator, this.offsetObserver);
            OffsetObserver offsetObserver3 = this.offsetObserver;
            offsetObserver3.offset -= i;
            if (z) {
                break;
            }
            i += section4.getItemCount();
        }
        return z;
    }

    /**
     * The old adapter is emptied only while it still shows this list. The new one reads items
     * straight from this object, which is why get and size walk the sections; null just detaches.
     */
    public void setRecyclerAdapter(MultiTypeAdapter multiTypeAdapter) {
        MultiTypeAdapter multiTypeAdapter2 = this.recyclerAdapter;
        if (multiTypeAdapter2 != null && multiTypeAdapter2.getItems() == this) {
            this.recyclerAdapter.setItems(null);
            this.recyclerAdapter.notifyDataSetChanged();
        }
        this.recyclerAdapter = multiTypeAdapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.setItems(this);
            this.recyclerAdapter.notifyDataSetChanged();
        }
    }

    public CompositeObserver getChangeDispatcher() {
        return this.changeDispatcher;
    }

    /**
     * Depth-first search in display order; a section matching the predicate gets the visitor with
     * the observer set to its flat start. Stops at the first visitor that returns true.
     */
    public boolean visitSections(Function<Section, Boolean> function, SectionVisitor sectionVisitor) {
        int i = 0;
        for (Section section : (List<Section>) this.sections) {
            this.offsetObserver.offset += i;
            boolean visited = section.visit(function, sectionVisitor, this.offsetObserver);
            OffsetObserver offsetObserver2 = this.offsetObserver;
            offsetObserver2.offset -= i;
            if (visited) {
                return true;
            }
            i += section.getItemCount();
        }
        return false;
    }

    /**
     * Searches top-level sections only, returning the first match or null.
     */
    public Section findSectionById(int id) {
        for (Section section : (List<Section>) this.sections) {
            if (section.sectionId == id) {
                return section;
            }
        }
        return null;
    }

    public boolean addSection(Section section) {
        return putSection(null, section, null);
    }

    /**
     * A matching section returns its visitor's result directly, so its children are not searched,
     * and false moves on to later sections.
     */
    public boolean visitSectionById(int id, SectionVisitor sectionVisitor) {
        return visitSections(section -> hasSectionId(id, section), sectionVisitor);
    }

    /**
     * Identity match over top-level sections only; returns the flat start or -1.
     */
    public int positionOfSection(Section section) {
        int i = 0;
        for (Section section2 : (List<Section>) this.sections) {
            if (section2 == section) {
                return i;
            }
            i += section2.getItemCount();
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        for (Section section : (List<Section>) this.sections) {
            if (section.getItemCount() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int size() {
        int i = 0;
        for (Section section : (List<Section>) this.sections) {
            i += section.getItemCount();
        }
        return i;
    }

    /**
     * Receives a matching section and an observer taking positions relative to that section;
     * returning true ends the walk.
     */
    public interface SectionVisitor<S extends Section> {
        boolean visit(S section, ListObserver listObserver);
    }

    // Forwards changes to the target with positions shifted by the current offset
    static class OffsetObserver extends ListObserver {
        final ListObserver target;
        /**
         * Added to each forwarded position; set and restored by the traversal code.
         */
        int offset;

        OffsetObserver(ListObserver listObserver) {
            this.offset = 0;
            this.target = listObserver;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            this.target.onItemRangeInserted(this.offset + positionStart, itemCount);
        }

        @Override
        public void onItemRemoved(int position, Object item) {
            this.target.onItemRemoved(this.offset + position, item);
        }

        @Override
        public void onItemRangeChanged(int position) {
            this.target.onItemRangeChanged(this.offset + position);
        }

        @Override
        public void onChanged() {
            this.target.onChanged();
        }

        @Override
        public void onItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
            this.target.onItemRangeChangedWithPayload(this.offset + positionStart, itemCount, payload);
        }
    }
}
