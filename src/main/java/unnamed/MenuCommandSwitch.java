package unnamed;

/** Maps Trigger ordinals to the label cases of GameMenuHandler.getLabel: SESSION_CONTROLS is case 1. */
public final class MenuCommandSwitch {
    public static final int[] $SwitchMap$unnamed$Trigger = new int[Trigger.values().length];

    static {
        $SwitchMap$unnamed$Trigger[Trigger.SESSION_CONTROLS.ordinal()] = 1;
    }

    private MenuCommandSwitch() {
    }
}
