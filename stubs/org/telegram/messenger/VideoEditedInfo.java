// Stand-in for the host app's VideoEditedInfo: how a video being sent was edited (its source file
// and the kept time range, in microseconds).
package org.telegram.messenger;

public class VideoEditedInfo {
    public String originalPath;
    public long startTime;
    public long endTime;
}
