package unnamed;

/**
 * A prefix code: codes[i] is symbol i's code, left-aligned in 32 bits, lengths[i] its bit count. build makes the
 * decoding tree in left/right (children of node n; a child below 0 is the leaf of symbol -child - 1).
 */
public final class HuffmanTable {
    public static final HuffmanTable EMPTY = new HuffmanTable();
    public int[] codes = new int[0];
    public int[] lengths = new int[0];

    public void build(int root, int depth, int first, IntList left, IntList right) {
        if (left.getSize() == 0) {
            left.add(0);
            right.add(0);
        }
        for (int i = first; i < codes.length; i++) {
            int node = root;
            for (int bit = depth; bit < lengths[i]; bit++) {
                IntList side = (codes[i] << bit) < 0 ? right : left;
                if (bit == lengths[i] - 1) {
                    side.set(node, -i - 1);
                    break;
                }
                int child = side.get(node);
                if (child <= 0) {
                    child = left.getSize();
                    left.add(0);
                    right.add(0);
                    side.set(node, child);
                }
                node = child;
            }
        }
    }
}
