package unnamed;

/**
 * WOTS+ parameters over a digest of n bytes with Winternitz parameter w = 16: length is the
 * number of chains, len1 + len2.
 */
public final class WotsParameters {
    public final HashDigest digest;
    public final int digestSize;
    public final int winternitz = 16;
    public final int length;

    public WotsParameters(HashDigest digest) {
        this.digest = digest;
        this.digestSize = digest.getDigestSize();
        int logW = 4;
        int len1 = (8 * digestSize + logW - 1) / logW;
        int len2 = (31 - Integer.numberOfLeadingZeros(len1 * (winternitz - 1))) / logW + 1;
        this.length = len1 + len2;
    }
}
