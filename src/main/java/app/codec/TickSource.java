/*
 * Supplies three long time values: current, start and end.
 */
package app.codec;

public interface TickSource {
    long getCurrentTime();

    long getStartTime();

    long getEndTime();
}
