/*
 * Nodes of a section tree: a leaf supplies its own items through getLocalCount and getLocalItem,
 * while a composite section ignores those and concatenates its children's items in order. Counts
 * and lookups are recomputed by walking the children on every call. visit and putSection are the
 * recursive halves of CompositeAdapter's traversal and share its OffsetObserver, raising its
 * offset by the items of earlier siblings around each child call and lowering it after, so each
 * level reports positions relative to itself.
 */
package adapter;

import androidx.arch.core.util.Function;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class Section {
    /**
     * Fixed at construction; putSection refuses leaves, so a leaf's children list stays empty.
     */
    public final boolean composite;
    private final List children;
    public final int sectionId;

    /**
     * Creates a leaf section.
     */
    public Section(int i) {
        this(i, false);
    }

    public Section(int i, boolean z) {
        this.children = new LinkedList();
        this.sectionId = i;
        this.composite = z;
    }

    private static int compareSections(Comparator<Integer> comparator, Section section, Section section2) {
        return comparator.compare(Integer.valueOf(section.sectionId), Integer.valueOf(section2.sectionId));
    }

    /**
     * A composite's count is the recursive sum over its children, not its local count.
     */
    public int getItemCount() {
        if (!this.composite) {
            return getLocalCount();
        }
        Iterator it = this.children.iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((Section) it.next()).getItemCount();
        }
        return i;
    }

    public abstract int getLocalCount();

    public abstract Object getLocalItem(int i);

    /**
     * With children holding 2 and 3 items, getItem(3) skips the first (3 - 2 = 1) and returns item
     * 1 of the second; an index at or past the total throws with this section's id in the message.
     */
    public Object getItem(int i) {
        if (!this.composite) {
            return getLocalItem(i);
        }
        Iterator it = this.children.iterator();
        int i2 = i;
        while (it.hasNext()) {
            Section section = (Section) it.next();
            int itemCount = section.getItemCount();
            if (i2 < itemCount) {
                return section.getItem(i2);
            }
            i2 -= itemCount;
        }
        throw new IndexOutOfBoundsException(this.sectionId + " index:" + i + " total:" + getItemCount());
    }

    /**
     * When this section matches, its visitor's result is returned and the children are not
     * searched; the observer's offset is then this section's flat start.
     */
    boolean visit(Function<Section, Boolean> function, CompositeAdapter.SectionVisitor sectionVisitor, CompositeAdapter.OffsetObserver offsetObserver) {
        if (function.apply(this).booleanValue()) {
            return sectionVisitor.visit(this, offsetObserver);
        }
        int i = 0;
        for (Section section : (List<Section>) this.children) {
            offsetObserver.offset += i;
            boolean visit = section.visit(function, sectionVisitor, offsetObserver);
            offsetObserver.offset -= i;
            if (visit) {
                return true;
            }
            i += section.getItemCount();
        }
        return false;
    }

    /**
     * Leaves return false. num is unboxed, so it must not be null; CompositeAdapter calls this
     * only with a parent id.
     */
    boolean putSection(Integer num, Section section, Comparator<Integer> comparator, CompositeAdapter.OffsetObserver offsetObserver) {
        int i = 0;
        if (!this.composite) {
            return false;
        }
        // Inserting into this section uses the same rules as CompositeAdapter's top level: sorted
        // or appended, an equal id replaces in place with a whole-list change, and positions are
        // relative to this section's start.
        if (num.intValue() == this.sectionId) {
            if (comparator != null) {
                ListIterator listIterator = this.children.listIterator();
                Comparator<Section> sectionComparator = (first, second) -> compareSections(comparator, first, second);
                while (listIterator.hasNext()) {
                    Section section2 = (Section) listIterator.next();
                    int compare = sectionComparator.compare(section2, section);
                    if (compare == 0) {
                        listIterator.remove();
                        listIterator.add(section);
                        offsetObserver.onChanged();
                        return true;
                    } else if (compare > 0) {
                        listIterator.previous();
                        listIterator.add(section);
                        offsetObserver.onItemRangeInserted(i, section.getItemCount());
                        return true;
                    } else {
                        i += section2.getItemCount();
                    }
                }
            } else {
                ListIterator listIterator2 = this.children.listIterator();
                while (true) {
                    if (!listIterator2.hasNext()) {
                        break;
                    }
                    Section section3 = (Section) listIterator2.next();
                    if (section3.sectionId == section.sectionId) {
                        listIterator2.remove();
                        listIterator2.add(section);
                        offsetObserver.onChanged();
                        return true;
                    }
                    i += section3.getItemCount();
                }
            }
            this.children.add(section);
            offsetObserver.onItemRangeInserted(i, section.getItemCount());
            return true;
        }
        boolean z = false;
        ListIterator listIterator3 = this.children.listIterator();
        while (true) {
            if (!listIterator3.hasNext()) {
                break;
            }
            Section section4 = (Section) listIterator3.next();
            // Raises the offset by the items before this child so its reports land at the right
            // place, then lowers it again.
            offsetObserver.offset = i + offsetObserver.offset;
            boolean putSection = section4.putSection(num, section, comparator, offsetObserver);
            offsetObserver.offset -= i;
            z = putSection;
            if (putSection) {
                break;
            }
            i += section4.getItemCount();
        }
        return z;
    }
}
