package unnamed;

/**
 * One recorded change: it takes intCount int and objectCount object arguments and applies itself to
 * the output when executed.
 */
public abstract class BaseWriter {
    public final int intCount;
    public final int objectCount;
    public final int mode;

    public BaseWriter(int intCount, int objectCount, int mode) {
        this.intCount = intCount;
        this.objectCount = objectCount;
        this.mode = mode;
    }

    public abstract void execute(Args args, Environment environment, Output output, Stats stats);
}
