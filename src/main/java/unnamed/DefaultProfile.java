/*
 * A Profile whose no-argument form uses a fresh DefaultProfileSource with mode 0.
 */
package unnamed;

public final class DefaultProfile extends Profile {
    public DefaultProfile() {
        super(new DefaultProfileSource(), 0);
    }

    public DefaultProfile(ProfileSource source, int mode) {
        super(source, mode);
    }
}
