/*
 * Failure outcome carrying an ErrorCode. Equality and the hash code depend only on that code,
 * which equals compares by reference.
 */
package unnamed;

public final class FailureResult extends OperationResult {
    public final ErrorCode code;

    public FailureResult(ErrorCode code) {
        this.code = code;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailureResult)) {
            return false;
        }
        return this.code == ((FailureResult) obj).code;
    }

    public final int hashCode() {
        return this.code.hashCode();
    }

    public final String toString() {
        // Renders as Failed(code=...) using the code's own toString.
        return "Failed(code=" + this.code + ")";
    }
}
