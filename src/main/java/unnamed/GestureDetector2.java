package unnamed;

/**
 * A function of no arguments.
 */
public interface GestureDetector2 extends ClickListener {
    Object invoke();
}
