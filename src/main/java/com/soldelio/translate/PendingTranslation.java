/*
 * Record of one sent translate request: its request id, message id, dialog id and target language.
 */
package com.soldelio.translate;

import java.util.Objects;

class PendingTranslation {
    final int requestId;
    final int messageId;
    final long dialogId;
    final String targetLanguage;

    PendingTranslation(int requestId, int messageId, long dialogId, String targetLanguage) {
        this.requestId = requestId;
        this.messageId = messageId;
        this.dialogId = dialogId;
        this.targetLanguage = targetLanguage;
    }

    /**
     * Equal to anything that equals the boxed message id, such as that Integer or an IntKey with
     * the same value.
     */
    @Override
    public boolean equals(Object obj) {
        return Objects.equals(obj, messageId);
    }
}
