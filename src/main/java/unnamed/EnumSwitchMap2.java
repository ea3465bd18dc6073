/*
 * Builds a table once, when the class loads, sized to the length of a copy of
 * EmojiFontProviderFinder.VALUES, and stores case numbers 1 through 7 at seven fixed slots. Slots
 * that are not assigned stay 0.
 */
package unnamed;

public abstract class EnumSwitchMap2 {
    public static final int[] ordinalMap;

    static {
        // VALUES needs at least seven entries, since slot 6 is written below.
        int[] map = new int[((int[]) EmojiFontProviderFinder.VALUES.clone()).length];
        ordinalMap = map;
        try {
            map[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
