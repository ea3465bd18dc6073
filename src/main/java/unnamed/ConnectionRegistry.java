package unnamed;

import java.util.ArrayList;

/**
 * The stream screen's open error dialogs, so a teardown or a return from the background can
 * dismiss them all at once (UiUtils.dismissAll).
 */
public abstract class ConnectionRegistry {
    public static final ArrayList entries = new ArrayList();
}
