// Stand-in for the host app's account API types: the two-step password request and its answer.
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

public class TL_account {
    public static class getPassword extends TLObject {
    }

    public static class Password extends TLObject {
        public boolean has_password;
        public String hint;
    }
}
