// Stand-in for the host app's l11ll: its list view class; here only the nested adapter base i1lli1_2.
package org.telegram.ui.Components;

import androidx.recyclerview.widget.RecyclerView;

public class l11ll {
    /** A RecyclerView adapter that tells the host list which holders can be selected (clicked). */
    public abstract static class i1lli1_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract boolean ii1lii11(RecyclerView.ViewHolder holder);
    }
}
