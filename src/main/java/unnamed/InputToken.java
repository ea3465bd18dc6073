package unnamed;

/** A piece of committed text: a run of plain text, or a key that text cannot carry. */
public interface InputToken {
}
