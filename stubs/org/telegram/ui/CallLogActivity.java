// Stand-in for the host app's CallLogActivity: a plain screen titled "Calls" (the stand-in keeps no call log).
package org.telegram.ui;

public class CallLogActivity extends TitledScreen {
    public CallLogActivity() {
        super(null);
    }

    @Override
    String title() {
        return "Calls";
    }
}
