package unnamed;

/**
 * A function of one argument.
 */
public interface EventSink extends ClickListener {
    Object invoke(Object value);
}
