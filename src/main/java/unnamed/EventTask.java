package unnamed;

/** Kind 1: stores a scheduled event in its scheduler (nothing is uploaded). */
public final class EventTask implements Runnable {
    public final EventScheduler scheduler;
    public final TransportRequest request;
    public final Transport event;
    public final int kind;

    public EventTask(EventScheduler scheduler, TransportRequest request, Transport event, int kind) {
        this.scheduler = scheduler;
        this.request = request;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            synchronized (scheduler.stored) {
                scheduler.stored.add(new Object[] {request, event});
            }
        }
    }
}
