/*
 * Subclass of HelperBase whose constructor only forwards the ObjectIdentifier.
 */
package unnamed;

public final class ContextBoundHelper extends HelperBase {
    public ContextBoundHelper(ObjectIdentifier objectIdentifier) {
        super(objectIdentifier);
    }
}
