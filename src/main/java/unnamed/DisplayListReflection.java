package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The View members a display-list refresh reaches by reflection, looked up once.
 */
public final class DisplayListReflection {
    public static boolean initialized;
    public static boolean failed;
    public static Method updateMethod;
    public static Field recreateField;

    private DisplayListReflection() {
    }
}
