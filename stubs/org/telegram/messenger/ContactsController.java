// Stand-in for the host app's ContactsController: how a contact's name is put together, and the
// account's privacy rules.
package org.telegram.messenger;

public class ContactsController {
    public static final int PRIVACY_RULES_TYPE_PHONE = 6;
    public static final int PRIVACY_RULES_TYPE_ADDED_BY_PHONE = 7;

    private static final ContactsController[] instances = new ContactsController[UserConfig.MAX_ACCOUNT_COUNT];
    private final java.util.HashMap<Integer, java.util.ArrayList<org.telegram.tgnet.TLRPC.PrivacyRule>> privacyRules = new java.util.HashMap<>();

    public static synchronized ContactsController getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new ContactsController();
        }
        return instances[account];
    }

    /** A new account's phone number is seen by its contacts; no rule is set on who finds it by number. */
    private ContactsController() {
        // These rules are set here rather than loaded from the server, so getPrivacyRules gives
        // null for every other type.
        java.util.ArrayList<org.telegram.tgnet.TLRPC.PrivacyRule> phone = new java.util.ArrayList<>();
        phone.add(new org.telegram.tgnet.TLRPC.TL_privacyValueAllowContacts());
        privacyRules.put(PRIVACY_RULES_TYPE_PHONE, phone);
    }

    /** The rules of a privacy setting, or null when they are not loaded. */
    public java.util.ArrayList<org.telegram.tgnet.TLRPC.PrivacyRule> getPrivacyRules(int type) {
        return privacyRules.get(type);
    }

    /** First and last name joined by a space, either one may be missing. */
    public static String formatName(String firstName, String lastName) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        return first.isEmpty() ? last : last.isEmpty() ? first : first + " " + last;
    }
}
