// Stand-in for the host app's TLObject: the base of the messenger API's request and answer types.
package org.telegram.tgnet;

/**
 * Empty here; the app's base class also reads, writes and sizes objects in byte buffers.
 */
public class TLObject {
}
