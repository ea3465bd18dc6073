package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A double-ended queue on a circular array that grows as needed.
 */
public final class EntryDeque implements Iterable {
    public int size;
    private Object[] elements = new Object[16];
    private int head;

    private int slot(int index) {
        return (head + index) % elements.length;
    }

    public void addLast(Object element) {
        if (size == elements.length) {
            Object[] grown = new Object[elements.length * 2];
            for (int i = 0; i < size; i++) {
                grown[i] = elements[slot(i)];
            }
            elements = grown;
            head = 0;
        }
        elements[slot(size)] = element;
        size++;
    }

    public Object removeFirst() {
        if (size == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object removed = elements[head];
        elements[head] = null;
        head = (head + 1) % elements.length;
        size--;
        return removed;
    }

    public Object removeAt(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        Object removed = elements[slot(index)];
        for (int i = index; i < size - 1; i++) {
            elements[slot(i)] = elements[slot(i + 1)];
        }
        elements[slot(size - 1)] = null;
        size--;
        return removed;
    }

    public void clear() {
        for (int i = 0; i < size; i++) {
            elements[slot(i)] = null;
        }
        head = 0;
        size = 0;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int next;

            @Override
            public boolean hasNext() {
                return next < size;
            }

            @Override
            public Object next() {
                if (next >= size) {
                    throw new NoSuchElementException();
                }
                return elements[slot(next++)];
            }
        };
    }
}
