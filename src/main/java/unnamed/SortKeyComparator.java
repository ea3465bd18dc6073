package unnamed;

import java.util.Comparator;

/**
 * Orders by kind. 19: resolution texts "WIDTHxHEIGHT" by width, then height. Any other kind: tree nodes
 * by depth, shallower first; nodes of one depth by identity hash, so distinct nodes never tie.
 */
public final class SortKeyComparator implements Comparator {
    public final int kind;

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
                return byDepth != 0 ? byDepth : Integer.compare(System.identityHashCode(first), System.identityHashCode(second));
            }
        }
    }
}
