/*
 * Provides one shared ParentDataBase instance that adds no fields of its own.
 */
package unnamed;

public final class EmptyParentData extends ParentDataBase {
    public static final EmptyParentData INSTANCE = new EmptyParentData();
}
