package unnamed;

import android.content.Context;

import java.util.List;

/** The keyboard palette the user chose on the second-screen panel. */
public final class KeyboardLayouts {
    public static final String PREFS = "second_screen_panel";
    public static final String KEY = "keyboard_color_palette_v1";

    private KeyboardLayouts() {
    }

    /** The saved palette, or the first one when none is saved or the saved one is gone. */
    public static KeyboardControllerBase current(Context context) {
        String id = context.getSharedPreferences(PREFS, 0).getString(KEY, null);
        List palettes = PaletteRegistry.palettes;
        for (Object palette : palettes) {
            if (((KeyboardControllerBase) palette).id.equals(id)) {
                return (KeyboardControllerBase) palette;
            }
        }
        return (KeyboardControllerBase) palettes.get(0);
    }
}
