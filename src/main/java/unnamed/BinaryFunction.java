package unnamed;

/**
 * A function of two arguments.
 */
public interface BinaryFunction extends ClickListener {
    Object apply(Object first, Object second);
}
