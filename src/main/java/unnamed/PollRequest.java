package unnamed;

/** One try of a poll round of a host; index counts the tries from 0. */
public final class PollRequest {
    public final int index;

    public PollRequest(int index) {
        this.index = index;
    }
}
