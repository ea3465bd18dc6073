/*
 * Holds an upload result that was refused, with a status code and a message. equals compares both
 * fields, and hashCode combines them.
 */
package unnamed;

public final class RefusedResult extends UploadResult {
    public final int code;
    public final String message;

    public RefusedResult(int statusCode, String value) {
        this.code = statusCode;
        this.message = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefusedResult)) {
            return false;
        }
        RefusedResult other = (RefusedResult) o;
        if (code != other.code) {
            return false;
        }
        return Checks.areEqual(message, other.message);
    }

    @Override
    public final int hashCode() {
        // message must be non-null here, although equals tolerates null. For example, code 2 adds
        // 62 to the message's hash.
        return message.hashCode() + code * 31;
    }

    @Override
    public final String toString() {
        return "Refused(code=" + code + ", message=" + message + ")";
    }
}
