// Stand-in for the host app's FragmentContextView (the bar of a playing track or a running call
// above a screen's content): nothing plays or calls here, so the bar stays hidden.
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.BaseFragment;

public class FragmentContextView extends FrameLayout {
    private FragmentContextView additionalContextView;

    public FragmentContextView(Context context, BaseFragment parentFragment, ViewGroup container, boolean location, Object resourcesProvider) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setShowType(int type) {
    }

    public void setHitsType(int type) {
    }

    public void setAdditionalContextView(FragmentContextView contextView) {
        additionalContextView = contextView;
    }
}
