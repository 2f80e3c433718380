package app.net;

/**
 * Declares no members; implementing it only tags a type.
 */
public interface Marker {
    // intentionally blank marker
}
