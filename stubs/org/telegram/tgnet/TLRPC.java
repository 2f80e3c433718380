// Stand-in for the host app's TLRPC: the messenger API types that this project's code uses.
package org.telegram.tgnet;

import java.util.ArrayList;

public class TLRPC {

    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    public static class User extends TLObject {
        public long id;
        public String first_name;
        public String last_name;
        public String username;
        public String phone;
    }

    public static class Chat extends TLObject {
        public long id;
        public String title;
        public String username;
    }

    public static class TL_user extends User {
    }

    public static class LangPackString extends TLObject {
        public String key;
        public String value;
    }

    public static class TL_langPackString extends LangPackString {
    }

    public static class TL_langpack_getStrings extends TLObject {
        public String lang_pack = "";
        public String lang_code;
        public ArrayList<String> keys = new ArrayList<>();
    }
}
