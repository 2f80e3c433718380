// Stand-in for the host app's message input field (scrambled name ii1lil1i): the edit box of the
// chat screen.
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.EditText;

public class ii1lil1i extends EditText {
    public ii1lil1i(Context context) {
        super(context);
    }
}
