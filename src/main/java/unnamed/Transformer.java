package unnamed;

/**
 * Turns one element into the text that stands for it. DEFAULT gives String.valueOf.
 */
public final class Transformer {
    public static final Transformer DEFAULT = new Transformer();

    public final Object transform(Object element) {
        return String.valueOf(element);
    }
}
