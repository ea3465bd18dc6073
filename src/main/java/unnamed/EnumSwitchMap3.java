package unnamed;

public abstract class EnumSwitchMap3 {
	// Maps each Color ordinal to its case number in a switch statement
	public static final int[] $SwitchMap$unnamed$Color;

	static {
		// Sized from the live enum; unlisted ordinals stay 0, meaning no case.
		int[] table = new int[Color.values().length];
		try {
			table[1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			table[2] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			table[0] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$unnamed$Color = table;
	}
}
