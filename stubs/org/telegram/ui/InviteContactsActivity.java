// Stand-in for the host app's InviteContactsActivity: a plain screen titled "Invite Friends" (the stand-in has no contacts).
package org.telegram.ui;

public class InviteContactsActivity extends TitledScreen {
    public InviteContactsActivity() {
        super(null);
    }

    @Override
    String title() {
        return "Invite Friends";
    }
}
