package unnamed;

import java.util.Collection;

public abstract class ArrayUtils {

    /**
     * Index of the first element equal to element, or -1.
     */
    public static int indexOf(Object[] array, Object element) {
        for (int i = 0; i < array.length; i++) {
            if (Checks.areEqual(array[i], element)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds every element of array to destination and returns destination.
     */
    public static Collection toCollection(Object[] array, Collection destination) {
        for (Object element : array) {
            destination.add(element);
        }
        return destination;
    }

    public static void addAllTo(Object[] array, Collection destination) {
        toCollection(array, destination);
    }

    /**
     * Copies source[start, end) into destination from destinationOffset on; overlapping ranges
     * copy as if through a buffer.
     */
    public static long[] copyInto(int destinationOffset, int start, int end, long[] source, long[] destination) {
        System.arraycopy(source, start, destination, destinationOffset, end - start);
        return destination;
    }
}
