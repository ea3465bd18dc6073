/*
 * Interface for timestamped int events, a size query, clearing and attaching a ConnectionHandle.
 */
package unnamed;

public interface ConnectionListener {
    int getSize();
    void onEvent(int event, long timestamp);
    void clear();
    void attach(ConnectionHandle handle);
}
