// Stand-in for the host app's Vector: a messenger API answer that is a list.
package org.telegram.tgnet;

import java.util.ArrayList;

public class Vector extends TLObject {
    public ArrayList<Object> objects = new ArrayList<>();
}
