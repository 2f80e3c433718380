// Stand-in for the host app's bot web view sheet: a dialog naming the bot whose web app it would
// show (no web page is loaded here).
package org.telegram.ui.bots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class ii11il1l_2 extends Dialog {
    private ll111i_2 props;

    public ii11il1l_2(Context context, Theme.ResourcesProvider resourcesProvider) {
        super(context);
    }

    /** Whether the sheet may expand to full screen. */
    public void i1liill1(boolean value) {
    }

    /** Whether it opens as a side-menu web app. */
    public void i1i1l11l(boolean value) {
    }

    /** The activity it belongs to. */
    public void i1ilii11(Activity activity) {
    }

    /** Requests the bot's web view for the screen. */
    public void il1illli(BaseFragment fragment, ll111i_2 props) {
        this.props = props;
        TextView view = new TextView(getContext());
        int pad = AndroidUtilities.dp(24);
        view.setPadding(pad, pad, pad, pad);
        view.setText(props.shortName);
        setContentView(view);
    }

    /** This sheet if it shows the same bot's web app, else null. */
    public ii11il1l_2 ll1li1l(ll111i_2 other) {
        return isShowing() && props != null && props.botId == other.botId ? this : null;
    }
}
