// Stand-in for the host app's add-by-phone dialog (scrambled name i1i1ll11): a field for a phone
// number. The messenger's contact import is not here, so the stand-in dialog only takes the number.
package org.telegram.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.BaseFragment;

public class i1i1ll11 extends Dialog {
    public i1i1ll11(BaseFragment fragment, Context context, boolean hideName, int type) {
        super(context);
        EditText phone = new EditText(context);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("+1 555 0100");
        int pad = AndroidUtilities.dp(24);
        phone.setPadding(pad, pad, pad, pad);
        setContentView(phone);
    }
}
