package unnamed;

import java.io.IOException;

/** Writes the fields of one message type through a writer. */
public interface MessageSchema {
    void writeTo(MessageBase message, Object writer) throws IOException;
}
