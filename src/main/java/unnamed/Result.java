package unnamed;

import java.io.Serializable;

/**
 * The outcome of a call: the value it returned, or an ErrorResult holding what it threw.
 */
public final class Result implements Serializable {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /**
     * What the call threw when value is an ErrorResult, else null.
     */
    public static Throwable exceptionOf(Object value) {
        if (value instanceof ErrorResult) {
            return ((ErrorResult) value).exception;
        }
        return null;
    }

    @Override
    public final String toString() {
        return this.value instanceof ErrorResult ? this.value.toString() : "Success(" + this.value + ')';
    }
}
