// Stand-in for a host app view under its scrambled name: the empty/progress container of a list.
// It holds a progress view (the caller adds it), an image, a title and a subtitle, and shows either
// the progress view or the image and texts.
package org.telegram.ui.Components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iiiiii11 extends FrameLayout {
    /** The title line. */
    public final TextView i1lli1;
    /** The subtitle line. */
    public final TextView illll1l1;
    /** The image above the texts; it shows nothing until the caller gives it a drawable. */
    public final ImageView imageView;
    private final View progressView;
    private final LinearLayout textLayout;

    /**
     * The type is ignored here; the host app's view picks the sticker it shows by it.
     */
    public iiiiii11(Context context, View progressView, int type) {
        super(context);
        this.progressView = progressView;
        textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER);
        i1lli1 = new TextView(context);
        illll1l1 = new TextView(context);
        imageView = new ImageView(context);
        textLayout.addView(imageView);
        textLayout.addView(i1lli1);
        textLayout.addView(illll1l1);
        addView(textLayout, LayoutHelper.createFrame(-1, -1));
    }

    /** Colours the title and subtitle by theme key; the stand-in has no button to colour. */
    public void iiliiill(int titleKey, int subtitleKey, int buttonKey, int buttonTextKey) {
        i1lli1.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(titleKey));
        illll1l1.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(subtitleKey));
    }

    /** Shows the progress view (true) or the texts (false); the stand-in never animates. */
    public void i1lli1(boolean showProgress, boolean animated) {
        progressView.setVisibility(showProgress ? VISIBLE : GONE);
        textLayout.setVisibility(showProgress ? GONE : VISIBLE);
    }

    public void i1iii11l(boolean showProgress) {
        i1lli1(showProgress, false);
    }
}
