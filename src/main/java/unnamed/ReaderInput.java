package unnamed;

/** Reads JSON tokens; peek gives the next token's kind (9 for null). */
public interface ReaderInput {
    int peek();

    void nextNull();

    int nextInt();

    String getPath();
}
