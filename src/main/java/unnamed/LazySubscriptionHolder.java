package unnamed;

public final class LazySubscriptionHolder {

    public final Object lock;
    public SubscriptionHandle subscription;
    public final ElementItem source;
    public long lastTime;
    public volatile long cachedTime;

    public LazySubscriptionHolder(ElementItem source) {
        this.source = source;
        this.subscription = null;
        this.lock = new Object();
    }
}
