// Stand-in for the host app's MessageObject: a message as shown in a chat.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class MessageObject {
    /** The advertiser's photo of a sponsored message. */
    public TLRPC.Photo sponsoredPhoto;
    public boolean sponsored;

    public boolean isSponsored() {
        return sponsored;
    }
}
