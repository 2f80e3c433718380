// Stand-in for the host app's MessageObject: a message as the project's views read it, its type
// (2 and 14 are voice and audio) and, for a voice message, its waveform samples.
package org.telegram.messenger;

public class MessageObject {
    public int type;
    public byte[] waveform;
}
