package unnamed;

import java.util.HashMap;
import java.util.Map;

/** An HTTP/2 connection: its frame writer and its open streams by id (guarded by the connection). */
public final class NvConnection {
    public final StreamWriter streams;
    public final Map<Integer, Object> activeStreams = new HashMap<>();

    public NvConnection(StreamWriter streams) {
        this.streams = streams;
    }
}
