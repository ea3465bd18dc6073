package unnamed;

/** One cell of a KeyCellGroup. */
public interface KeyCell {
}
