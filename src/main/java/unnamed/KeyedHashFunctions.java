package unnamed;

/**
 * The keyed hashes of XMSS/WOTS+: H(toBytes(type, n) || key || input), truncated to n bytes.
 * Type 0 is F and 3 is PRF.
 */
public final class KeyedHashFunctions {
    public HashDigest digest;
    public int digestSize;

    public byte[] keyedHash(byte[] key, int type, byte[] input) {
        byte[] prefix = XmssUtil.toBytesBigEndian(digestSize, type);
        digest.update(0, prefix.length, prefix);
        digest.update(0, key.length, key);
        digest.update(0, input.length, input);
        byte[] out = new byte[Math.max(digestSize, digest.getDigestSize())];
        digest.doFinal(out, 0);
        return java.util.Arrays.copyOf(out, digestSize);
    }

    public byte[] prf(byte[] key, byte[] address) {
        if (key.length != digestSize) {
            throw new IllegalArgumentException("wrong key length");
        }
        if (address.length != 32) {
            throw new IllegalArgumentException("wrong address length");
        }
        return keyedHash(key, 3, address);
    }
}
