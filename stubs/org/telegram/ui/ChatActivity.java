// Stand-in for the host app's ChatActivity (a chat screen): its messages, each shown as a line of
// text (the translation once there is one), and the input field. The host's translation hooks are
// plain actions here, one each: translate one message, translate the whole chat, translate what is
// typed in the input field. Its title is the chat it was opened for.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.translate.TranslationManager;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.MessageObject;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.iii1l11l_2;
import app.meltaro.MeltaRoView;
import org.telegram.ui.Components.ii1lil1i;

import java.util.ArrayList;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import android.widget.FrameLayout;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.Components.UndoView;

public class ChatActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    public final long dialogId;
    public final ArrayList<MessageObject> messages = new ArrayList<>();
    public ii1lil1i chatActivityEnterView;
    private LinearLayout messagesLayout;
    public MeltaRoView caPanel;
    private app.translate3.MessageTranslator inputTranslator;
    private final int classGuid = ConnectionsManager.generateClassGuid();
    private boolean created;
    private UndoView undoView;
    /** The translated copies of the link previews shown, by translation key. */
    private final java.util.HashMap<String, TLRPC.WebPage> translatedPages = new java.util.HashMap<>();

    public ChatActivity(Bundle args) {
        super(args);
        dialogId = args.getLong("dialog_id");
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.messageTranslated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.messageTranslated);
        if (inputTranslator != null) {
            inputTranslator.release();
        }
        super.onFragmentDestroy();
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
        // A chat opened for a token (a trading bot's) starts with its contract address typed in.
        if (arguments.getString("input_ca") != null) {
            chatActivityEnterView.setText(arguments.getString("input_ca"));
        }
        layout.addView(chatActivityEnterView);
        FrameLayout root = new FrameLayout(context);
        root.addView(layout);
        // The floating CA panel over the messages; a tapped message's CA fills it.
        caPanel = new MeltaRoView(context) {};
        caPanel.setParentFragment(this);
        root.addView(caPanel);
        fragmentView = root;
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
            iii1l11l_2 text = new iii1l11l_2(messagesLayout.getContext());
            text.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            text.setMessageText(message.isTranslated() ? message.messageOwner.translatedText.text : message.messageOwner.message);
            if (text.loadingCAMarkSpan != null) {
                text.setOnClickListener(v -> caPanel.updateFromSpan(text));
            }
            messagesLayout.addView(text);
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.messageTranslated) {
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

    /** The input field's translate button: the typed text into the chat's language. */
    public void translateInput() {
        if (inputTranslator == null) {
            inputTranslator = new app.translate3.MessageTranslator(currentAccount, null);
            inputTranslator.setDialogId(dialogId);
        }
        inputTranslator.translate(chatActivityEnterView, TranslationManager.getTargetLanguage());
    }

    @Override
    public org.telegram.ui.ActionBar.ActionBar createActionBar(Context context) {
        org.telegram.ui.ActionBar.ActionBar bar = super.createActionBar(context);
        bar.setTitle(title());
        return bar;
    }

    /** The group chat it shows, or null for a private chat (the stand-in opens private chats). */
    public TLRPC.Chat getCurrentChat() {
        return arguments.getLong("chat_id") != 0 ? MessagesController.getInstance(currentAccount).getChat(arguments.getLong("chat_id")) : null;
    }

    /** The user of a private chat. */
    public TLRPC.User getCurrentUser() {
        return MessagesController.getInstance(currentAccount).getUser(arguments.getLong("user_id"));
    }

    /** The chat it was opened for: the user's name, the public username, or the id. */
    private String title() {
        String title = arguments.getString("username");
        if (title == null) {
            long userId = arguments.getLong("user_id");
            TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(userId);
            title = userId == UserConfig.getInstance(currentAccount).getClientUserId() ? "Saved Messages"
                    : user != null ? UserObject.getUserName(user) : String.valueOf(userId);
        }
        return title;
    }

    public int getClassGuid() {
        return classGuid;
    }

    /** The bar that tells what was just done, with an undo. */
    public UndoView i1i1ii1i() {
        return undoView;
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
}
