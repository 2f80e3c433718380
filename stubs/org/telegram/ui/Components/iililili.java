// Stand-in for the host app's list layout manager under its scrambled name: a vertical list that
// lays out extra space (ll1il1i) beyond the screen, asking its subclass first (ilill1li).
package org.telegram.ui.Components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class iililili extends LinearLayoutManager {
    private int extraSpace;

    public iililili(Context context, int type, RecyclerView recyclerView) {
        super(context, RecyclerView.VERTICAL, false);
    }

    /** Called before each layout pass. */
    public void ilill1li() {
    }

    public void ll1il1i(int extra) {
        extraSpace = extra;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        ilill1li();
        super.onLayoutChildren(recycler, state);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        extraLayoutSpace[1] += extraSpace;
    }
}
