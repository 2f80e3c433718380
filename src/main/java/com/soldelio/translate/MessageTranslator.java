/*
 * Sends server translation requests for single messages and tracks, per dialog, which ones are
 * still in flight. translate records a PendingTranslation under the message's dialog id after
 * sending. The response is moved to the UI thread and applied only if that entry still exists, so
 * a response that arrives after cancelTranslations or cleanup removed its entry is ignored.
 * Progress and results go out as NotificationCenter events.
 */
package com.soldelio.translate;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import app.startupconfig.AppConfigManager;
import account.AccountInfo;

public class MessageTranslator extends TranslateControllerBase {
    /**
     * Dialog id to a list of PendingTranslation; probes are IntKey objects, which match a
     * PendingTranslation by its message id alone.
     */
    private final MultiValueMap pendingTranslations = new MultiValueMap();

    /**
     * Runs handleTranslateResult on the UI thread, where the pending map and the message are
     * updated.
     */
    private void dispatchResult(long dialogId, MessageObject message, String targetLanguage, TLObject response, TLRPC.TL_error error) {
        AndroidUtilities.runOnUIThread(() -> {
            handleTranslateResult(dialogId, message, response, targetLanguage, error);
        });
    }

    public MessageTranslator(int currentAccount, TranslationManager parentServer, TranslateRequestDelegate requestDelegate) {
        super(currentAccount, parentServer, requestDelegate);
    }

    public void cleanup() {
        // drainAll swaps in an empty map before any cancel call runs; each request id stored in
        // the old map is then cancelled.
        LongSparseArray all = pendingTranslations.drainAll();
        for (int i = 0; i < all.size(); i++) {
            Iterator it = ((List) all.valueAt(i)).iterator();
            while (it.hasNext()) {
                mParentServer.cancelRequest(((PendingTranslation) it.next()).requestId);
            }
        }
    }

    public void translate(MessageObject message, String targetLanguage, boolean force) {
        String translatorId;
        AccountInfo accountInfo;
        // A message already pending in its dialog is skipped, so a repeated call does not send a
        // second request; without force, the parent's translate-button setting must also be on.
        if ((force || mParentServer.isTranslateButtonEnabled()) && message != null && message.messageOwner != null && TranslationManager.isTranslatable(message) && !isTranslating(message)) {
            long dialogId = message.getDialogId();
            mParentServer.getTranslateController().cancelTranslations(message.getId());
            // The provider name only labels the start notification: a stored translator id that
            // resolves to a known translator gives its provider, otherwise the label is GOOGLE.
            Integer tid = TranslationManager.getInstance(currentAccount).getTranslatorId();
            if (tid != null && (accountInfo = AppConfigManager.Companion.getInstance().findTranslator(tid, 0)) != null) {
                translatorId = accountInfo.getProvider();
            } else {
                translatorId = "GOOGLE";
            }
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mdTranslateControllerStart, message, Boolean.FALSE, targetLanguage, translatorId);
            // Already translated into the same language: success is reported at once and no
            // request is sent.
            if (message.isTranslated() && Objects.equals(message.messageOwner.translatedToLanguage, targetLanguage)) {
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.messageTranslated, message, Boolean.FALSE, Boolean.TRUE);
                return;
            }
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.messageTranslating, message);
            TLRPC.TL_textWithEntities extraData = new TLRPC.TL_textWithEntities();
            extraData.text = message.messageOwner.message;
            extraData.entities = message.messageOwner.entities;
            TLRPC.TL_messages_translateText request = new TLRPC.TL_messages_translateText();
            request.flags |= 2;
            ArrayList texts = MessageTranslator2.INSTANCE.extractTexts(message);
            request.peer = getMessagesController().getInputPeer(dialogId);
            request.id.add(message.getId());
            request.to_lang = targetLanguage;
            request.text = texts;
            // sendRequest returns the id that cancelRequest needs later; the entry is stored after
            // sending, under the same dialog id the response handler looks in.
            int reqId = mParentServer.sendRequest(request, TranslationManager.getInstance(currentAccount).getTranslatorId(), (response, error) -> {
                dispatchResult(dialogId, message, targetLanguage, response, error);
            });
            pendingTranslations.addValue(message.getDialogId(), new PendingTranslation(reqId, message.getId(), dialogId, targetLanguage));
        }
    }

    public boolean isTranslating(MessageObject message) {
        if (message == null) {
            return false;
        }
        // Matching is on message id only, so a pending entry for this message counts whatever its
        // target language.
        return pendingTranslations.containsValue(message.getDialogId(), new IntKey(message.getId()));
    }

    public void cancelTranslations(long dialogId) {
        // Detaches the dialog's whole list first, then cancels each request; nothing happens when
        // none is pending.
        List pending = pendingTranslations.removeAllFor(dialogId);
        if (pending != null) {
            Iterator iterator = pending.iterator();
            while (iterator.hasNext()) {
                PendingTranslation pt = (PendingTranslation) iterator.next();
                mParentServer.cancelRequest(pt.requestId);
            }
        }
    }

    public void cancelTranslations(long dialogId, int messageId) {
        // takeValue removes only the first entry with this message id and drops the dialog's list
        // once it is empty.
        PendingTranslation pt = (PendingTranslation) pendingTranslations.takeValue(dialogId, new IntKey(messageId));
        if (pt != null) {
            mParentServer.cancelRequest(pt.requestId);
        }
    }

    private void handleTranslateResult(long dialogId, MessageObject message, TLObject response, String targetLanguage, TLRPC.TL_error error) {
        // No entry means the translation was cancelled or cleaned up after sending, so this late
        // response is dropped.
        if (!pendingTranslations.containsValue(dialogId, new IntKey(message.getId()))) {
            return;
        }
        pendingTranslations.removeValue(dialogId, new IntKey(message.getId()));
        if (response instanceof TLRPC.TL_messages_translateResult) {
            // On success the target language is stored on the message, its translated-text flag
            // set to 0 and the change persisted before the translated event is posted.
            if (MessageTranslator2.INSTANCE.applyTranslations(message, ((TLRPC.TL_messages_translateResult) response).result)) {
                message.messageOwner.translatedToLanguage = targetLanguage;
                message.messageOwner.translatedTextFlag = 0;
                getMessagesStorage().updateMessageCustomParams(dialogId, message.messageOwner);
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.messageTranslated, message, Boolean.FALSE, Boolean.TRUE);
            } else {
                // If the texts cannot be applied, messageTranslating is posted again and a global
                // failure bulletin is shown.
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.messageTranslating, message);
                NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.showBulletin, 1, LocaleController.getString("TranslationFailedAlert2", R.string.TranslationFailedAlert2));
            }
        } else if (error != null && "TO_LANG_INVALID".equals(error.text)) {
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.messageTranslating, message);
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.showBulletin, 1, LocaleController.getString("TranslationFailedAlert2", R.string.TranslationFailedAlert2));
        }
    }
}
