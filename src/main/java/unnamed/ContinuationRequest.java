/*
 * Pairs a bounds source with a request continuation and renders both as debug text, prefixed by
 * the hash code in hexadecimal.
 */
package unnamed;

public final class ContinuationRequest {
    public final BoundsSource bounds;
    public final RequestContinuation continuation;

    public ContinuationRequest(BoundsSource bounds, RequestContinuation continuation) {
        this.bounds = bounds;
        this.continuation = continuation;
    }

    @Override
    public final String toString() {
        RequestContinuation continuation = this.continuation;
        // When the context has a NAME entry, that entry is included in the text.
        if (continuation.context.get(CoroutineKeys.NAME) == null) {
            TextChecks.checkRadix(16);
            // The hash is printed in base 16, so a hash of 255 gives "Request@ff".
            String hexString = Integer.toString(hashCode(), 16);
            // currentBounds() is queried when the text is built, so the output shows the bounds at
            // the time of this call, not at construction.
            return "Request@" + hexString + "(currentBounds()=" + this.bounds.currentBounds() + ", continuation=" + continuation + ")";
        }
        String hexString = Integer.toString(hashCode(), 16);
        return "Request@" + hexString + "(" + continuation.context.get(CoroutineKeys.NAME) + ", currentBounds()=" + this.bounds.currentBounds() + ", continuation=" + continuation + ")";
    }
}
