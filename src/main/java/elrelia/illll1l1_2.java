/*
 * Declares a single two-argument boolean test over i1ll11l_2 values.
 */
package elrelia;

import iliillii.i1ll11l_2;

public interface illll1l1_2 {
   boolean ilill1li(i1ll11l_2 left, i1ll11l_2 right);
}
