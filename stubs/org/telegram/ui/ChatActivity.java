// Stand-in for the host app's ChatActivity (a chat): a plain screen with the chat's title that
// lists the texts of the messages it loads from MessagesController (those after "message_id", or
// the comments of "thread_id"); its undo bar (i1i1ii1i) tells what was just sent.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.UndoView;

import java.util.ArrayList;

public class ChatActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    private final int classGuid = ConnectionsManager.generateClassGuid();
    /** The texts of the loaded messages, oldest first. */
    public final ArrayList<CharSequence> texts = new ArrayList<>();
    private LinearLayout list;
    private UndoView undoView;
    private boolean created;

    public ChatActivity(Bundle args) {
        super(args);
    }

    public int getClassGuid() {
        return classGuid;
    }

    @Override
    public boolean onFragmentCreate() {
        // A chat made ready before it is shown is created once.
        if (created) {
            return true;
        }
        created = true;
        getNotificationCenter().addObserver(this, NotificationCenter.messagesDidLoad);
        int thread = arguments.getInt("thread_id");
        getMessagesController().loadMessages(-arguments.getLong("chat_id"), 0, false, 50, 0, 0, false, 0,
                classGuid, 0, 0, 0, thread, 0, 0, false);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.messagesDidLoad);
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id != NotificationCenter.messagesDidLoad || (int) args[10] != classGuid) {
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<MessageObject> messages = (ArrayList<MessageObject>) args[2];
        int from = arguments.getInt("thread_id") == 0 ? arguments.getInt("message_id") : 0;
        texts.clear();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).id >= from) {
                texts.add(messages.get(i).messageText);
            }
        }
        fillList();
    }

    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar bar = super.createActionBar(context);
        TLRPC.Chat chat = getMessagesController().getChat(arguments.getLong("chat_id"));
        bar.setTitle(chat == null ? "" : chat.title);
        return bar;
    }

    @Override
    public View createView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        frame.addView(scroll);
        undoView = new UndoView(context);
        frame.addView(undoView);
        fillList();
        fragmentView = frame;
        return frame;
    }

    private void fillList() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (CharSequence text : texts) {
            TextView row = new TextView(list.getContext());
            int pad = AndroidUtilities.dp(12);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            row.setText(text);
            list.addView(row);
        }
    }

    /** The bar that tells what was just done, with an undo. */
    public UndoView i1i1ii1i() {
        return undoView;
    }
}
