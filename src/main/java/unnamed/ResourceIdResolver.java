/*
 * Declares two lookups that turn a Context and a name into an int, one of which also takes a
 * boolean flag.
 */
package unnamed;

import android.content.Context;

public interface ResourceIdResolver {
    int getResourceId(Context context, String name);

    int getResourceIdWithFlag(Context context, String name, boolean flag);
}
