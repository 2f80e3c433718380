// Stand-in for the host app's MessageObject: a message as the app shows it.
package org.telegram.messenger;

public class MessageObject {
    public long dialogId;
    /** The id of the user or (negative) chat that sent it. */
    public long senderId;

    /** An album: messages sent together. */
    public static class GroupedMessages {
    }
}
