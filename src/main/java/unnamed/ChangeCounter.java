package unnamed;

public final class ChangeCounter {
    public int count;
}
