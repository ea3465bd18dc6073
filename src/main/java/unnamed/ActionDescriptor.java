/*
 * Immutable value pairing a string id and fallback label with an int label resource. Equality
 * requires all three fields to match, and hashCode and toString are built from the same three
 * fields.
 */
package unnamed;

public final class ActionDescriptor
{
    public final String id;
    public final String fallbackLabel;
    public final int labelRes;

    public ActionDescriptor(int labelRes, String id, String fallbackLabel) {
        this.id = id;
        this.fallbackLabel = fallbackLabel;
        this.labelRes = labelRes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ActionDescriptor) {
                ActionDescriptor other = (ActionDescriptor) o;
                if (id.equals(other.id) && fallbackLabel.equals(other.fallbackLabel) && labelRes == other.labelRes) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = id.hashCode() * 31;
        // Starts from id's hash times 31, lets MessageFormatter.combine mix in fallbackLabel with
        // multiplier 31, then adds labelRes.
        return MessageFormatter.combine(fallbackLabel, result, 31) + labelRes;
    }

    @Override
    public final String toString() {
        return MessageFormatter.concatAll("ActionDescriptor(id=", id, ", fallbackLabel=", fallbackLabel, ", labelRes=", labelRes, ")");
    }
}
