/*
 * Defines four named MAYO variants as shared constants, each holding only its name string, created
 * once when the class loads.
 */
package unnamed;

public final class MayoVariant {
    public static final MayoVariant mayo1;
    public static final MayoVariant mayo2;
    public static final MayoVariant mayo3;
    public static final MayoVariant mayo5;
    public final String name;

    static {
        mayo1 = new MayoVariant("MAYO_1");
        mayo2 = new MayoVariant("MAYO_2");
        mayo3 = new MayoVariant("MAYO_3");
        mayo5 = new MayoVariant("MAYO_5");
    }

    public MayoVariant(String name) {
        this.name = name;
    }
}
