/*
 * Cancels or forgets one stream of an NvConnection, chosen by kind. Kind 1 only removes the stream
 * id from activeStreams, while kind 0 and any other kind first send a CANCEL reset and then remove
 * it. Removal happens under the connection's monitor. IOExceptions from sending are swallowed,
 * other exceptions propagate, and each completed path returns Success.INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamCancelTask implements GestureDetector2 {
    public final int kind;
    public final NvConnection connection;
    public final int streamId;

    /**
     * This form always uses kind 2, which takes the sending path in invoke(); list and flag are not
     * kept.
     */
    public StreamCancelTask(NvConnection connection, int streamId, List list, boolean flag) {
        this.kind = 2;
        this.connection = connection;
        this.streamId = streamId;
    }

    private final Object cancelStream() {
        NvConnection connection = this.connection;
        int streamId = this.streamId;
        try {
            // If sendReset throws, the removal below is skipped, so the id stays in activeStreams
            // even though the IOException is ignored.
            connection.streams.sendReset(streamId, StreamCommand.CANCEL);
            synchronized (connection) {
                connection.activeStreams.remove(streamId);
            }
        }
        catch (Exception e) {
            // I/O failures while cancelling are ignored
            if (!(e instanceof IOException)) {
                throw e;
            }
        }
        return Success.INSTANCE;
    }

    private final Object removeStream() {
        NvConnection connection = this.connection;
        int streamId = this.streamId;
        synchronized (connection) {
            connection.activeStreams.remove(streamId);
        }
        return Success.INSTANCE;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                return this.removeStream();
            }
            case 0: {
                return this.cancelStream();
            }
        }
        // Kinds other than 0 and 1, including the 2 set by the list constructor, repeat
        // cancelStream's steps inline.
        NvConnection connection = this.connection;
        int streamId = this.streamId;
        try {
            connection.streams.sendReset(streamId, StreamCommand.CANCEL);
            synchronized (connection) {
                connection.activeStreams.remove(streamId);
            }
        }
        catch (Exception e) {
            // I/O failures while cancelling are ignored
            if (!(e instanceof IOException)) {
                throw e;
            }
        }
        return Success.INSTANCE;
    }

    /**
     * The third argument is not stored; kind alone picks the branch in invoke().
     */
    public StreamCancelTask(NvConnection connection, int streamId, Object unused, int kind) {
        this.kind = kind;
        this.connection = connection;
        this.streamId = streamId;
    }
}
