/*
 * Tagged ASN.1 parser that builds a TaggedValue for its tag class and tag number from the parser's
 * input. When zeroCopy is false, the bytes of the definite-length input are wrapped as one octet
 * string. Otherwise the parser reads a vector of elements.
 */
package unnamed;

import java.io.IOException;

public final class ImageSourceFactory extends TaggedParserBase
{
    public final boolean zeroCopy;
    
    public ImageSourceFactory(final int tagClass, final int tagNumber, final boolean zeroCopy, final StreamParser parser) {
        super(tagClass, tagNumber, parser);
        this.zeroCopy = zeroCopy;
    }
    
    @Override
    public final Asn1Primitive create() throws IOException {
        final boolean zeroCopy = this.zeroCopy;
        final StreamParser parser = this.parser;
        final int tagClass = this.tagClass;
        final int tagNumber = this.tagNumber;
        if (!zeroCopy) {
            // The input is cast to DefiniteInput, so this branch needs a definite-length stream,
            // or it fails with ClassCastException.
            final byte[] bytes = ((DefiniteInput) (LimitedInput) parser.input).toByteArray();
            return new TaggedValue(4, tagClass, tagNumber, new DerOctetString(bytes, 0));
        }
        final EncodableVector vector = parser.readVector();
        // A single element is tagged directly; zero or several elements are first combined by
        // SequenceFactory.create.
        if (vector.size == 1) {
            return new TaggedValue(3, tagClass, tagNumber, vector.get(0));
        }
        return new TaggedValue(4, tagClass, tagNumber, SequenceFactory.create(vector));
    }
}
