package unnamed;

public final class DigestUtil {
    private DigestUtil() {
    }

    public static HashDigest cloneDigest(HashDigest digest) {
        return digest.copy();
    }
}
