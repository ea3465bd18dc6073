package unnamed;

/** Handles the events of a transition. */
public interface TransitionInterpreter {
    void handle(TransitionEvent event);
}
