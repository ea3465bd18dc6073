package unnamed;

/**
 * An adapter that moves its selection to the item that gains accessibility focus.
 */
public interface SelectableAdapter {
    void selectPosition(int position);
}
