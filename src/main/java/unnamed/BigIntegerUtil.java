package unnamed;

import java.math.BigInteger;

public final class BigIntegerUtil {
    public static final BigInteger ZERO = BigInteger.ZERO;

    private BigIntegerUtil() {
    }

    /** Bytes needed for the magnitude of value. */
    public static int byteLength(BigInteger value) {
        return (value.bitLength() + 7) / 8;
    }

    /** A uniformly random non-negative value below 2^bits. */
    public static BigInteger randomBits(int bits, java.security.SecureRandom random) {
        return new BigInteger(bits, random);
    }

    /** The value's magnitude as exactly length bytes, big-endian, zero-padded on the left. */
    public static byte[] asUnsignedByteArray(int length, BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length == length) {
            return bytes;
        }
        int start = bytes[0] == 0 && bytes.length != 1 ? 1 : 0;
        int count = bytes.length - start;
        if (count > length) {
            throw new IllegalArgumentException("standard length exceeded for value");
        }
        byte[] result = new byte[length];
        System.arraycopy(bytes, start, result, length - count, count);
        return result;
    }
}
