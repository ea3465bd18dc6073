package unnamed;

/**
 * Equality and hash depend only on sourceCount.
 */
public final class StartedState implements SessionState {
    public final int sourceCount;

    public StartedState(int sourceCount) {
        this.sourceCount = sourceCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StartedState)) {
            return false;
        }
        StartedState other = (StartedState) o;
        return sourceCount == other.sourceCount;
    }

    @Override
    public final int hashCode() {
        // The count itself is the hash, which matches equals: equal counts give equal hashes.
        return sourceCount;
    }

    @Override
    public final String toString() {
        return MessageFormatter.concatAll("Started(sourceCount=", sourceCount, ")");
    }
}
