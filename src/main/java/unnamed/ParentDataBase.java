package unnamed;

/**
 * Data a child hands to the layout of its parent.
 */
public abstract class ParentDataBase {
}
