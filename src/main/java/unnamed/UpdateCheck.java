package unnamed;

import java.util.ArrayList;

/**
 * One fetched update manifest: its sequence number and channel, the release targets it lists
 * (UpdateInfo each), and currentHash, the lower-case hex SHA-256 of the manifest as received.
 */
public final class UpdateCheck {
    public final String currentHash;
    public final long sequence;
    public final String channel;
    public final ArrayList targets;

    public UpdateCheck(String currentHash, long sequence, String channel, ArrayList targets) {
        this.currentHash = currentHash;
        this.sequence = sequence;
        this.channel = channel;
        this.targets = targets;
    }
}
