package unnamed;

/** Runs transitions; its interpreter handles their events. */
public class TransitionHost {
    public TransitionInterpreter interpreter;
}
