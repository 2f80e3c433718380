// Stand-in for the host app's list layout manager that makes the last row fill what is left of the
// list's height (scrambled name iililili): a vertical list here, with no filling.
package org.telegram.ui.Components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class iililili extends LinearLayoutManager {
    public iililili(Context context, int additionalHeight, RecyclerView listView) {
        super(context, VERTICAL, false);
    }
}
