/*
 * Forwards transition events to the host's interpreter, and on completion sends
 * TransitionEvent.NONE and reports true.
 */
package unnamed;

public final class TransitionListener extends TransitionCallback {
    public final TransitionHost host;

    public TransitionListener(final TransitionHost host, final int index) {
        super(host, index, null);
        this.host = host;
    }

    @Override
    public final void onEvent(final TransitionEvent event) {
        this.host.interpreter.handle(event);
        System.currentTimeMillis();
    }

    @Override
    public final boolean onComplete() {
        this.host.interpreter.handle(TransitionEvent.NONE);
        return true;
    }
}
