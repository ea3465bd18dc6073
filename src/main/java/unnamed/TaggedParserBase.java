package unnamed;

import java.io.IOException;

/**
 * A tagged object still being parsed: create() reads the rest of it.
 */
public abstract class TaggedParserBase implements Encodable {
    public final int tagClass;
    public final int tagNumber;
    public final StreamParser parser;

    public TaggedParserBase(int tagClass, int tagNumber, StreamParser parser) {
        this.tagClass = tagClass;
        this.tagNumber = tagNumber;
        this.parser = parser;
    }

    public abstract Asn1Primitive create() throws IOException;

    @Override
    public Asn1Primitive toASN1Primitive() {
        try {
            return create();
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
