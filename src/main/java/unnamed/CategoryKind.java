package unnamed;

/** A category of slots. */
public interface CategoryKind {
}
