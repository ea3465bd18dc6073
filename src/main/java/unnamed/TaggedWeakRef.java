/*
 * Weakly references an OkHttp Call while keeping a strong reference to an associated tag.
 */
package unnamed;

import java.lang.ref.WeakReference;
import okhttp3.Call;

public final class TaggedWeakRef extends WeakReference {
    public final Object tag;
    public TaggedWeakRef(Call c, Object tag) {
        super(c);
        this.tag = tag;
    }
}
