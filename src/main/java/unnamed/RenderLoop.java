package unnamed;

/** A loop driven one step per post; SwitchedTask 13 runs one step. */
public interface RenderLoop {
    void step();
}
