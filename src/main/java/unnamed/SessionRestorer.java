package unnamed;

import java.util.HashMap;
import java.util.UUID;

/**
 * Registry of the dual sessions of this process: session id to its lower connection, token and
 * input reference size. The secondary stream registers its connection when it becomes ready and
 * publishes the size; the input bridge looks sessions up to route pointer positions. Everything
 * is read and written under lock.
 */
public final class SessionRestorer {
    public static final Object lock = new Object();
    public static final SessionRestorer registry = new SessionRestorer();
    /** The bridge's PendingInteraction, or null between writes. */
    public static final StateCell pendingState = new StateCell();

    public final HashMap<String, SessionRecord> sessions = new HashMap<>();

    /**
     * Binds the session to this connection. A new connection gets a new token and generation, so
     * positions bound to the old connection stop matching.
     */
    public static void register(ConfigHolder2 connection, String sessionId) {
        if (connection == null || sessionId == null) {
            return;
        }
        synchronized (lock) {
            SessionRecord record = registry.sessions.get(sessionId);
            if (record == null) {
                record = new SessionRecord(sessionId);
                registry.sessions.put(sessionId, record);
            }
            if (record.connection != connection || record.token == null) {
                record.connection = connection;
                record.token = UUID.randomUUID().toString();
                record.generation++;
            }
        }
    }

    /** Registers the session again only if the registry lost it or holds another connection. */
    public static void restore(ConfigHolder2 connection, String sessionId) {
        SessionRecord record = findSession(sessionId);
        if (record == null || record.connection != connection) {
            register(connection, sessionId);
        }
    }

    public static SessionRecord findSession(String sessionId) {
        synchronized (lock) {
            return sessionId == null ? null : registry.sessions.get(sessionId);
        }
    }

    /**
     * Records the reference size for the session on this connection; the caller holds lock. A
     * 0x0 size from the connection the session is bound to drops the session.
     */
    public final void updateSize(int width, int height, ConfigHolder2 connection, String sessionId) {
        if (sessionId == null) {
            return;
        }
        SessionRecord record = sessions.get(sessionId);
        if (width <= 0 || height <= 0) {
            if (record != null && record.connection == connection) {
                sessions.remove(sessionId);
            }
            return;
        }
        if (record == null) {
            record = new SessionRecord(sessionId);
            sessions.put(sessionId, record);
        }
        if (record.connection != connection) {
            record.connection = connection;
            record.token = UUID.randomUUID().toString();
        }
        if (record.referenceWidth != width || record.referenceHeight != height || record.token == null) {
            if (record.token == null) {
                record.token = UUID.randomUUID().toString();
            }
            record.referenceWidth = width;
            record.referenceHeight = height;
            record.generation++;
        }
    }

    /** The generation and token of a session that has a connection, else null. */
    public static DualInputReference getInputReference(String sessionId) {
        synchronized (lock) {
            SessionRecord record = sessionId == null ? null : registry.sessions.get(sessionId);
            if (record == null || record.connection == null || record.token == null) {
                return null;
            }
            return new DualInputReference(record.generation, record.token);
        }
    }

    /** The session's reference size, or null while none is known. */
    public static DualInputSize getInputSize(String sessionId) {
        synchronized (lock) {
            SessionRecord record = sessionId == null ? null : registry.sessions.get(sessionId);
            if (record == null || record.referenceWidth <= 0 || record.referenceHeight <= 0) {
                return null;
            }
            return new DualInputSize(record.referenceWidth, record.referenceHeight);
        }
    }
}
