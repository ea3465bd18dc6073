package unnamed;

import java.util.Arrays;

/** A growable list of ints. */
public final class IntList {
    private int[] items = new int[16];
    private int size;

    public static IntList create() {
        return new IntList();
    }

    public int getSize() {
        return size;
    }

    public void add(int value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = value;
    }

    public int get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException(index + " >= " + size);
        }
        return items[index];
    }

    public void set(int index, int value) {
        get(index);
        items[index] = value;
    }

    public int[] toIntArray() {
        return Arrays.copyOf(items, size);
    }
}
