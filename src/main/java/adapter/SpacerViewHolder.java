/*
 * Holder around an empty Space view sized 0 by 0, which MultiTypeAdapter creates when a view type
 * has no factory or holder creation throws ClassCastException.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

public class SpacerViewHolder extends BaseViewHolder<Object> {
    public SpacerViewHolder(View v, Item host) {
        super(v);
        this.host = host;
    }

    public static SpacerViewHolder createSpacer(ViewGroup parent, Item host) {
        Space space = new Space(parent.getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return new SpacerViewHolder(space, host);
    }
}
