// Stand-in for the host app's TranslateController (as the project's build of the host constructs
// it, with the project's translation hub and its request delegate): translates a whole chat. The
// messages' texts go as one request through the delegate (the hub's sendRequest); each message gets
// its part of the answer, is stored, and messageTranslated is posted for it.
package org.telegram.messenger;

import android.util.LongSparseArray;

import com.soldelio.translate.MessageTranslator2;
import com.soldelio.translate.TranslateRequestDelegate;
import com.soldelio.translate.TranslationManager;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.HashMap;

public class TranslateController extends BaseController {
    private final TranslationManager manager;
    private final TranslateRequestDelegate delegate;
    /** The request in flight per dialog being translated. */
    private final LongSparseArray<Integer> requests = new LongSparseArray<>();
    private final HashMap<Long, String> translateTo = new HashMap<>();

    public TranslateController(int account, TranslationManager manager, TranslateRequestDelegate delegate) {
        super(account);
        this.manager = manager;
        this.delegate = delegate;
    }

    public String getDialogTranslateTo(long dialogId) {
        String lang = translateTo.get(dialogId);
        // translateTo is never filled here, so this always gives TranslationManager's target; the
        // app's controller keeps a language per dialog that the user can change.
        return lang != null ? lang : TranslationManager.getTargetLanguage();
    }

    public boolean isTranslatingDialog(long dialogId) {
        return requests.get(dialogId) != null;
    }

    /** Translates the chat's messages into the dialog's target language. */
    public void translateDialog(long dialogId, ArrayList<MessageObject> messages) {
        cancelTranslations(dialogId);
        String lang = getDialogTranslateTo(dialogId);
        TLRPC.TL_messages_translateText req = new TLRPC.TL_messages_translateText();
        req.to_lang = lang;
        int[] sizes = new int[messages.size()];
        for (int i = 0; i < messages.size(); i++) {
            ArrayList<TLRPC.TL_textWithEntities> texts = MessageTranslator2.INSTANCE.extractTexts(messages.get(i));
            sizes[i] = texts.size();
            req.text.addAll(texts);
        }
        int[] reqId = new int[1];
        reqId[0] = delegate.sendRequest(req, manager.getTranslatorId(), (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            Integer current = requests.get(dialogId);
            if (current == null || current != reqId[0]) {
                return;
            }
            requests.remove(dialogId);
            if (!(response instanceof TLRPC.TL_messages_translateResult)) {
                return;
            }
            ArrayList<TLRPC.TL_textWithEntities> result = ((TLRPC.TL_messages_translateResult) response).result;
            int offset = 0;
            for (int i = 0; i < messages.size(); i++) {
                MessageObject message = messages.get(i);
                int end = Math.min(offset + sizes[i], result.size());
                if (MessageTranslator2.INSTANCE.applyTranslations(message, new ArrayList<>(result.subList(offset, end)))) {
                    message.messageOwner.translatedToLanguage = lang;
                    getMessagesStorage().updateMessageCustomParams(dialogId, message.messageOwner);
                    getNotificationCenter().postNotificationName(NotificationCenter.messageTranslated, message, true);
                }
                offset = end;
            }
        }));
        requests.put(dialogId, reqId[0]);
    }

    public void cancelTranslations(long dialogId) {
        Integer reqId = requests.get(dialogId);
        if (reqId != null) {
            requests.remove(dialogId);
            delegate.cancelRequest(reqId);
        }
    }

    public void cleanup() {
        for (int i = 0; i < requests.size(); i++) {
            delegate.cancelRequest(requests.valueAt(i));
        }
        requests.clear();
    }
}
