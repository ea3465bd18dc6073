/*
 * A two-part key of an Integer and any object, compared by value. Both equality and hashing
 * dereference left, so left must not be null.
 */
package unnamed;

public final class JoinedKey {
    public final Integer left;
    public final Object right;

    public JoinedKey(Integer left, Object right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof JoinedKey) && this.left.equals(((JoinedKey) obj).left) && Checks.areEqual(this.right, ((JoinedKey) obj).right);
    }

    @Override
    public final int hashCode() {
        int hash = this.left.hashCode() * 31;
        Object obj = this.right;
        // Enums hash by ordinal and a null right adds 0; for example, left 2 with right null gives
        // 2 * 31 + 0 = 62.
        return hash + (obj instanceof Enum ? ((Enum) obj).ordinal() : obj != null ? obj.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "JoinedKey(left=" + this.left + ", right=" + this.right + ")";
    }
}
