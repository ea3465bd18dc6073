package unnamed;

import java.io.IOException;

/** Where an encoder writes the fields of one object. */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException;
}
