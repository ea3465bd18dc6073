package unnamed;

import java.util.List;

/** Argument checks of the measurement script's built-in functions. */
public final class ArgumentChecker {
    private ArgumentChecker() {
    }

    /** Throws IllegalArgumentException unless the function got exactly {@code arity} arguments. */
    public static void checkArity(int arity, String function, List<?> args) {
        if (args.size() != arity) {
            throw new IllegalArgumentException(function + " expects " + arity + " argument(s), got " + args.size());
        }
    }
}
