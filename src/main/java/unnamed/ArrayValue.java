package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

/** A script array (also a block of statements). */
public class ArrayValue extends Value {
    public final List<Value> elements;

    public ArrayValue(List<Value> elements) {
        this.elements = new ArrayList<>(elements);
    }

    public Iterator<Integer> indices() {
        return IntStream.range(0, elements.size()).iterator();
    }

    public Value elementAt(int index) {
        return index < elements.size() ? elements.get(index) : Value.NONE;
    }
}
