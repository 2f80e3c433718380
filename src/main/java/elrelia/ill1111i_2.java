/*
 * Provides one shared implementation of l11l1l_2 with no logic of its own. Every method calls a
 * static helper on the nested l11l1l_2.ilill1li_2 type, passing this instance first and then its
 * own arguments unchanged. All but one method return the helper's result directly. The class holds
 * no instance fields, so the single instance keeps no state between calls and needs no call order.
 * The helper a method calls usually has a different name from the method itself, so read the
 * pairing from each body rather than assume it.
 */
package elrelia;

import iliillii.iii1l11l_2;

import java.util.Collection;
import java.util.List;

/**
 * Stateless singleton that forwards every call to the default implementations of {@link l11l1l_2}.
 */
public final class ill1111i_2 implements l11l1l_2 {
    /**
     * This is the only instance. The private constructor stops other code from creating more, so
     * callers reach this behaviour through this field.
     */
    public static final ill1111i_2 ilill1li = new ill1111i_2();

    /**
     * Empty because there is nothing to initialise. Making it private keeps ilill1li the sole
     * instance.
     */
    private ill1111i_2() {}

    /**
     * Passes this instance, then source, then other, in the order received. The two same-typed
     * arguments are never swapped on the way to the helper.
     */
    @Override
    public boolean i11ll(ilil1i1l.iillli1l_2 source, ilil1i1l.iillli1l_2 other) {
        return l11l1l_2.ilill1li_2.ilill1li(this, source, other);
    }

    @Override
    public boolean i1i1ill(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.ill111li(this, source);
    }

    @Override
    public boolean i1i1llli(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.i1iii1ll(this, source);
    }

    @Override
    public boolean i1iii11l(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.iiili11l(this, operand);
    }

    @Override
    public ii1illl1.i1i1ill_2 i1iii1ll(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.i1llii11(this, source);
    }

    /**
     * Returns the helper's int exactly as computed. No bounds or defaults are applied here.
     */
    @Override
    public int i1iiii(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.l11l1l(this, operand);
    }

    @Override
    public int i1il1lii(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.liiii1i(this, source);
    }

    @Override
    public boolean i1il1ll1(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.i1ll11l(this, operand);
    }

    /**
     * Runs the helper with this instance and the request for its effect, then returns null in
     * every case. Callers never receive the helper's result from this method.
     */
    @Override
    public ilil1i1l.ll1il1i_2 i1lilli1(ilil1i1l.ill1l1i_2 request) {
        l11l1l_2.ilill1li_2.ll1il1i(this, request);
        return null;
    }

    @Override
    public boolean i1ll11l(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.iliilli1(this, target);
    }

    /**
     * Both arguments have the same type, so their order matters. Target goes first and other
     * second, matching the parameter list.
     */
    @Override
    public ilil1i1l.iiil1i1i_2 i1lli1(ilil1i1l.ii11l1ii_2 target, ilil1i1l.ii11l1ii_2 other) {
        return l11l1l_2.ilill1li_2.iiliiill(this, target, other);
    }

    @Override
    public boolean i1llii11(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.il1il11l(this, operand);
    }

    @Override
    public boolean ii1111(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.l11lill(this, target);
    }

    @Override
    public boolean ii11l1ii(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.i1lilli1(this, operand);
    }

    /**
     * The enabled flag is forwarded as given. This class supplies no default and does not branch
     * on it.
     */
    @Override
    public ilil1i1l.iiil1i1i_2 ii1iil1i(ilil1i1l.iiil1i1i_2 operand, boolean enabled) {
        return l11l1l_2.ilill1li_2.ill1i11i(this, operand, enabled);
    }

    @Override
    public ilil1i1l.iillli1l_2 ii1ill1l(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.lilii(this, operand);
    }

    @Override
    public boolean ii1illll(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.i11ll(this, target);
    }

    @Override
    public boolean ii1l1111(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.ii1iil1i(this, source);
    }

    /**
     * Returns the raw List object the helper produces. This class neither copies it nor wraps it,
     * so whatever the helper returns reaches the caller unchanged.
     */
    @Override
    public List ii1li1l1(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.i1iii11l(this, operand);
    }

    @Override
    public ili1iii1.iillili_2 ii1lii11(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.i1lli1(this, source);
    }

    @Override
    public ilil1i1l.iiil1i1i_2 iii1i11l(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.il1lilll(this, operand);
    }

    @Override
    public ilil1i1l.ii11l1ii_2 iii1ii1i(ilil1i1l.ill1l1i_2 request) {
        return l11l1l_2.ilill1li_2.l1i1lli(this, request);
    }

    @Override
    public boolean iii1l11l(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.l1l1l1(this, source);
    }

    @Override
    public ii1illl1.i1i1ill_2 iii1lli1(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.ill11i11(this, source);
    }

    @Override
    public List iiii11i1(ilil1i1l.ill1111i_2 group) {
        return l11l1l_2.ilill1li_2.illlllil(this, group);
    }

    @Override
    public boolean iiil1i1i(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.il11llil(this, source);
    }

    @Override
    public ilil1i1l.ii11l1ii_2 iiili11l(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.il11iiii(this, operand);
    }

    @Override
    public boolean iiili1ii(ilil1i1l.iiil1i1i_2 operand, ili1iii1.iii1ii1i_2 info) {
        return l11l1l_2.ilill1li_2.lili1il(this, operand, info);
    }

    /**
     * The return type is nested in iii1l11l_2, which comes from the imported iliillii package.
     * This is one of the two places in the class that use that import.
     */
    @Override
    public iii1l11l_2.iii1ii1i_2 iil1i1ii(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.iil1i1ii(this, target);
    }

    @Override
    public ilil1i1l.iii1ii1i_2 iil1iill(ilil1i1l.iillili_2 spec) {
        return l11l1l_2.ilill1li_2.l1l1i1(this, spec);
    }

    @Override
    public ilil1i1l.l11l1l_2 iil1lil(ilil1i1l.iillili_2 spec) {
        return l11l1l_2.ilill1li_2.iiili1ii(this, spec);
    }

    @Override
    public boolean iil1lll(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.ili1llii(this, operand);
    }

    @Override
    public Collection iiliiill(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.i1il1lii(this, source);
    }

    /**
     * The index is handed over unchanged. Any range check on it happens in the helper, not here.
     */
    @Override
    public ilil1i1l.iiliiill_2 iilliili(ilil1i1l.iiil1i1i_2 operand, int index) {
        return l11l1l_2.ilill1li_2.i1il1ll1(this, operand, index);
    }

    @Override
    public ilil1i1l.iillili_2 iillili(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.iillili(this, target);
    }

    @Override
    public boolean iillli1l(ilil1i1l.iiliiill_2 item) {
        return l11l1l_2.ilill1li_2.ii1li1l1(this, item);
    }

    @Override
    public boolean iilllil(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.ii1l1111(this, operand);
    }

    /**
     * The int comes straight from the helper. A negative or zero value reaches the caller
     * unchanged.
     */
    @Override
    public int iillllll(ilil1i1l.iiili1ii_2 entry) {
        return l11l1l_2.ilill1li_2.iilliili(this, entry);
    }

    @Override
    public boolean il1111(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.illiil1l(this, target);
    }

    @Override
    public boolean il11iiii(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.ll1li1l(this, operand);
    }

    @Override
    public ilil1i1l.illll1l1_2 il11llil(ilil1i1l.iiliiill_2 item) {
        return l11l1l_2.ilill1li_2.il1li1l1(this, item);
    }

    @Override
    public ilil1i1l.ill1111i_2 il1il11l(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.lil1lil(this, source);
    }

    @Override
    public ilil1i1l.ii11l1ii_2 il1li1l1(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.iii1i11l(this, operand);
    }

    @Override
    public ilil1i1l.ill1l1i_2 il1lil11(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.ill1l1i(this, operand);
    }

    @Override
    public boolean il1lilll(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.iillllll(this, target);
    }

    /**
     * Group is passed before candidate, the same order as the parameters. The helper receives them
     * after this instance.
     */
    @Override
    public boolean ili11li1(ilil1i1l.ill1111i_2 group, ilil1i1l.iillli1l_2 candidate) {
        return l11l1l_2.ilill1li_2.ilii1i1(this, group, candidate);
    }

    @Override
    public ilil1i1l.illll1l1_2 ili1llii(ilil1i1l.ill1111i_2 group) {
        return l11l1l_2.ilill1li_2.lliiil(this, group);
    }

    @Override
    public ilil1i1l.iiliiill_2 ilii1i1(ilil1i1l.iii1ii1i_2 spec) {
        return l11l1l_2.ilill1li_2.ii1111(this, spec);
    }

    @Override
    public ilil1i1l.iiil1i1i_2 iliilli1(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.li11il(this, operand);
    }

    @Override
    public boolean ililiiii(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.i1i1llli(this, target);
    }

    @Override
    public ilil1i1l.ii11l1ii_2 ilill1li(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.iiil1i1i(this, operand);
    }

    @Override
    public boolean ill1111i(ilil1i1l.iillili_2 spec) {
        return l11l1l_2.ilill1li_2.ll1llil(this, spec);
    }

    /**
     * Both parameters have the same type. Source is passed before target, so swapping the call
     * arguments would swap their roles in the helper.
     */
    @Override
    public boolean ill111li(ilil1i1l.ii11l1ii_2 source, ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.l1llili(this, source, target);
    }

    @Override
    public ilil1i1l.iiil1i1i_2 ill11i11(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.ii1ill1l(this, operand);
    }

    public iii1l11l_2 ill1i11i(boolean include, boolean requirePhysical) {
        return l11l1l_2.ilill1li_2.ili11li1(this, include, requirePhysical);
    }

    @Override
    public ilil1i1l.ii11l1ii_2 ill1l1i(ilil1i1l.ill1l1i_2 request) {
        return l11l1l_2.ilill1li_2.iil1iill(this, request);
    }

    @Override
    public ilil1i1l.ii11l1ii_2 illiil1l(ilil1i1l.il1111_2 position) {
        return l11l1l_2.ilill1li_2.l1111i(this, position);
    }

    @Override
    public ilil1i1l.il1111_2 illili1l(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.il1111(this, target);
    }

    /**
     * The slot number goes to the helper untouched, after the target. No range is enforced at this
     * level.
     */
    @Override
    public ilil1i1l.iiliiill_2 illll1l1(ilil1i1l.ii11l1ii_2 target, int slot) {
        return l11l1l_2.ilill1li_2.lii11li(this, target, slot);
    }

    /**
     * Same pattern as the method above, but with a source instead of a target. The slot is
     * forwarded without checks.
     */
    @Override
    public ilil1i1l.ill1111i_2 illlllil(ilil1i1l.iillli1l_2 source, int slot) {
        return l11l1l_2.ilill1li_2.illll1l1(this, source, slot);
    }

    @Override
    public boolean l1111i(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.iilllil(this, operand);
    }

    /**
     * The requireMethodRef flag is passed through unchanged, and the helper's result is returned
     * directly.
     */
    @Override
    public ilil1i1l.ii11l1ii_2 l11l1l(ilil1i1l.ii11l1ii_2 target, boolean requireMethodRef) {
        return l11l1l_2.ilill1li_2.l1ll1ii(this, target, requireMethodRef);
    }

    @Override
    public boolean l11lill(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.i1iiii(this, source);
    }

    @Override
    public List l1i1lli(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.li1ilii(this, source);
    }

    @Override
    public ilil1i1l.ii1lii11_2 l1l1i(ilil1i1l.ill1l1i_2 request) {
        return l11l1l_2.ilill1li_2.i1i1ill(this, request);
    }

    /**
     * The mode argument is forwarded as given after the target. This class does not inspect it.
     */
    @Override
    public ilil1i1l.ii11l1ii_2 l1l1i1(ilil1i1l.ii11l1ii_2 target, ilil1i1l.l11l1l_2 mode) {
        return l11l1l_2.ilill1li_2.ii11l1ii(this, target, mode);
    }

    @Override
    public ilil1i1l.iiili1ii_2 l1l1l1(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.iii1ii1i(this, target);
    }

    @Override
    public boolean l1li1l(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.lil111(this, source);
    }

    @Override
    public Collection l1llili(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.il1lil11(this, target);
    }

    @Override
    public ilil1i1l.iiil1i1i_2 l1lll(ilil1i1l.iillili_2 spec) {
        return l11l1l_2.ilill1li_2.liili(this, spec);
    }

    @Override
    public boolean li11il(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.ililiiii(this, target);
    }

    /**
     * The paramIndex is passed unchanged, so any bounds rule for it lives in the helper.
     */
    @Override
    public ilil1i1l.iiliiill_2 li1ilii(ilil1i1l.iiili1ii_2 entry, int paramIndex) {
        return l11l1l_2.ilill1li_2.ill1111i(this, entry, paramIndex);
    }

    @Override
    public boolean lii11li(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.ii1illll(this, operand);
    }

    @Override
    public boolean liiii1i(ilil1i1l.iillili_2 spec) {
        return l11l1l_2.ilill1li_2.l1l1i(this, spec);
    }

    @Override
    public ilil1i1l.iiliiill_2 liili(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.ii1lii11(this, operand);
    }

    @Override
    public boolean lil111(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.iiii11i1(this, source);
    }

    @Override
    public boolean lil1lil(ilil1i1l.iiil1i1i_2 operand) {
        return l11l1l_2.ilill1li_2.illili1l(this, operand);
    }

    @Override
    public ilil1i1l.iiil1i1i_2 lili1il(ilil1i1l.ill1111i_2 group) {
        return l11l1l_2.ilill1li_2.iii1lli1(this, group);
    }

    @Override
    public boolean lilii(ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.iii1l11l(this, source);
    }

    @Override
    public ilil1i1l.iillli1l_2 ll1il1i(ilil1i1l.ii11l1ii_2 target) {
        return l11l1l_2.ilill1li_2.l1li1l(this, target);
    }

    @Override
    public ilil1i1l.iiil1i1i_2 ll1li1l(ilil1i1l.iiliiill_2 item) {
        return l11l1l_2.ilill1li_2.l1lll(this, item);
    }

    /**
     * Hands over the same List reference it receives, without a copy or null check. Changes the
     * helper makes to the list are visible to the caller.
     */
    @Override
    public ilil1i1l.iiil1i1i_2 ll1llil(List elements) {
        return l11l1l_2.ilill1li_2.iil1lll(this, elements);
    }

    /**
     * The parameter order here is target then source, the reverse of the source-first methods
     * above. The call keeps that order.
     */
    @Override
    public List lliiil(ilil1i1l.ii11l1ii_2 target, ilil1i1l.iillli1l_2 source) {
        return l11l1l_2.ilill1li_2.iillli1l(this, target, source);
    }
}
