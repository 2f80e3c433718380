// Stand-in for the host app's NativeByteBuffer: a little-endian byte buffer that TL objects are
// written into and read back from (or, made with `true`, one that only counts the bytes written).
package org.telegram.tgnet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class NativeByteBuffer {
    private final ByteBuffer buffer;
    private int counted;

    public NativeByteBuffer(int size) {
        buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    NativeByteBuffer(boolean calculate) {
        buffer = null;
    }

    /** Bytes counted by a counting buffer. */
    int length() {
        return counted;
    }

    public int position() {
        return buffer.position();
    }

    public void position(int position) {
        buffer.position(position);
    }

    public int limit() {
        return buffer.limit();
    }

    public void writeInt32(int x) {
        if (buffer == null) {
            counted += 4;
        } else {
            buffer.putInt(x);
        }
    }

    public void writeInt64(long x) {
        if (buffer == null) {
            counted += 8;
        } else {
            buffer.putLong(x);
        }
    }

    public void writeBytes(byte[] bytes) {
        if (buffer == null) {
            counted += bytes.length;
        } else {
            buffer.put(bytes);
        }
    }

    /** A length (-1 for null) and the UTF-8 bytes. */
    public void writeString(String s) {
        // A 4-byte unpadded length here; the app writes the TL form, padded to four bytes.
        byte[] bytes = s == null ? null : s.getBytes(StandardCharsets.UTF_8);
        writeInt32(bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            writeBytes(bytes);
        }
    }

    public int readInt32(boolean exception) {
        // exception is ignored here; the app's buffer returns 0 on overrun when it is false.
        return buffer.getInt();
    }

    public long readInt64(boolean exception) {
        return buffer.getLong();
    }

    public byte[] readData(int count, boolean exception) {
        byte[] bytes = new byte[count];
        buffer.get(bytes);
        return bytes;
    }

    public String readString(boolean exception) {
        int length = readInt32(exception);
        return length < 0 ? null : new String(readData(length, exception), StandardCharsets.UTF_8);
    }
}
