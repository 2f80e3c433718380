/*
 * Arranges child views in a fixed grid on a ConstraintLayout by first adding invisible Space
 * guides: one per column, chained horizontally across the parent, and one per row, chained
 * vertically. addToCell pins a view's edges to its column and row guides and records it in a
 * per-cell list keyed row*columnCount+column. It also tags the view with that key so onViewRemoved
 * can drop it from the list. setRowSpace adds a top margin to every row guide after the first.
 */
package app.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import java.util.LinkedList;
import java.util.List;

import org.telegram.messenger.R;

/**
 * A 2-dimensional, grid layout
 */
public class GridLayout extends ConstraintLayout {

    private final int rowCount;
    /**
     * This is the tag key under which each view added through addToCell stores its cell index.
     */
    private static final int VIEW_TAG_KEY = R.id.glide_view_tag;
    /**
     * Column guide ids come first and row guide ids follow. With 3 columns and 2 rows, indices
     * 0..2 are columns and 3..4 are rows.
     */
    private final int[] spaceIds;
    /**
     * Maps a cell index to the list of views placed in that cell.
     */
    private final SparseArray cells = new SparseArray();

    private final int columnCount;

    public GridLayout(Context context, int rowCount, int columnCount) {
        super(context);
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        spaceIds = new int[this.columnCount + this.rowCount];

        // All ids are generated before any guide is built, because each guide refers to the ids of
        // neighbours that are not yet added.
        for (int index = 0; index < spaceIds.length; index++) {
            spaceIds[index] = View.generateViewId();
        }

        // add vertical guide views for each column
        for (int index = 0; index < this.columnCount; index++) {
            Space space = new Space(context);
            space.setId(spaceIds[index]);
            Constraints.LayoutParams spaceLayoutParams = new Constraints.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            );
            spaceLayoutParams.topToTop = Constraints.LayoutParams.PARENT_ID;

            // Each column guide links to its neighbours on both sides, forming a chain from parent
            // start to parent end. Its zero-size MATCH_CONSTRAINT width lets the chain share the
            // parent width among the columns.
            if (index == 0) {
                spaceLayoutParams.startToStart = Constraints.LayoutParams.PARENT_ID;
            } else {
                spaceLayoutParams.startToEnd = spaceIds[index - 1];
            }

            if (index == this.columnCount - 1) {
                spaceLayoutParams.endToEnd = Constraints.LayoutParams.PARENT_ID;
            } else {
                spaceLayoutParams.endToStart = spaceIds[index + 1];
            }


            space.setLayoutParams(spaceLayoutParams);
            addView(space);
        }

        // add horizontal guide views for each row
        for (int index = 0; index < this.rowCount; index++) {
            Space space = new Space(context);
            space.setId(spaceIds[index + this.columnCount]);
            Constraints.LayoutParams params = new Constraints.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            );
            params.startToStart = Constraints.LayoutParams.PARENT_ID;

            if (index == 0) {
                params.topToTop = Constraints.LayoutParams.PARENT_ID;
            } else {
                // Row r's guide sits at spaceIds[columnCount + r], so the previous row is at
                // columnCount + r - 1.
                params.topToBottom = spaceIds[index + this.columnCount - 1];
            }

            if (index == this.rowCount - 1) {
                params.bottomToBottom = Constraints.LayoutParams.PARENT_ID;
            } else {
                params.bottomToTop = spaceIds[index + this.columnCount + 1];
            }

            space.setLayoutParams(params);
            addView(space);
        }
    }

    public List getCell(int row, int column) {
        // Returns null for a cell that has never had a view added.
        return (List) cells.get(row * columnCount + column);
    }

    public void addToCell(View view, int row, int column) {
        // Out-of-range coordinates are silently ignored.
        if (row >= 0 && row < rowCount && column >= 0 && column < columnCount) {
            int startSpaceId = spaceIds[column], topSpaceId = spaceIds[row + columnCount];
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // New params are always built. -2 is WRAP_CONTENT, and an existing width and height
            // are kept while other settings are not carried over.
            if (layoutParams == null) {
                layoutParams = new Constraints.LayoutParams(-2, -2);
            } else {
                layoutParams = new Constraints.LayoutParams(layoutParams.width, layoutParams.height);
            }
            Constraints.LayoutParams wrappedParams = (Constraints.LayoutParams) layoutParams;
            // Constrained dimensions stop a wrap-content view from growing past its cell's bounds.
            wrappedParams.constrainedWidth = true;
            wrappedParams.constrainedHeight = true;
            // Pinning both edges to the same guide centres the view in that column, and likewise
            // in that row.
            wrappedParams.startToStart = startSpaceId;
            wrappedParams.endToEnd = startSpaceId;
            wrappedParams.topToTop = topSpaceId;
            wrappedParams.bottomToBottom = topSpaceId;
            addView(view, wrappedParams);
            int index = row * columnCount + column;
            List list = (List) cells.get(index);
            if (list == null) {
                list = new LinkedList();
                cells.put(index, list);
            }
            list.add(view);
            view.setTag(VIEW_TAG_KEY, index);
        }
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Object tag = view.getTag(VIEW_TAG_KEY);
        // Guide Spaces and views not added through addToCell carry no Integer tag and are skipped.
        if (tag instanceof Integer) {
            List list = (List) cells.get((Integer) tag);
            if (list != null) {
                list.remove(view);
            }
        }
    }

    public void setRowSpace(int margin) {
        // spaceIds.length - columnCount equals rowCount, and with one row or none there is no row
        // after the first to space.
        if (spaceIds.length - columnCount <= 1) {
            return;
        }
        // Starting at columnCount + 1 skips the first row guide. Layout is requested only when the
        // margin actually changes.
        for (int index = columnCount + 1; index < spaceIds.length; index++) {
            View space = findViewById(spaceIds[index]);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) space.getLayoutParams();
            if (params.topMargin != margin) {
                params.topMargin = margin;
                space.requestLayout();
            }
        }
    }

}
