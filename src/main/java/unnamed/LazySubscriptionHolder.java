/*
 * Holds a PcHost source, a lock object, a subscription that starts null, and two time fields.
 * cachedTime is volatile, so a write to it is visible to other threads without taking the lock.
 */
package unnamed;

public final class LazySubscriptionHolder {

    public final Object lock;
    public SubscriptionHandle subscription;
    public final PcHost source;
    public long lastTime;
    public volatile long cachedTime;

    public LazySubscriptionHolder(PcHost source) {
        this.source = source;
        this.subscription = null;
        this.lock = new Object();
    }
}
