/*
 * Wraps one release as the available state of an update, with equality, hash code and text all
 * taken from that release; a null release makes equals and hashCode throw.
 */
package unnamed;

public final class AvailableRelease extends UpdateState {
    public final UpdateInfo release;

    public AvailableRelease(UpdateInfo release) {
        super();
        this.release = release;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AvailableRelease)) return false;
        return this.release.equals(((AvailableRelease) obj).release);
    }

    @Override
    public final int hashCode() {
        return this.release.hashCode();
    }

    @Override
    public final String toString() {
        return "Available(release=" + this.release + ")";
    }
}
