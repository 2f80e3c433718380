/*
 * Holds a single int flag constant for use in flag arguments.
 */
package app.ipc.stub;

public abstract class PendingFlags {
    public static final int flagImmutable = 67108864;
}
