// Stand-in for a host app layout manager under its scrambled name: a vertical linear layout manager
// of a list (the host's also lets the last row fill the list's height).
package org.telegram.ui.Components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class iililili extends LinearLayoutManager {
    public iililili(Context context, int additionalHeight, RecyclerView listView) {
        super(context, VERTICAL, false);
    }
}
