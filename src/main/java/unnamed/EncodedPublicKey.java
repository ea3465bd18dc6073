package unnamed;

public final class EncodedPublicKey extends KeyBase {
    public final PublicKeyParts point;

    public EncodedPublicKey(SignatureParameters params, byte[] encoded) {
        super(params, false);

        int n = (params.spec.hashLength());

        // The encoding must be exactly 2n bytes and is split in half. For example, n = 16 needs 32
        // bytes, split at 16.
        if (encoded.length != 2*n) {
            Logger2.illegalArgument("public key encoding does not match parameters");
            throw null;
        }

        this.point = new PublicKeyParts(Closer.copyRange(0, n, encoded), Closer.copyRange(n, 2*n, encoded), 2);
    }
}
