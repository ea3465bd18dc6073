package unnamed;

/**
 * SPHINCS+ hypertree: d layers of XMSS trees of height h' with WOTS+ leaves (w = 16). Signs a
 * root at (tree, leaf) and checks such a signature against the public root. The private seed is
 * null when only checking.
 */
public final class MessageHasher {
    public static final int WOTS_HASH = 0;
    public static final int WOTS_PK = 1;
    public static final int TREE = 2;
    public static final int WOTS_PRF = 5;

    public final SphincsParams params;
    public final byte[] skSeed;
    public final byte[] pkSeed;

    public MessageHasher(SphincsParams params, byte[] skSeed, byte[] pkSeed) {
        this.params = params;
        this.skSeed = skSeed;
        this.pkSeed = pkSeed;
    }

    /** The hypertree signature of message: each layer's one-time signature and path. */
    public byte[] hashMessage(int leaf, long tree, byte[] message) {
        int hPrime = params.forsLeafCount;
        TypedHolder adrs = new TypedHolder(3);
        byte[][] parts = new byte[params.treeHeight][];
        for (int layer = 0; layer < params.treeHeight; layer++) {
            adrs.writeType(layer);
            adrs.writeLong(tree);
            byte[][] path = new byte[hPrime][];
            for (int j = 0; j < hPrime; j++) {
                path[j] = node(adrs, ((leaf >> j) ^ 1) << j, j);
            }
            adrs.writeHeader(WOTS_HASH);
            adrs.writeLength(leaf);
            SignatureElement element = new SignatureElement(wots(adrs, message, null), path);
            parts[layer] = Closer.compactAll(element.leaf, Closer.flatten(path));
            message = root(adrs, element, message, leaf);
            leaf = (int) (tree & ((1L << hPrime) - 1));
            tree >>>= hPrime;
        }
        return Closer.flatten(parts);
    }

    public boolean verifyMessage(byte[] message, SignatureElement[] signature, byte[] pkSeed, long tree, int leaf, byte[] pkRoot) {
        int hPrime = params.forsLeafCount;
        TypedHolder adrs = new TypedHolder(3);
        for (int layer = 0; layer < signature.length; layer++) {
            adrs.writeType(layer);
            adrs.writeLong(tree);
            adrs.writeHeader(WOTS_HASH);
            adrs.writeLength(leaf);
            message = root(adrs, signature[layer], message, leaf);
            leaf = (int) (tree & ((1L << hPrime) - 1));
            tree >>>= hPrime;
        }
        return java.util.Arrays.equals(message, pkRoot);
    }

    /** The XMSS root that a one-time signature and its path give for message. */
    private byte[] root(TypedHolder adrs, SignatureElement element, byte[] message, int leaf) {
        byte[] node = wots(adrs, message, element.leaf);
        adrs.writeHeader(TREE);
        int index = leaf;
        for (int j = 0; j < element.path.length; j++) {
            boolean right = ((leaf >> j) & 1) != 0;
            index >>= 1;
            ForsEngine.setNode(adrs, j + 1, index);
            node = right ? params.hashMessage(adrs, pkSeed, element.path[j], node)
                    : params.hashMessage(adrs, pkSeed, node, element.path[j]);
        }
        return node;
    }

    /** The root of the subtree of the given height whose leftmost leaf is start. */
    private byte[] node(TypedHolder adrs, int start, int height) {
        if (height == 0) {
            adrs.writeHeader(WOTS_HASH);
            adrs.writeLength(start);
            return wots(adrs, null, null);
        }
        byte[] left = node(adrs, start, height - 1);
        byte[] right = node(adrs, start + (1 << (height - 1)), height - 1);
        adrs.writeHeader(TREE);
        ForsEngine.setNode(adrs, height, start >> height);
        return params.hashMessage(adrs, pkSeed, left, right);
    }

    /**
     * WOTS+ on the key pair in adrs. With no message: the compressed public key. With a message and
     * no signature: the signature. With both: the public key the signature gives.
     */
    private byte[] wots(TypedHolder adrs, byte[] message, byte[] signature) {
        int n = params.hashLength;
        int w = 1 << params.logW;
        int[] digits = message == null ? null : digits(message);
        byte[] out = new byte[params.wotsLen * n];
        for (int i = 0; i < params.wotsLen; i++) {
            byte[] value;
            int start = 0;
            if (signature != null) {
                value = java.util.Arrays.copyOfRange(signature, i * n, (i + 1) * n);
                start = digits[i];
            } else {
                TypedHolder skAdrs = new TypedHolder(adrs);
                skAdrs.writeHeader(WOTS_PRF);
                skAdrs.writeLength(adrs.readLength());
                skAdrs.writeFlags(i);
                value = params.prf(skAdrs, pkSeed, skSeed);
            }
            int end = signature == null && digits != null ? digits[i] : w - 1;
            adrs.writeFlags(i);
            for (int step = start; step < end; step++) {
                adrs.putIntField(step);
                value = params.treeHash(adrs, pkSeed, value);
            }
            System.arraycopy(value, 0, out, i * n, n);
        }
        if (message != null && signature == null) {
            return out;
        }
        TypedHolder pkAdrs = new TypedHolder(adrs);
        pkAdrs.writeHeader(WOTS_PK);
        pkAdrs.writeLength(adrs.readLength());
        return params.generateLeaf(pkAdrs, pkSeed, out);
    }

    /** The message in base w (high nibble first), then its checksum in base w. */
    private int[] digits(byte[] message) {
        int logW = params.logW;
        int w = 1 << logW;
        int[] digits = new int[params.wotsLen];
        int checksum = 0;
        for (int i = 0; i < params.len1; i++) {
            digits[i] = (message[i * logW / 8] >> (8 - logW - (i * logW) % 8)) & (w - 1);
            checksum += w - 1 - digits[i];
        }
        checksum <<= (8 - (params.len2 * logW) % 8) % 8;
        int bits = params.len2 * logW + (8 - (params.len2 * logW) % 8) % 8;
        for (int i = 0; i < params.len2; i++) {
            digits[params.len1 + i] = (checksum >> (bits - logW * (i + 1))) & (w - 1);
        }
        return digits;
    }
}
