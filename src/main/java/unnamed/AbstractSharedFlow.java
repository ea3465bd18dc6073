/*
 * Hands out collector slots from a lazily built array that doubles when full, and keeps all
 * bookkeeping under this object's monitor. allocateSlot scans round-robin from nextIndex, creating
 * missing slots, until a slot's allocateLocked accepts this owner. freeSlot has the slot release
 * itself through freeLocked, then resumes the continuations that call returns. A subscription
 * count flow exists only after getSubscriptionCount is called, and each allocation or release then
 * moves it by one outside the lock.
 */
package unnamed;

import java.util.Arrays;

public abstract class AbstractSharedFlow {
    public AbstractSharedFlowSlot[] slots;
    public int nCollectors;
    public int nextIndex;
    public SubscriptionCountStateFlow subscriptionCount;

    public final AbstractSharedFlowSlot allocateSlot() {
        AbstractSharedFlowSlot slot;
        SubscriptionCountStateFlow subscriptionCount;
        synchronized (this) {
            AbstractSharedFlowSlot[] slots = this.slots;
            if (slots == null) {
                slots = createSlotArray();
                this.slots = slots;
            } else if (nCollectors >= slots.length) {
                slots = Arrays.copyOf(slots, slots.length * 2);
                this.slots = slots;
            }
            int index = this.nextIndex;
            // Scan round-robin from the last position for a slot that can be taken.
            do {
                slot = slots[index];
                if (slot == null) {
                    slot = createSlot();
                    slots[index] = slot;
                }
                index++;
                if (index >= slots.length) {
                    index = 0;
                }
            } while (!slot.allocateLocked(this));
            // Storing the position just past the taken slot makes the next search start after it.
            this.nextIndex = index;
            nCollectors++;
            subscriptionCount = this.subscriptionCount;
        }
        if (subscriptionCount != null) {
            subscriptionCount.increment(1);
        }
        return slot;
    }

    public final void freeSlot(AbstractSharedFlowSlot slot) {
        SubscriptionCountStateFlow subscriptionCount;
        int i;
        Continuation[] continuations;
        synchronized (this) {
            int remaining = --this.nCollectors;
            subscriptionCount = this.subscriptionCount;
            i = 0;
            if (remaining == 0) {
                // With no collectors left, the next scan starts again at index 0.
                nextIndex = 0;
            }
            continuations = slot.freeLocked(this);
        }
        // The continuations are resumed after the monitor is released, and null entries are
        // skipped.
        int length = continuations.length;
        for (; i < length; i++) {
            Continuation continuation = continuations[i];
            if (continuation != null) {
                continuation.resumeWith(Unit.INSTANCE);
            }
        }
        if (subscriptionCount != null) {
            subscriptionCount.increment(-1);
        }
    }

    public final SubscriptionCountStateFlow getSubscriptionCount() {
        SubscriptionCountStateFlow subscriptionCount;
        synchronized (this) {
            subscriptionCount = this.subscriptionCount;
            // The new flow is seeded with the current collector count, so later plus and minus one
            // updates keep it in step.
            if (subscriptionCount == null) {
                int count = this.nCollectors;
                subscriptionCount = new SubscriptionCountStateFlow(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
                subscriptionCount.tryEmit(count);
                this.subscriptionCount = subscriptionCount;
            }
        }
        return subscriptionCount;
    }

    /**
     * Subclasses supply the slot objects and the first array; createSlotArray runs only while
     * slots is still null.
     */
    public abstract AbstractSharedFlowSlot createSlot();

    public abstract AbstractSharedFlowSlot[] createSlotArray();
}
