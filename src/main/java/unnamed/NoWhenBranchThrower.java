package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Throws for a when/switch that matched no branch. */
public final class NoWhenBranchThrower {
    public static void d() {
        throw new NoWhenBranchMatchedException();
    }

    public static void p() {
        throw new NoWhenBranchMatchedException();
    }
}
