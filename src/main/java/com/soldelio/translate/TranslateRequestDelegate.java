/*
 * Sends a translate-text request with an optional translator id and returns an id that
 * cancelRequest accepts.
 */
package com.soldelio.translate;

import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLRPC;

public interface TranslateRequestDelegate {
    int sendRequest(TLRPC.TL_messages_translateText request, Integer translatorId, RequestDelegate callback);

    void cancelRequest(int requestId);
}
