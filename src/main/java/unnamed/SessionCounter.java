package unnamed;

/** Counts stream session starts in this process, under lock. */
public abstract class SessionCounter {
    public static final Object lock = new Object();
    public static long generation;
}
