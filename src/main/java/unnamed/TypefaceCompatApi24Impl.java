package unnamed;

import java.lang.reflect.Method;

/**
 * API 24-25 implementation. It relies on the hidden FontFamily.addFontWeightStyle; privateMethod
 * is null when that method cannot be found, and the base implementation is used instead.
 */
public class TypefaceCompatApi24Impl extends TypefaceCompatBaseImpl {
    public static final Method privateMethod = findPrivateMethod();

    private static Method findPrivateMethod() {
        try {
            Class<?> fontFamily = Class.forName("android.graphics.FontFamily");
            return fontFamily.getMethod("addFontWeightStyle", java.nio.ByteBuffer.class, int.class, java.util.List.class, int.class, boolean.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}
