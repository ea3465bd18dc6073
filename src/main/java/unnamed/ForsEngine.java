package unnamed;

/**
 * SPHINCS+ FORS: k trees of height a over secret values; the digest picks one leaf per tree.
 * The address is a kind-3 TypedHolder (layer, tree, type, key pair, tree height, tree index).
 * Hash calls on the parameters: treeHash = F, hashMessage = H, generateLeaf = T_l and prf = PRF,
 * each taking the address first and the public seed second.
 */
public final class ForsEngine {
    public static final int FORS_PK = 4;
    public static final int FORS_PRF = 6;

    public final SphincsParams params;

    public ForsEngine(SphincsParams params) {
        this.params = params;
    }

    /** The k leaf indices, a bits each, read from the digest least significant bit first. */
    public int[] indices(byte[] digest) {
        int[] indices = new int[params.forsTrees];
        int offset = 0;
        for (int i = 0; i < indices.length; i++) {
            for (int j = 0; j < params.layerCount; j++, offset++) {
                indices[i] ^= ((digest[offset >> 3] >> (offset & 7)) & 1) << j;
            }
        }
        return indices;
    }

    public SignatureElement[] generateSignature(TypedHolder adrs, byte[] digest, byte[] skSeed, byte[] pkSeed) {
        int a = params.layerCount;
        int t = 1 << a;
        int[] indices = indices(digest);
        SignatureElement[] signature = new SignatureElement[indices.length];
        for (int i = 0; i < indices.length; i++) {
            int leaf = i * t + indices[i];
            byte[][] path = new byte[a][];
            for (int j = 0; j < a; j++) {
                path[j] = node(adrs, ((leaf >> j) ^ 1) << j, j, skSeed, pkSeed);
            }
            signature[i] = new SignatureElement(secret(adrs, leaf, skSeed, pkSeed), path);
        }
        return signature;
    }

    /** The FORS public key that the signature gives for the digest. */
    public byte[] computeFromSignature(SignatureElement[] signature, byte[] digest, byte[] pkSeed, TypedHolder adrs) {
        int a = params.layerCount;
        int n = params.hashLength;
        int[] indices = indices(digest);
        byte[] roots = new byte[signature.length * n];
        for (int i = 0; i < signature.length; i++) {
            int index = (i << a) + indices[i];
            setNode(adrs, 0, index);
            byte[] node = params.treeHash(adrs, pkSeed, signature[i].leaf);
            for (int j = 0; j < a; j++) {
                boolean right = ((indices[i] >> j) & 1) != 0;
                index >>= 1;
                setNode(adrs, j + 1, index);
                node = right ? params.hashMessage(adrs, pkSeed, signature[i].path[j], node)
                        : params.hashMessage(adrs, pkSeed, node, signature[i].path[j]);
            }
            System.arraycopy(node, 0, roots, i * n, n);
        }
        TypedHolder pkAdrs = new TypedHolder(adrs);
        pkAdrs.writeHeader(FORS_PK);
        pkAdrs.writeLength(adrs.readLength());
        return params.generateLeaf(pkAdrs, pkSeed, roots);
    }

    private byte[] secret(TypedHolder adrs, int index, byte[] skSeed, byte[] pkSeed) {
        TypedHolder skAdrs = new TypedHolder(adrs);
        skAdrs.writeHeader(FORS_PRF);
        skAdrs.writeLength(adrs.readLength());
        skAdrs.putIntField(index);
        return params.prf(skAdrs, pkSeed, skSeed);
    }

    /** The root of the subtree of the given height whose leftmost leaf is start. */
    private byte[] node(TypedHolder adrs, int start, int height, byte[] skSeed, byte[] pkSeed) {
        if (height == 0) {
            byte[] secret = secret(adrs, start, skSeed, pkSeed);
            setNode(adrs, 0, start);
            return params.treeHash(adrs, pkSeed, secret);
        }
        byte[] left = node(adrs, start, height - 1, skSeed, pkSeed);
        byte[] right = node(adrs, start + (1 << (height - 1)), height - 1, skSeed, pkSeed);
        setNode(adrs, height, start >> height);
        return params.hashMessage(adrs, pkSeed, left, right);
    }

    static void setNode(TypedHolder adrs, int height, int index) {
        adrs.writeFlags(height);
        adrs.putIntField(index);
    }
}
