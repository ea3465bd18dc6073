package unnamed;

import java.util.List;

/** The names of the control profiles, read from the overlay's store. */
public final class ProfileList {
    public final ElementStore store;

    public ProfileList(ElementStore store) {
        this.store = store;
    }

    public final List<String> get() {
        return store.profileNames();
    }
}
