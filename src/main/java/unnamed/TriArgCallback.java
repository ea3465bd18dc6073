/*
 * A click listener that can also be invoked with three arguments, returning an object.
 */
package unnamed;

public interface TriArgCallback extends ClickListener {
    Object invoke(Object p1, Object p2, Object p3);
}
