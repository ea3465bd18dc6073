/*
 * Pairs a mutex with an optional, changeable subscriber and compares instances by both.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Dependency {

    public final Mutex mutex;

    /**
     * This field is mutable and takes part in equals and hashCode, so assigning it changes the
     * instance's hash. The constructor always starts it at null.
     */
    public Subscriber subscriber;

    public Dependency(Mutex mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Dependency)) {
            return false;
        }
        Dependency that = (Dependency) other;
        // The mutex is compared by reference. The subscriber uses null-tolerant equality, so a
        // null subscriber only equals another null.
        if (this.mutex != that.mutex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriber, that.subscriber)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.mutex.hashCode();
        return (result * 31) + (this.subscriber == null ? 0 : this.subscriber.hashCode());
    }

    public String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
    }
}
