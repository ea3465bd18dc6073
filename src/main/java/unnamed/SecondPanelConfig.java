package unnamed;

/** The second panel (local zoom) settings: its scale, whether it is on, and focus following. */
public final class SecondPanelConfig {
    public final float scale;
    public final boolean enabled;
    public final boolean focusFollow;

    public SecondPanelConfig(float scale, boolean enabled, boolean focusFollow) {
        this.scale = scale;
        this.enabled = enabled;
        this.focusFollow = focusFollow;
    }
}
