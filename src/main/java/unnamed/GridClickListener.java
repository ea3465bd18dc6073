/*
 * Declares a click listener subtype that adds no members of its own.
 */
package unnamed;

public interface GridClickListener extends ClickListener {
}
