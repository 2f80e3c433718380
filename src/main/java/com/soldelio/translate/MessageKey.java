/*
 * Key for one message of one dialog plus a kind number, with field-wise equals and hashCode so it
 * can key hash maps.
 */
package com.soldelio.translate;

import java.util.Objects;

public class MessageKey {
    public long dialogId;
    public int messageId;
    /**
     * The fields are public and mutable, and hashCode reads all three, so a key must not change
     * while it is stored in a hashed map.
     */
    public int kind;

    public MessageKey(long dialogId, int messageId, int kind) {
        this.dialogId = dialogId;
        this.messageId = messageId;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageKey)) return false;
        MessageKey other = (MessageKey) o;
        return dialogId == other.dialogId && messageId == other.messageId && kind == other.kind;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dialogId, messageId, kind);
    }

    @Override
    public String toString() {
        return "[" + dialogId + "," + messageId + "," + kind + "]";
    }
}
