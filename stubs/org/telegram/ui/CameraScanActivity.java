// Stand-in for the host app's CameraScanActivity, the QR code scanner shown in a bottom sheet. There
// is no camera here: the sheet has a field for the text a code holds, and "Read" reads it as the
// camera would read a code in view. Once the delegate shows the sheet's button, tapping it confirms
// the code and closes the sheet.
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.arch.core.util.Function;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.iiiilii_2;

public class CameraScanActivity extends BaseFragment {

    /** Hears what the scanner reads. */
    public interface ll1il1i_2 {
        /** A read found no code; true when the delegate handled it. */
        boolean ilill1li(BaseFragment fragment, boolean buttonVisible, Function<Boolean, Void> setButtonVisible);

        /** A code was read; true when the delegate handled it. */
        boolean iiil1i1i(BaseFragment fragment, String content, boolean buttonVisible, Function<Boolean, Void> setButtonVisible);

        /** The user confirmed the code read with the sheet's button. */
        void i1i1ill(String content);
    }

    private final Activity activity;
    private final ll1il1i_2 delegate;
    private final iiiilii_2 sheet;

    private CameraScanActivity(Activity activity, iiiilii_2 sheet, ll1il1i_2 delegate) {
        this.activity = activity;
        this.sheet = sheet;
        this.delegate = delegate;
    }

    /** Shows the scanner in a sheet over the fragment; null when the fragment is not shown. */
    public static iiiilii_2 illlliii(BaseFragment fragment, boolean gallery, int type, ll1il1i_2 delegate) {
        Activity activity = fragment.getParentActivity();
        if (activity == null) {
            return null;
        }
        iiiilii_2 sheet = new iiiilii_2(activity);
        CameraScanActivity scanner = new CameraScanActivity(activity, sheet, delegate);
        sheet.relateFragment = scanner;
        sheet.setContentView(scanner.createView(activity));
        sheet.show();
        scanner.onResume();
        return sheet;
    }

    @Override
    public Activity getParentActivity() {
        return activity;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = AndroidUtilities.dp(16);
        layout.setPadding(pad, pad, pad, pad);
        EditText text = new EditText(context);
        text.setId(R.id.scan_text);
        text.setHint(LocaleController.getString(R.string.scan_text_hint));
        Button read = new Button(context);
        read.setId(R.id.scan_read);
        read.setText(LocaleController.getString(R.string.scan_read));
        Button confirm = new Button(context);
        confirm.setId(R.id.scan_confirm);
        confirm.setText(LocaleController.getString(R.string.scan_confirm));
        confirm.setVisibility(View.GONE);
        Function<Boolean, Void> setButtonVisible = visible -> {
            confirm.setVisibility(visible ? View.VISIBLE : View.GONE);
            return null;
        };
        read.setOnClickListener(v -> {
            String content = text.getText().toString();
            if (content.isEmpty()) {
                delegate.ilill1li(this, true, setButtonVisible);
            } else {
                delegate.iiil1i1i(this, content, confirm.getVisibility() == View.VISIBLE, setButtonVisible);
            }
        });
        confirm.setOnClickListener(v -> {
            delegate.i1i1ill(text.getText().toString());
            onPause();
            sheet.dismiss();
        });
        layout.addView(text);
        layout.addView(read);
        layout.addView(confirm);
        fragmentView = layout;
        return layout;
    }
}
