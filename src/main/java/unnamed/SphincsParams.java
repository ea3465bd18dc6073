package unnamed;

/**
 * Derived sizes for a hash length n in bytes. The length must be at most 256, or the constructor
 * rejects it.
 */
public abstract class SphincsParams
{

    public final int hashLength;

    public final int logW;
    public final int len1;
    public final int len2;
    public final int wotsLen;

    public final int treeHeight;
    public final int layerCount;

    public final int forsTrees;

    public final int messageBytes;
    public final int forsLeafCount;

    public SphincsParams(int hashLength, int treeHeight, int layerCount, int forsTrees, int messageBytes) {
        this.hashLength = hashLength;
        this.logW = 4; // Define log of coefficient space size

        // Winternitz one-time signature lengths
        this.len1 = (8 * hashLength / this.logW);

        if (hashLength <= 8) {
            this.len2 = 2;
        } else if (hashLength <= 136) {
            this.len2 = 3;
        } else if (hashLength <= 256) {
            this.len2 = 4;
        } else {
            Logger2.illegalArgument("cannot precompute SPX_WOTS_LEN2 for n outside {2, .., 256}");
            throw null;
        }

        this.wotsLen = len1 + len2;
        this.treeHeight = treeHeight;
        this.layerCount = layerCount;
        this.forsTrees = forsTrees;
        this.messageBytes = messageBytes;
        // Integer division, so any remainder of messageBytes is dropped. For example, 30 / 12
        // gives 2.
        this.forsLeafCount = messageBytes / treeHeight;
    }

    public abstract byte[] treeHash(TypedHolder params, byte[] skSeed, byte[] pubSeed);

    public abstract byte[] generateLeaf(TypedHolder params, byte[] skSeed, byte[] pubSeed);

    public abstract byte[] hashChains(byte[] secretKeyBuffer, byte[] toBuffer, byte[] input_, byte[] bufferPubKeyBuffer);

    public abstract byte[] hashMessage(TypedHolder params, byte[] R, byte[] pk, byte[] message);

    public abstract byte[] prf(TypedHolder params, byte[] pkSeed, byte[] skSeed);

    public abstract void updateSeed(byte[] inBufferSeed);

    public abstract DigestResult keyedHash(byte[] layerAddr, byte[] pkSeed, byte[] skSeed, byte[] nTempBuffer, byte[] bufferPubKeyBuffer);

}
