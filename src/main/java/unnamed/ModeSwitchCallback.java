package unnamed;

/** Told what the user picked in the display-mode selector. */
public interface ModeSwitchCallback {
    void onModeSelected(ModeItem mode);

    void onDisplaySelected(MediaItem display);
}
