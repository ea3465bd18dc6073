package unnamed;

/**
 * An XMSS one-time-signature address (type 0): layer, tree, OTS key, chain, hash step and
 * key-or-mask, encoded as 32 bytes big-endian.
 */
public final class OtsAddress {
    public final int layerAddress;
    public final long treeAddress;
    public final int otsAddress;
    public final int chainAddress;
    public final int hashAddress;
    public final int keyAndMask;

    public OtsAddress(AddressBuilder builder) {
        layerAddress = builder.layerAddress;
        treeAddress = builder.treeAddress;
        otsAddress = builder.otsAddress;
        chainAddress = builder.chainAddress;
        hashAddress = builder.hashAddress;
        keyAndMask = builder.keyAndMask;
    }

    public byte[] toBytes() {
        byte[] out = new byte[32];
        ByteUtils.writeInt(layerAddress, 0, out);
        SharedUtils.putLong(4, treeAddress, out);
        ByteUtils.writeInt(0, 12, out);
        ByteUtils.writeInt(otsAddress, 16, out);
        ByteUtils.writeInt(chainAddress, 20, out);
        ByteUtils.writeInt(hashAddress, 24, out);
        ByteUtils.writeInt(keyAndMask, 28, out);
        return out;
    }
}
