package unnamed;

import java.util.Arrays;

/**
 * A growable list of ASN.1 elements, in the order they were added.
 */
public final class EncodableVector {
    public Encodable[] elements;
    public int size;

    public EncodableVector(int capacity) {
        elements = new Encodable[Math.max(capacity, 1)];
    }

    public void add(Encodable element) {
        if (element == null) {
            throw new NullPointerException("'element' cannot be null");
        }
        if (size == elements.length) {
            elements = Arrays.copyOf(elements, size * 2);
        }
        elements[size++] = element;
    }

    public Encodable get(int index) {
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + size);
        }
        return elements[index];
    }

    public Encodable[] toArray() {
        return Arrays.copyOf(elements, size);
    }
}
