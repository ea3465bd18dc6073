package unnamed;

import java.util.Arrays;

public abstract class x2 {
    public AbstractSharedFlowSlot[] a;
    public int c;
    public int d;
    public SubscriptionCountStateFlow g;

    public final AbstractSharedFlowSlot a() {
        AbstractSharedFlowSlot slot;
        SubscriptionCountStateFlow subscriptionCount;
        synchronized (this) {
            AbstractSharedFlowSlot[] slots = this.a;
            if (slots == null) {
                slots = c();
                this.a = slots;
            } else if (c >= slots.length) {
                slots = Arrays.copyOf(slots, slots.length * 2);
                this.a = slots;
            }
            int index = this.d;
            // Scan round-robin from the last position for a slot that can be taken.
            do {
                slot = slots[index];
                if (slot == null) {
                    slot = b();
                    slots[index] = slot;
                }
                index++;
                if (index >= slots.length) {
                    index = 0;
                }
            } while (!slot.allocateLocked(this));
            this.d = index;
            c++;
            subscriptionCount = this.g;
        }
        if (subscriptionCount != null) {
            subscriptionCount.increment(1);
        }
        return slot;
    }

    public final void d(AbstractSharedFlowSlot slot) {
        SubscriptionCountStateFlow subscriptionCount;
        int i;
        dc0[] continuations;
        synchronized (this) {
            int remaining = --this.c;
            subscriptionCount = this.g;
            i = 0;
            if (remaining == 0) {
                d = 0;
            }
            continuations = slot.freeLocked(this);
        }
        int length = continuations.length;
        for (; i < length; i++) {
            dc0 continuation = continuations[i];
            if (continuation != null) {
                continuation.g(Unit.INSTANCE);
            }
        }
        if (subscriptionCount != null) {
            subscriptionCount.increment(-1);
        }
    }

    public final SubscriptionCountStateFlow e() {
        SubscriptionCountStateFlow subscriptionCount;
        synchronized (this) {
            subscriptionCount = this.g;
            if (subscriptionCount == null) {
                int count = this.c;
                subscriptionCount = new SubscriptionCountStateFlow(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
                subscriptionCount.tryEmit(count);
                this.g = subscriptionCount;
            }
        }
        return subscriptionCount;
    }

    public abstract AbstractSharedFlowSlot b();

    public abstract AbstractSharedFlowSlot[] c();
}
