package unnamed;

/**
 * A function of one argument.
 */
public interface CancelHandler extends ClickListener {
    Object convert(Object value);
}
