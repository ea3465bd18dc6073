/*
 * Defines eighteen fixed category constants. Each is built with a flag that chooses which state
 * objects the constructor creates. With the flag set, it builds a StateList and a StateSet and
 * reads the current thread's context from ThreadContexts.CURRENT. Without it, it builds a
 * StateArray of 128 and StateBuffers of 256 and 512. Because the constants are static, all of this
 * runs once, when the class is initialised.
 */
package unnamed;

public final class Category implements CategoryKind {
    public static final Category SLOT_A = new Category(false);
    public static final Category SLOT_C = new Category(false);
    public static final Category SLOT_D = new Category(false);
    public static final Category SLOT_G = new Category(false);
    public static final Category SLOT_H = new Category(false);
    public static final Category SLOT_J = new Category(false);
    public static final Category SLOT_M = new Category(false);
    public static final Category SLOT_N = new Category(false);
    public static final Category SLOT_P = new Category(false);
    /**
     * Six constants pass true: SLOT_Q, SLOT_T, SLOT_X, SLOT_CAP_G, SLOT_CAP_L and SLOT_CAP_O. The
     * other twelve pass false.
     */
    public static final Category SLOT_Q = new Category(true);
    public static final Category SLOT_T = new Category(true);
    public static final Category SLOT_X = new Category(true);
    public static final Category SLOT_Y = new Category(false);
    public static final Category SLOT_CAP_C = new Category(false);
    public static final Category SLOT_CAP_E = new Category(false);
    public static final Category SLOT_CAP_G = new Category(true);
    public static final Category SLOT_CAP_L = new Category(true);
    public static final Category SLOT_CAP_O = new Category(true);

    public Category(boolean withThreadState) {
        // The true branch casts the value held by ThreadContexts.CURRENT and calls getClass on it.
        // If that value is null, the call throws NullPointerException during static
        // initialisation, and the class then fails to load.
        if (withThreadState) {
            new StateList();
            new StateSet();
            ((ThreadContext) ThreadContexts.CURRENT.get()).getClass();
        } else {
            new StateArray(128);
            new StateBuffer(256);
            new StateBuffer(512);
        }
    }
}
