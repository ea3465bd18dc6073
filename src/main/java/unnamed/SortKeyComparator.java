package unnamed;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Orders by kind. 19: resolution texts "WIDTHxHEIGHT" by width, then height. Any other kind: tree nodes
 * by depth, shallower first; nodes of one depth by identity hash, so distinct nodes never tie.
 */
public final class SortKeyComparator implements Comparator {
    public final int kind;

    // Tree nodes keep Object's identity equality; the weak map forgets a node once it is gone.
    private static final Map<Object, Long> TIE_ORDER = new WeakHashMap<>();
    private static long nextTieOrder;

    private static long tieOrder(Object node) {
        synchronized (TIE_ORDER) {
            Long order = TIE_ORDER.get(node);
            if (order == null) {
                order = nextTieOrder++;
                TIE_ORDER.put(node, order);
            }
            return order;
        }
    }

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 19: {
                String[] a = ((String) first).split("x");
                String[] b = ((String) second).split("x");
                int byWidth = Integer.compare(Integer.parseInt(a[0].trim()), Integer.parseInt(b[0].trim()));
                return byWidth != 0 ? byWidth : Integer.compare(Integer.parseInt(a[1].trim()), Integer.parseInt(b[1].trim()));
            }
            default: {
                int byDepth = Integer.compare(((TreeNode) first).depth, ((TreeNode) second).depth);
                if (byDepth != 0 || first == second) {
                    return byDepth;
                }
                int byHash = Integer.compare(System.identityHashCode(first), System.identityHashCode(second));
                return byHash != 0 ? byHash : Long.compare(tieOrder(first), tieOrder(second));
            }
        }
    }
}
