/*
 * Adds no members of its own; it is a ClickListener under another type name.
 */
package unnamed;

public interface ActionTarget extends ClickListener {}
