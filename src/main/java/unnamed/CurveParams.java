package unnamed;

/**
 * Names one registered elliptic curve by kind: 10 is sm2p256v1, 11 the WAPI 192-bit curve.
 */
public final class CurveParams extends DomainParams {
    public final int kind;

    public CurveParams(int kind) {
        this.kind = kind;
    }
}
