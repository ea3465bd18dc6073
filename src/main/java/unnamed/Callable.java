package unnamed;

import java.util.ArrayList;

/** A script value that can be called: a function of the measurement script language. */
public interface Callable {
    /** Calls it in the given script scope with the evaluated arguments. */
    Value call(EasyTierConfigManager scope, ArrayList args);
}
