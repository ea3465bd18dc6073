package unnamed;

/**
 * What a suspended call keeps of its parent frame.
 */
public final class ParentHolder {
}
