// Stand-in for the host app's ChatActivity (a chat screen): its messages, each shown as a line of
// text (the translation once there is one) with its link preview's title, and the input field. The
// host's translation hooks are plain actions here, one each: translate one message, translate the
// whole chat, translate what is typed in the input field, and show a message's link preview (its
// page translated when the setting is on). Opened with "chat_id" it loads the chat's messages from
// MessagesController (from "message_id" on, or the comments of "thread_id"); its undo bar
// (i1i1ii1i) tells what was just sent.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.translate.TranslationManager;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.UndoView;
import org.telegram.ui.Components.ii1lil1i;

import java.util.ArrayList;

public class ChatActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    public final long dialogId;
    private final int classGuid = ConnectionsManager.generateClassGuid();
    private boolean created;
    private UndoView undoView;
    public final ArrayList<MessageObject> messages = new ArrayList<>();
    public ii1lil1i chatActivityEnterView;
    private LinearLayout messagesLayout;
    private app.translate3.MessageTranslator inputTranslator;
    /** The translated copies of the link previews shown, by translation key. */
    private final java.util.HashMap<String, TLRPC.WebPage> translatedPages = new java.util.HashMap<>();

    public ChatActivity(Bundle args) {
        super(args);
        dialogId = args.containsKey("chat_id") ? -args.getLong("chat_id") : args.getLong("dialog_id");
    }

    public int getClassGuid() {
        return classGuid;
    }

    /** The bar that tells what was just done, with an undo. */
    public UndoView i1i1ii1i() {
        return undoView;
    }

    @Override
    public boolean onFragmentCreate() {
        // A chat made ready before it is shown is created once.
        if (created) {
            return true;
        }
        created = true;
        if (arguments.containsKey("chat_id")) {
            NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.messagesDidLoad);
            MessagesController.getInstance(currentAccount).loadMessages(dialogId, 0, false, 50, 0, 0, false, 0,
                    classGuid, 0, 0, 0, arguments.getInt("thread_id"), 0, 0, false);
        }
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.messageTranslated);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.webpageTranslated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.messageTranslated);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.webpageTranslated);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.messagesDidLoad);
        if (inputTranslator != null) {
            inputTranslator.release();
        }
        super.onFragmentDestroy();
    }

    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar bar = super.createActionBar(context);
        TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(-dialogId);
        bar.setTitle(chat == null ? "" : chat.title);
        return bar;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        messagesLayout = new LinearLayout(context);
        messagesLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(messagesLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        chatActivityEnterView = new ii1lil1i(context);
        layout.addView(chatActivityEnterView);
        undoView = new UndoView(context);
        layout.addView(undoView);
        fragmentView = layout;
        updateMessages();
        return fragmentView;
    }

    /** Shows each message's translation, or its text while it has none. */
    public void updateMessages() {
        if (messagesLayout == null) {
            return;
        }
        messagesLayout.removeAllViews();
        for (MessageObject message : messages) {
            TextView text = new TextView(messagesLayout.getContext());
            text.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            text.setText(message.isTranslated() ? message.messageOwner.translatedText.text : message.messageOwner.message);
            messagesLayout.addView(text);
            TLRPC.MessageMedia media = MessageObject.getMedia(message);
            if (media != null && media.webpage != null) {
                TLRPC.WebPage page = translatedPages.get(media.webpage.translateKey);
                TextView preview = new TextView(messagesLayout.getContext());
                preview.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText));
                preview.setText((page != null ? page : media.webpage).title);
                messagesLayout.addView(preview);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.messagesDidLoad && (int) args[10] == classGuid) {
            int from = arguments.getInt("thread_id") == 0 ? arguments.getInt("message_id") : 0;
            messages.clear();
            ArrayList<MessageObject> loaded = (ArrayList<MessageObject>) args[2];
            for (int i = loaded.size() - 1; i >= 0; i--) {
                if (loaded.get(i).id >= from) {
                    messages.add(loaded.get(i));
                }
            }
            updateMessages();
        } else if (id == NotificationCenter.messageTranslated) {
            updateMessages();
        } else if (id == NotificationCenter.webpageTranslated) {
            translatedPages.put((String) args[0], (TLRPC.WebPage) args[1]);
            updateMessages();
        }
    }

    /** The message menu's "Translate". */
    public void translateMessage(MessageObject message) {
        TranslationManager.getInstance(currentAccount).getMessageTranslator().translate(message, TranslationManager.getTargetLanguage(), true);
    }

    /** The chat's translate bar: the whole chat. */
    public void translateChat() {
        TranslationManager.getInstance(currentAccount).getTranslateController().translateDialog(dialogId, messages);
    }

    /** A message's link preview opens: with the setting on, its page is translated. */
    public void showWebPage(MessageObject message) {
        TLRPC.WebPage page = MessageObject.getMedia(message).webpage;
        page.translateKey = app.pagecopy.WebPageTranslator.Companion.formatCacheKey(message, page.url);
        page.subjectDialogId = dialogId;
        if (app.settings.AppSettings.INSTANCE.getAutoTranslateWebpage()) {
            TranslationManager.getInstance(currentAccount).getPreTranslator().translatePage(page);
        }
    }

    /** The input field's translate button: the typed text into the chat's language. */
    public void translateInput() {
        if (inputTranslator == null) {
            inputTranslator = new app.translate3.MessageTranslator(currentAccount, null);
            inputTranslator.setDialogId(dialogId);
        }
        inputTranslator.translate(chatActivityEnterView, null);
    }
}
