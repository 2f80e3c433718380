/*
 * Marker interface; TypedAdapter.createHolder stores one as a holder's host.
 */
package adapter;

public interface Item {
}
