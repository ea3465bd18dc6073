package unnamed;

import java.io.IOException;

/** Where a report encoder writes the fields of one object. */
public interface EncoderContext {
    EncoderContext add(FieldKey field, Object value) throws IOException;
}
