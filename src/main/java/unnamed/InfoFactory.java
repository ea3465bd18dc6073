package unnamed;

/** Gives the schema info of message classes. */
public interface InfoFactory {
}
