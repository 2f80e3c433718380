// Stand-in for the host app's ContactsController: here only how a contact's name is put together.
package org.telegram.messenger;

public class ContactsController {
    /** First and last name joined by a space, either one may be missing. */
    public static String formatName(String firstName, String lastName) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        return first.isEmpty() ? last : last.isEmpty() ? first : first + " " + last;
    }
}
