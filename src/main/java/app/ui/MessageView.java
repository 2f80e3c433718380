/*
 * Sets a minimum height of 1 pixel when constructed. The MessageObject field is only stored and
 * returned, and the view itself never reads it.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.MessageObject;

// Empty view that only carries a message object
public final class MessageView extends View {

    private MessageObject messageObject;

    public MessageView(Context context) {
        super(context);
        setMinimumHeight(1);
    }

    public final MessageObject getMessageObject() {
        return messageObject;
    }

    public final void setMessageObject(MessageObject object) {
        messageObject = object;
    }
}
