package unnamed;

/** The lifecycle of the process: handleEvent moves it to the event's state. */
public final class LifecycleStateRegistry {
    /** 0 destroyed, 1 initialized, 2 created, 3 started, 4 resumed. */
    public int state = 1;

    public void handleEvent(LifecycleEventType event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = 2;
                break;
            case ON_START:
            case ON_PAUSE:
                state = 3;
                break;
            case ON_RESUME:
                state = 4;
                break;
            case ON_DESTROY:
                state = 0;
                break;
            default:
                break;
        }
    }
}
