package unnamed;

import java.util.List;

/** The colour palettes the on-screen keyboard offers; the first is the default. */
public final class PaletteRegistry {
    public static final List palettes = CollectionUtil.listOf(new KeyboardControllerBase[]{
            new KeyboardControllerBase("graphite", "Graphite", 0xff202124, 0xff3c4043, 0xffffffff, 0xff8ab4f8),
            new KeyboardControllerBase("light", "Light", 0xffeceff1, 0xffffffff, 0xff202124, 0xff1a73e8),
            new KeyboardControllerBase("neon", "Neon", 0xff0b0f1a, 0xff1b2233, 0xff00e5ff, 0xffff4081)});

    private PaletteRegistry() {
    }
}
