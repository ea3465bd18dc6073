/*
 * Turns a message into a hash-based signature byte string in encrypt and checks such a string in
 * verify. Both run a keyed hash over the message, the nonce and the public seed and root, which
 * yields a digest, a counter and a leaf index. From the digest they compute a FORS root out of
 * per-tree elements, and a MessageHasher ties that root to the public root. keyState must be set
 * before encrypt and verifyState before verify. Both hashes take nonce, so signer and verifier
 * have to use the same value.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;

public final class EncryptedPayloadCodec {
    public static final byte[] DEFAULT_PREFIX = {0, 0};
    public KeyState keyState;
    public SecureRandom random;
    public EncodedPublicKey verifyState;
    public byte[] nonce;

    public final byte[] encrypt(byte[] message) {
        // seedParams is used only to learn the hash length n; the params that do the signing are
        // built anew further down.
        SphincsParams seedParams = ((SphincsEngine) this.keyState.params).paramsFactory.newParams();
        seedParams.update(this.keyState.senderKeys.seed);
        int n = seedParams.hashLength;
        // When the seed is copied instead of drawing random bytes, the seed must be at least n
        // bytes long or arraycopy throws.
        byte[] optRandom = new byte[n];
        SecureRandom random = this.random;
        if (random != null) {
            random.nextBytes(optRandom);
        } else {
            // Without a random source the public seed is used instead.
            System.arraycopy(this.keyState.senderKeys.seed, 0, optRandom, 0, n);
        }
        KeyState keyState = this.keyState;
        byte[] nonce = this.nonce;
        SphincsEngine engine = (SphincsEngine) keyState.params;
        SphincsKey privateKey = keyState.recipientKeys;
        SphincsKey publicKey = keyState.senderKeys;
        SphincsParams params = engine.paramsFactory.newParams();
        byte[] publicSeed = publicKey.seed;
        params.update(publicSeed);
        ForsEngine forsSigner = new ForsEngine(params);
        // The randomizer is made from the private root, optRandom, nonce and message. It becomes
        // the first block of the output, and verify reads it back as sigR to repeat the keyed
        // hash.
        byte[] randomizer = params.prfMessage(privateKey.root, optRandom, nonce, message);
        // The digest bytes, counter and leaf index from this single hash choose the addresses
        // below and the leaf given to hashMessage.
        DigestResult digest = params.keyedHash(randomizer, publicKey.seed, publicKey.root, nonce, message);
        byte[] digestValue = (byte[]) digest.value;
        long counter = digest.counter;
        int idxLeaf = digest.index;
        // Both address holders get header 3 with the same counter and leaf index, so creating the
        // elements and recomputing the root use the same address.
        TypedHolder wotsSignature = new TypedHolder(3);
        wotsSignature.writeHeader(3);
        wotsSignature.writeLong(counter);
        wotsSignature.writeLength(idxLeaf);
        SignatureElement[] akn = forsSigner.generateSignature(wotsSignature, digestValue, privateKey.seed, publicSeed);
        TypedHolder rootAddress = new TypedHolder(3);
        rootAddress.writeHeader(3);
        rootAddress.writeLong(counter);
        rootAddress.writeLength(idxLeaf);
        // The root is recomputed from the elements just made, and this recomputed value is what
        // the message hasher signs.
        byte[] rootVal = forsSigner.computeFromSignature(akn, digestValue, publicSeed, rootAddress);
        // This address buffer is filled but not used afterwards.
        byte[] adrsBytes = new byte[32];
        ByteUtils.writeInt(2, 16, adrsBytes);
        Arrays.fill(adrsBytes, 20, 32, (byte) 0);
        MessageHasher msgHasher = new MessageHasher(params, Closer.duplicate(privateKey.seed), Closer.duplicate(publicKey.seed));
        byte[] ste2 = msgHasher.hashMessage(idxLeaf, counter, rootVal);
        int length = akn.length;
        // Output layout: the randomizer, then each element's leaf joined with its flattened path,
        // then the hasher output; with 4 elements the array holds 6 pieces, joined in that order.
        byte[][] len = new byte[length + 2][];
        len[0] = randomizer;
        for (int index = 0; index != akn.length; index++) {
            SignatureElement element = akn[index];
            len[index + 1] = Closer.compactAll(element.leaf, Closer.flatten(element.path));
        }
        len[length + 1] = ste2;
        return Closer.flatten(len);
    }

    public final boolean verify(byte[] data, byte[] signature) {
        EncodedPublicKey verifyState = this.verifyState;
        byte[] nonce = this.nonce;
        SphincsEngine engine = (SphincsEngine) verifyState.params;
        SphincsKey publicKey = verifyState.point;
        SphincsParams params = engine.paramsFactory.newParams();
        params.update(verifyState.getSeed());
        TypedHolder writer = new TypedHolder(3);
        int forsTrees = params.forsTrees;
        int layerCount = params.layerCount;
        // Example: with treeHeight 2, wotsLen 3, layerCount 3, forsTrees 4, messageBytes 1 and
        // hashLength 16, len is 18 and the accepted length is (6 + 18) * 16 = 384 bytes.
        int len = (layerCount + 1) * forsTrees + 1 + params.messageBytes;
        int treeHeight = params.treeHeight;
        int wotsLen = params.wotsLen;
        int hashLength = params.hashLength;
        // The signature length is a whole number of hash-length blocks.
        if ((treeHeight * wotsLen + len) * hashLength != signature.length) {
            return false;
        }
        // The parser splits the signature by the same sizes the length check used, into sigR, FORS
        // elements and layer elements.
        SignatureParser parser = new SignatureParser(hashLength, forsTrees, layerCount, treeHeight, params.forsLeafCount, wotsLen, signature);
        byte[] sigR = (byte[]) parser.signature;
        SignatureElement[] forsSig = (SignatureElement[]) parser.paths;
        SignatureElement[] xmssSig = (SignatureElement[]) parser.nodes;
        // The digest is rebuilt from sigR, so a change in data, nonce or sigR changes the counter
        // and leaf index used for every check below.
        DigestResult msgDigest = params.keyedHash(sigR, verifyState.getSeed(), Closer.duplicate(publicKey.root), nonce, data);
        byte[] digestValue = (byte[]) msgDigest.value;
        long counter = msgDigest.counter;
        int idxLeaf = msgDigest.index;
        writer.writeHeader(3);
        writer.writeType(0);
        writer.writeLong(counter);
        writer.writeLength(idxLeaf);
        byte[] pkForsRoot = new ForsEngine(params).computeFromSignature(forsSig, digestValue, verifyState.getSeed(), writer);
        writer.writeHeader(2);
        writer.writeType(0);
        writer.writeLong(counter);
        writer.writeLength(idxLeaf);
        // No private seed is given, because only verifyMessage is called on this hasher.
        MessageHasher xmssEngine = new MessageHasher(params, null, verifyState.getSeed());
        // The result rests on verifyMessage checking the FORS root, the layer elements, the
        // counter and the leaf index against the public root.
        return xmssEngine.verifyMessage(pkForsRoot, xmssSig, verifyState.getSeed(), counter, idxLeaf, Closer.duplicate(publicKey.root));
    }
}
