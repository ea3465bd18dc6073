package unnamed;

/**
 * A GOST R 34.10-94 key; params holds its GostDomain.
 */
public abstract class GostKey extends KeyBase {
    public GostKey(boolean isPrivate, GostDomain params) {
        super(params, isPrivate);
    }
}
