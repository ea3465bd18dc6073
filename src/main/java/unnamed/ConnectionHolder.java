/*
 * Holds one volatile connection reference that release clears under this object's lock.
 */
package unnamed;

public final class ConnectionHolder {

  public volatile ConfigHolder2 connection;

  public final synchronized void clearConnection() {
    connection=null;
  }

  public final void release() {
    clearConnection();
  }
}
