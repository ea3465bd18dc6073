package unnamed;

/** State of the second-screen switch control: phase 1 is ready to switch; switching and released block another switch. */
public final class PanelState {
    public int phase;
    public boolean switching;
    public boolean released;
}
