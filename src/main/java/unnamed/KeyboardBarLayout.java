package unnamed;

public final class KeyboardBarLayout {
    private KeyboardBarLayout() {
    }

    /**
     * A tall window (at least 1.2 times higher than wide) has room below the video for a keyboard
     * bar of 44 dp with 40 dp keys; other windows get none.
     */
    public static KeyboardBarSpec compute(float density, int contentWidth, int contentHeight) {
        boolean enabled = contentHeight >= contentWidth * 1.2F;
        return new KeyboardBarSpec(enabled, Math.max(1, UiUtils.roundToInt(44.0F * density)),
                Math.max(1, UiUtils.roundToInt(40.0F * density)));
    }
}
