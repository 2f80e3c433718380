// Stand-in for the host app's ChatActivity (a chat screen): its messages, loaded through
// MessagesController when it is created, each shown as a line of text (the translation once there
// is one) with its link preview below, and the input field. The host's translation hooks are plain
// actions here, one each: a long press translates one message, the action bar's translate item the
// whole chat, the button beside the input field what is typed, and a tapped link preview opens its
// page (translated with the setting on). Its title is the chat or user it was opened for.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
    private ScrollView messagesScroll;
    public MeltaRoView caPanel;
    private app.translate3.MessageTranslator inputTranslator;
    private final int classGuid = ConnectionsManager.generateClassGuid();
    private boolean created;
    private UndoView undoView;
    /** The translated copies of the link previews shown, by translation key. */
    private final java.util.HashMap<String, TLRPC.WebPage> translatedPages = new java.util.HashMap<>();

    public ChatActivity(Bundle args) {
        super(args);
        dialogId = dialogOf(args);
    }

    /** The dialog the arguments name: dialog_id, user_id, chat_id, or a public username (name/post). */
    private long dialogOf(Bundle args) {
        if (args.getLong("dialog_id") != 0) {
            return args.getLong("dialog_id");
        } else if (args.getLong("user_id") != 0) {
            return args.getLong("user_id");
        } else if (args.getLong("chat_id") != 0) {
            return -args.getLong("chat_id");
        }
        String username = args.getString("username");
        Long found = username == null ? null : MessagesController.getInstance(currentAccount).getDialogId(username.split("/")[0]);
        return found == null ? 0 : found;
    }

    /** Loads the messages (with thread_id, the post's comments) under this screen's classGuid, once. */
    @Override
    public boolean onFragmentCreate() {
        if (!created) {
            created = true;
            NotificationCenter center = NotificationCenter.getInstance(currentAccount);
            center.addObserver(this, NotificationCenter.messageTranslated);
            center.addObserver(this, NotificationCenter.messagesDidLoad);
            center.addObserver(this, NotificationCenter.webpageTranslated);
            MessagesController.getInstance(currentAccount).loadMessages(dialogId, 0, false, 200, 0, 0, true, 0, classGuid,
                    0, 0, 0, arguments.getInt("thread_id"), 0, 0, true);
        }
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter center = NotificationCenter.getInstance(currentAccount);
        center.removeObserver(this, NotificationCenter.messageTranslated);
        center.removeObserver(this, NotificationCenter.messagesDidLoad);
        center.removeObserver(this, NotificationCenter.webpageTranslated);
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
        messagesScroll = new ScrollView(context);
        messagesScroll.addView(messagesLayout);
        layout.addView(messagesScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout inputRow = new LinearLayout(context);
        chatActivityEnterView = new ii1lil1i(context);
        // A chat opened for a token (a trading bot's) starts with its contract address typed in.
        if (arguments.getString("input_ca") != null) {
            chatActivityEnterView.setText(arguments.getString("input_ca"));
        }
        inputRow.addView(chatActivityEnterView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        ImageView translateInput = new ImageView(context);
        translateInput.setId(org.telegram.messenger.R.id.chat_translate_input);
        translateInput.setImageResource(org.telegram.messenger.R.drawable.ic_de_translation);
        translateInput.setOnClickListener(v -> translateInput());
        inputRow.addView(translateInput, new LinearLayout.LayoutParams(org.telegram.messenger.AndroidUtilities.dp(48), org.telegram.messenger.AndroidUtilities.dp(48)));
        layout.addView(inputRow);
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

    /** Shows each message's translation, or its text while it has none, and its link preview. */
    public void updateMessages() {
        if (messagesLayout == null) {
            return;
        }
        messagesLayout.removeAllViews();
        int pad = org.telegram.messenger.AndroidUtilities.dp(8);
        for (MessageObject message : messages) {
            iii1l11l_2 text = new iii1l11l_2(messagesLayout.getContext());
            text.setPadding(pad, pad, pad, pad);
            text.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            text.setMessageText(message.isTranslated() ? message.messageOwner.translatedText.text : message.messageOwner.message);
            if (text.loadingCAMarkSpan != null) {
                text.setOnClickListener(v -> caPanel.updateFromSpan(text));
            }
            text.setOnLongClickListener(v -> {
                translateMessage(message);
                return true;
            });
            messagesLayout.addView(text);
            TLRPC.MessageMedia media = MessageObject.getMedia(message);
            if (media != null && media.webpage != null) {
                TLRPC.WebPage page = translatedPages.get(app.pagecopy.WebPageTranslator.Companion.formatCacheKey(message, media.webpage.url));
                page = page != null ? page : media.webpage;
                TextView preview = new TextView(messagesLayout.getContext());
                preview.setPadding(pad * 3, 0, pad, pad);
                preview.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText));
                preview.setText(page.site_name + "\n" + page.title + "\n" + page.description);
                preview.setOnClickListener(v -> showWebPage(message));
                messagesLayout.addView(preview);
            }
            if (message.id == arguments.getInt("message_id") && arguments.getInt("thread_id") == 0) {
                // Opened at a message: it is scrolled to the top.
                messagesScroll.post(() -> messagesScroll.scrollTo(0, text.getTop()));
            }
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.messagesDidLoad && (int) args[10] == classGuid) {
            messages.clear();
            for (Object message : (ArrayList<?>) args[2]) {
                messages.add(0, (MessageObject) message);
            }
            updateMessages();
        } else if (id == NotificationCenter.webpageTranslated) {
            translatedPages.put((String) args[0], (TLRPC.WebPage) args[1]);
            updateMessages();
        } else if (id == NotificationCenter.messageTranslated) {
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

    /**
     * Only a title and the translate item are set up here; the host's chat bar carries an avatar,
     * a subtitle and many more menu items.
     */
    @Override
    public org.telegram.ui.ActionBar.ActionBar createActionBar(Context context) {
        org.telegram.ui.ActionBar.ActionBar bar = super.createActionBar(context);
        bar.setTitle(title());
        bar.createMenu().addItem(org.telegram.messenger.R.id.chat_translate, org.telegram.messenger.R.drawable.ic_de_translation)
                .setId(org.telegram.messenger.R.id.chat_translate);
        bar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == org.telegram.messenger.R.id.chat_translate) {
                    translateChat();
                }
            }
        });
        return bar;
    }

    /** The group chat or channel it shows, or null for a private chat. */
    public TLRPC.Chat getCurrentChat() {
        return dialogId < 0 ? MessagesController.getInstance(currentAccount).getChat(-dialogId) : null;
    }

    /** The user of a private chat. */
    public TLRPC.User getCurrentUser() {
        return dialogId > 0 ? MessagesController.getInstance(currentAccount).getUser(dialogId) : null;
    }

    /** The chat it was opened for: the chat's or user's name, else the public username, or the id. */
    private String title() {
        TLRPC.Chat chat = getCurrentChat();
        TLRPC.User user = getCurrentUser();
        return chat != null ? chat.title
                : dialogId != 0 && dialogId == UserConfig.getInstance(currentAccount).getClientUserId() ? "Saved Messages"
                : user != null ? UserObject.getUserName(user)
                : arguments.getString("username") != null ? arguments.getString("username") : String.valueOf(dialogId);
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
