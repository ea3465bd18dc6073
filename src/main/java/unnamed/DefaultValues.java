package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public abstract class DefaultValues
{

    /**
     * Always 0. It is set in the static block, so it is not a compile-time constant.
     */
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        // Both are built at class load and not kept
        Executors.newSingleThreadExecutor(new NamedThreadFactory(10));
        ArrayList<String> states = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            states.add("off");
        }
    }

}
