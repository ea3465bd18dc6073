package unnamed;

import java.net.Socket;
import java.util.Iterator;

/** The named task that closes a pool's idle connections (those with no calls). */
public final class CloserTask implements Runnable {
    public final IdlePool pool;
    public final String name;

    public CloserTask(IdlePool pool, String name) {
        this.pool = pool;
        this.name = name;
    }

    @Override
    public void run() {
        for (Iterator<PooledConnection> it = pool.connections.iterator(); it.hasNext(); ) {
            PooledConnection connection = it.next();
            Socket socket = null;
            synchronized (connection) {
                if (connection.calls.isEmpty()) {
                    it.remove();
                    connection.noNewExchanges = true;
                    socket = connection.socket;
                }
            }
            if (socket != null) {
                TimeUtils.closeQuietly(socket);
            }
        }
    }
}
