// Stand-in for the host app's ChatActivity (a chat screen): its messages, each shown as a line of
// text (the translation once there is one) with its link preview's title, and the input field. The
// host's translation hooks are plain actions here, one each: translate one message, translate the
// whole chat, translate what is typed in the input field, and show a message's link preview (its
// page translated when the setting is on).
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
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.ii1lil1i;

import java.util.ArrayList;

public class ChatActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    public final long dialogId;
    public final ArrayList<MessageObject> messages = new ArrayList<>();
    public ii1lil1i chatActivityEnterView;
    private LinearLayout messagesLayout;
    private app.translate3.MessageTranslator inputTranslator;
    /** The translated copies of the link previews shown, by translation key. */
    private final java.util.HashMap<String, TLRPC.WebPage> translatedPages = new java.util.HashMap<>();

    public ChatActivity(Bundle args) {
        super(args);
        dialogId = args.getLong("dialog_id");
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.messageTranslated);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.webpageTranslated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.messageTranslated);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.webpageTranslated);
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
        layout.addView(chatActivityEnterView);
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
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.messageTranslated) {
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

    /** The input field's translate button: the typed text into the target language of the settings. */
    public void translateInput() {
        if (inputTranslator == null) {
            inputTranslator = new app.translate3.MessageTranslator(currentAccount, null);
            inputTranslator.setDialogId(dialogId);
        }
        inputTranslator.translate(chatActivityEnterView, TranslationManager.getTargetLanguage());
    }
}
