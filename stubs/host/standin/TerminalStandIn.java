/*
 * Stands in for the host companion's terminal endpoint (GET /terminal?action=open|input|read|close
 * &data=..&uniqueid=..). It runs no shell: each client's "shell" is this object's own state and
 * answers each typed line by echoing it; the line "exit" ends it. New output goes out with open and
 * read replies. HostStandIn registers it.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class TerminalStandIn {
    private static final class Session {
        final StringBuilder output = new StringBuilder();
        int delivered;
        boolean alive = true;
    }

    private final Map<String, Session> sessions = new HashMap<>();

    /** The reply fields for one request: alive, sequence (output bytes so far) and the new output. */
    public synchronized String handle(String client, Map<String, String> query) {
        String action = query.getOrDefault("action", "read");
        Session session = sessions.get(client);
        switch (action) {
            case "open":
                if (session == null || !session.alive) {
                    session = new Session();
                    session.output.append("stand-in terminal for ").append(client).append('\n');
                    sessions.put(client, session);
                }
                break;
            case "input":
                if (session != null && session.alive) {
                    String line = query.getOrDefault("data", "");
                    session.output.append("$ ").append(line).append('\n');
                    if (line.trim().equals("exit")) {
                        session.alive = false;
                    } else {
                        session.output.append(line).append('\n');
                    }
                }
                break;
            case "close":
                sessions.remove(client);
                return "<alive>0</alive><sequence>0</sequence><data></data>";
            default:
                break;
        }
        if (session == null) {
            return "<alive>0</alive><sequence>0</sequence><data></data>";
        }
        if (action.equals("input")) { // the client drops this reply: the output waits for its next read
            return "<alive>" + (session.alive ? 1 : 0) + "</alive><sequence>" + session.delivered + "</sequence><data></data>";
        }
        byte[] all = session.output.toString().getBytes(StandardCharsets.UTF_8);
        byte[] fresh = new byte[all.length - session.delivered];
        System.arraycopy(all, session.delivered, fresh, 0, fresh.length);
        session.delivered = all.length;
        return "<alive>" + (session.alive ? 1 : 0) + "</alive><sequence>" + all.length + "</sequence><data>"
                + Base64.getEncoder().encodeToString(fresh) + "</data>";
    }
}
