// Stand-in for the host app's QrActivity: a plain screen titled with the user whose QR code it shows.
package org.telegram.ui;

import android.os.Bundle;

public class QrActivity extends TitledScreen {
    public QrActivity(Bundle args) {
        super(args);
    }

    @Override
    String title() {
        return "QR code " + arguments.getLong("user_id");
    }
}
