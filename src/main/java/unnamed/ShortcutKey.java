package unnamed;

/** The key that follows Ctrl+Alt+Shift in a host shortcut (a host virtual-key code). */
public final class ShortcutKey {
    public final int keyCode;

    public ShortcutKey(int keyCode) {
        this.keyCode = keyCode;
    }
}
