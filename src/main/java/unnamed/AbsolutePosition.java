package unnamed;

import com.limelight.ThorDualInputBridgeService;

import java.util.Objects;

/**
 * A position for one session, scaled against a reference size. sessionId and nonce must be
 * non-null.
 */
public final class AbsolutePosition extends SessionBinding {
    public final String sessionId;
    public final int x;
    public final int y;
    public final int referenceWidth;
    public final int referenceHeight;
    public final long generation;
    public final String nonce;
    public final boolean persistent;

    public AbsolutePosition(
            int x,
            int y,
            int referenceWidth,
            int referenceHeight,
            long generation,
            String sessionId,
            String nonce
    ) {
        super(nonce, generation);
        Objects.requireNonNull(sessionId);
        Objects.requireNonNull(nonce);
        this.sessionId = sessionId;
        this.x = x;
        this.y = y;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
        this.generation = generation;
        this.nonce = nonce;
        // Always true. persistent is not part of equals or hashCode.
        this.persistent = true;
    }

    /**
     * Stricter than matches(): it also requires this session's interaction to be the pending one.
     */
    @Override
    public boolean matchesCurrent(ConnectionContext f) {
        Object lock = SessionRestorer.lock;
        SessionRecord record = SessionRestorer.findSession(sessionId);
        if (record != null && super.matchesCurrent(f)) {
            long recordGeneration = record.generation;
            long gen = boundGeneration;
            // The bound generation and the reference size must both equal the session record's. A
            // change to either makes this position stale.
            if (recordGeneration == gen && record.referenceWidth == referenceWidth && record.referenceHeight == referenceHeight) {
                String sid = sessionId;
                ConnectionFactory factory = f.factory;
                Objects.requireNonNull(sid);
                Objects.requireNonNull(factory);
                boolean ok;
                // Still current only while this session's interaction is the pending one on the same connection.
                synchronized (SessionRestorer.lock) {
                    StateCell cell = SessionRestorer.pendingState;
                    Objects.requireNonNull(cell);
                    PendingInteraction pending = (PendingInteraction) cell.value;
                    ok = pending != null && Checks.areEqual(pending.sessionId, sid) && pending.generation == gen && pending.factory == factory;
                }
                if (ok) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same checks as matchesCurrent, without the pending-interaction test.
     */
    @Override
    public boolean matches(ConnectionContext f) {
        Object lock = SessionRestorer.lock;
        SessionRecord record = SessionRestorer.findSession(sessionId);
        return record != null && super.matches(f) && record.generation == boundGeneration && record.referenceWidth == referenceWidth && record.referenceHeight == referenceHeight;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Compares every field except persistent, in line with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbsolutePosition)) return false;
        AbsolutePosition a = (AbsolutePosition) o;
        if (!Checks.areEqual(sessionId, a.sessionId)) return false;
        if (x != a.x) return false;
        if (y != a.y) return false;
        if (referenceWidth != a.referenceWidth) return false;
        if (referenceHeight != a.referenceHeight) return false;
        if (generation != a.generation) return false;
        if (!Checks.areEqual(nonce, a.nonce)) return false;
        return true;
    }

    @Override
    public void writePosition(ConnectionFactory connectionFactory) {
        Objects.requireNonNull(connectionFactory);
        int bridgeState = ThorDualInputBridgeService.bridgeState;
        // Reference sizes are bounded to 1..Short.MAX_VALUE before the short cast. A raw cast
        // keeps only the low 16 bits, so 40000 would become -25536.
        connectionFactory.writePosition(
                ByteUtils.toUnsigned(x),
                ByteUtils.toUnsigned(y),
                (short)ClampKt.clamp(referenceWidth, 1, Short.MAX_VALUE),
                (short)ClampKt.clamp(referenceHeight, 1, Short.MAX_VALUE)
        );
    }

    @Override
    public int hashCode() {
        int r = sessionId.hashCode();
        r = 31 * r + x;
        r = 31 * r + y;
        r = 31 * r + referenceWidth;
        r = 31 * r + referenceHeight;
        // Folds the long the same way Long.hashCode does.
        r = 31 * r + (int)(generation ^ generation >>> 32);
        r = 31 * r + nonce.hashCode();
        return r;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AbsolutePosition(sessionId=").append(sessionId);
        sb.append(", x=").append(x);
        sb.append(", y=").append(y);
        sb.append(", referenceWidth=").append(referenceWidth);
        sb.append(", referenceHeight=").append(referenceHeight);
        sb.append(", generation=").append(generation);
        sb.append(", nonce=").append(nonce);
        sb.append(")");
        return sb.toString();
    }
}
