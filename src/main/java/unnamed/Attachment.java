/*
 * Immutable value record of six fields: a session id, an endpoint object, a generation number, a
 * nonce, and a reference width and height. Equality, hashing and the text form cover every field,
 * so two instances built from equal values compare equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Attachment {
    public final String sessionId;
    public final Object endpoint;
    public final long generation;
    public final String nonce;
    public final int referenceWidth;
    public final int referenceHeight;

    public Attachment(String sessionId, Object endpoint, long generation, String nonce, int referenceWidth, int referenceHeight) {
        this.sessionId = sessionId;
        this.endpoint = endpoint;
        this.generation = generation;
        this.nonce = nonce;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
    }

    /**
     * Compares the strings and the endpoint with the null-tolerant areEqual helper and the numeric
     * fields by value, returning false at the first field that differs.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Attachment)) {
            return false;
        }
        Attachment that = (Attachment) other;
        if (!Intrinsics.areEqual(this.sessionId, that.sessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.endpoint, that.endpoint)) {
            return false;
        }
        if (this.generation != that.generation) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nonce, that.nonce)) {
            return false;
        }
        if (this.referenceWidth != that.referenceWidth) {
            return false;
        }
        if (this.referenceHeight != that.referenceHeight) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A 31-multiplier chain over the fields in declaration order. Unlike equals, it calls
        // hashCode on sessionId and endpoint directly, so both must be non-null here.
        int result = this.sessionId.hashCode() * 31;
        result = (result + this.endpoint.hashCode()) * 31;
        // The long generation is folded to an int by XORing its high and low halves; for example,
        // 0x100000005 gives 5 ^ 1 = 4.
        long j = this.generation;
        result = MessageFormatter.combine(this.nonce, (result + ((int) (j ^ (j >>> 32)))) * 31, 31);
        result = (result + this.referenceWidth) * 31;
        result = result + this.referenceHeight;
        return result;
    }

    public String toString() {
        return "Attachment(sessionId=" + this.sessionId + ", endpoint=" + this.endpoint +
                ", generation=" + this.generation + ", nonce=" + this.nonce +
                ", referenceWidth=" + this.referenceWidth + ", referenceHeight=" + this.referenceHeight + ")";
    }
}
