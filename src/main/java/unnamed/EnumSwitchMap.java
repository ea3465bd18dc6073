/*
 * Builds an int table once at class load, sized from ActivityUtils.enumValues(3), with slot 0 set
 * to 1.
 */
package unnamed;

public abstract class EnumSwitchMap {
    public static final int[] switchMap;

    static {
        switchMap = new int[ActivityUtils.enumValues(3).length];

        try {
            switchMap[0] = 1;
        }
        catch (NoSuchFieldError ignore) {
        }
    }
}
