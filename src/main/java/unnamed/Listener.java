/*
 * Interface with two methods that take a MenuGroup: one returns a boolean, the other receives a
 * selected flag.
 */
package unnamed;

public interface Listener {
    boolean accepts(MenuGroup group);

    void setSelected(MenuGroup group, boolean selected);
}
