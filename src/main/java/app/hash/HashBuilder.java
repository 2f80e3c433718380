/*
 * Accumulates bytes in a growable ByteBuffer through chained put calls, then hashes only the bytes
 * written so far with ByteHash.hashBytes.
 */
package app.hash;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class HashBuilder {
    private ByteBuffer byteBuffer;

    public HashBuilder(int initialCapacity) {
        // The minimum of 16 keeps the capacity above zero, which the doubling loop in extendBuffer
        // needs in order to end.
        int capacity = Math.max(initialCapacity, 16);
        byteBuffer = ByteBuffer.allocate(capacity);
    }

    private void extendBuffer(int additionalLength) {
        int position = byteBuffer.position();
        int capacity = byteBuffer.capacity();
        int remaining = capacity - position;
        if (additionalLength <= remaining) {
            return;
        }

        int newCapacity = capacity;
        int requiredCapacity = position + additionalLength;
        // For example, capacity 16 at position 14 with 4 more bytes needs 18, so the capacity
        // doubles once to 32.
        while (newCapacity < requiredCapacity) {
            newCapacity <<= 1;
        }

        ByteBuffer newByteBuffer = ByteBuffer.allocate(newCapacity);
        ((Buffer) byteBuffer).flip();
        newByteBuffer.put(byteBuffer);
        byteBuffer = newByteBuffer;
    }

    public HashBuilder putByte(byte b) {
        extendBuffer(1);
        byteBuffer.put(b);
        return this;
    }

    public HashBuilder putFloat(float f) {
        extendBuffer(4);
        byteBuffer.putFloat(f);
        return this;
    }

    public HashBuilder putInt(int value) {
        extendBuffer(4);
        byteBuffer.putInt(value);
        return this;
    }

    public long hash() {
        // The backing array is larger than the data, so position bounds the hash to the written
        // bytes; putInt and putFloat wrote them big-endian.
        return ByteHash.hashBytes(byteBuffer.array(), byteBuffer.position());
    }

    public HashBuilder putString(String s) {
        if (s == null || s.isEmpty()) {
            return this;
        }

        // Strings are added with no length prefix or separator, so putString("ab").putString("c")
        // hashes the same as putString("abc").
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        int length = data.length;
        extendBuffer(length);
        byteBuffer.put(data);
        return this;
    }
}
