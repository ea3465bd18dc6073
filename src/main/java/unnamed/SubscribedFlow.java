package unnamed;

/**
 * Collects its upstream flow for each collector it is given.
 */
public final class SubscribedFlow {
    public final DataFlow upstream;

    public SubscribedFlow(DataFlow upstream) {
        this.upstream = upstream;
    }

    public Object collectWith(EmissionHandler handler, CoroutineFrame frame) {
        return upstream.collect(handler, frame);
    }
}
