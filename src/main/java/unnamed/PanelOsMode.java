package unnamed;

import java.util.List;

/** The keyboard layout the panel uses: as the host reports it, or forced; value is what the setting stores. */
public enum PanelOsMode {
    AUTO("auto"),
    MACOS("macos"),
    WINDOWS("windows");

    public static final List entries = CollectionUtil.listOf(values());

    public final String value;

    PanelOsMode(String value) {
        this.value = value;
    }
}
