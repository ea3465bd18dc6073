package unnamed;

/** An event of a transition; NONE means no event. */
public final class TransitionEvent {
    public static final TransitionEvent NONE = new TransitionEvent();
}
