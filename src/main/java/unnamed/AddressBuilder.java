package unnamed;

/**
 * Collects the fields of an XMSS address before it is built. The int is the copy's marker (1 at
 * every caller) and is not kept.
 */
public final class AddressBuilder {
    public int layerAddress;
    public long treeAddress;
    public int otsAddress;
    public int chainAddress;
    public int hashAddress;
    public int keyAndMask;

    public AddressBuilder(int unused) {
    }
}
