// Stand-in for the host app's RequestDelegate: receives a messenger API answer or its error.
package org.telegram.tgnet;

public interface RequestDelegate {
    void run(TLObject response, TLRPC.TL_error error);
}
