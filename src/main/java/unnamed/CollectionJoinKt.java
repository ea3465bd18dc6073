/*
 * Joins a list into one string with a separator and an optional per-element transform, and offers
 * a method that always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.List;

public abstract class CollectionJoinKt {

    // Bit 1 of the mask selects the default separator, bit 0x20 drops the transformer.
    public static String joinToString(int mask, String separator, List items) {
        Transformer transformer = Transformer.DEFAULT;
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 0x20) != 0) {
            transformer = null;
        }
        // The prefix and suffix are both empty, so an empty list yields an empty string.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        int size = items.size();
        int count = 0;
        for (int index = 0; index < size; index++) {
            Object element = items.get(index);
            // The separator goes before every element but the first; for example, [a, b, c] with
            // the default separator gives a, b, c.
            if (++count > 1) {
                sb.append(separator);
            }
            if (transformer != null) {
                sb.append((CharSequence) transformer.transform(element));
            } else if (element == null || element instanceof CharSequence) {
                sb.append((CharSequence) element);
            } else if (element instanceof Character) {
                sb.append(((Character) element).charValue());
            } else {
                sb.append(String.valueOf(element));
            }
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * Declared void but always throws, so callers can rely on it never returning.
     */
    public static final void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }
}
