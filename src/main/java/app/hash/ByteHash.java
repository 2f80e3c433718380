/*
 * Hashes bytes into a 64-bit value: hashString encodes the string with the platform default
 * charset and passes every byte to hashBytes. hashBytes mixes eight-byte little-endian blocks,
 * then the leftover tail, then applies a final mix.
 */
package app.hash;

public abstract class ByteHash {
    public static long hashString(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }

        byte[] bytes = s.getBytes();
        return hashBytes(bytes, bytes.length);
    }

    /**
     * Only the first length bytes are read, so callers can hash a prefix of a larger array; null,
     * an empty array or a zero length gives 0.
     */
    public static long hashBytes(byte[] data, int length) {
        if (data == null || data.length == 0 || length == 0) {
            return 0;
        }

        // 计算前面部分(8 bytes 的倍数长度)
        long hash = (length * 0xc6a4a7935bd1e995L) ^ 0xe17a1465L;

        // For length 13, remainder is 5 and quotient is 8: one block is mixed, then the switch
        // folds in bytes 8 to 12.
        int remainder = length & 0b111;
        int quotient = length - remainder;

        // The top byte needs no 0xFF mask: the cast sign-extends it, but the shift by 56 pushes
        // those extra bits out of the long.
        for (int x = 0; x < quotient; x += 8) {
            // 按小端序(Little-Endian)读取 8 字节
            long k = (
                    (long) (data[x + 7])            << 56
                    | (long) (data[x + 6] & 0xFF)  << 48
                    | (long) (data[x + 5] & 0xFF)  << 40
                    | (long) (data[x + 4] & 0xFF)  << 32
                    | (long) (data[x + 3] & 0xFF)  << 24
                    | (long) (data[x + 2] & 0xFF)  << 16
                    | (long) (data[x + 1] & 0xFF)  << 8
                    | (long) (data[x] & 0xFF)
            ) * 0xc6a4a7935bd1e995L;

            k ^= k >>> 47;
            k *= 0xc6a4a7935bd1e995L;
            hash ^= k;
            hash *= 0xc6a4a7935bd1e995L;
        }

        // 计算尾部(小于 8 bytes)
        switch (remainder) {
            // Cases fall through on purpose, so a tail of n bytes XORs in all n bytes; only case 1
            // multiplies, and a remainder of 0 skips the tail.
            case 7:
                hash ^= ((long) (data[quotient + 6] & 0xFF)) << 48;

            case 6:
                hash ^= ((long) (data[quotient + 5] & 0xFF)) << 40;

            case 5:
                hash ^= ((long) (data[quotient + 4] & 0xFF)) << 32;

            case 4:
                hash ^= ((long) (data[quotient + 3] & 0xFF)) << 24;

            case 3:
                hash ^= (long) ((data[quotient + 2] & 0xFF)) << 16;

            case 2:
                hash ^= ((long) (data[quotient + 1] & 0xFF)) << 8;

            case 1:
                hash ^= ((long) (data[quotient] & 0xFF));
                hash *= 0xc6a4a7935bd1e995L;
                break;
        }

        // 最终 murmur mix 处理
        hash ^= hash >>> 47;
        hash *= 0xc6a4a7935bd1e995L;
        hash ^= hash >>> 47;

        return hash;
    }
}
