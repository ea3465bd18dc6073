package unnamed;

/**
 * VALUES: the values of an enum that the build turned into ints (1..n), which EnumSwitchMap2 maps
 * by ordinal. That map writes ordinals 0 to 6, so there are seven.
 */
public final class EmojiFontProviderFinder {
    public static final int[] VALUES = {1, 2, 3, 4, 5, 6, 7};

    private EmojiFontProviderFinder() {
    }
}
