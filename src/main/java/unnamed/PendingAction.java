package unnamed;

import com.limelight.AppView;

/**
 * An accessibility action registered on the app list for a while; id is the action's id on the
 * list view.
 */
public final class PendingAction {
    public final AppView owner;
    public final int id;

    public PendingAction(AppView owner, int id) {
        this.owner = owner;
        this.id = id;
    }
}
