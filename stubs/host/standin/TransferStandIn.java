/*
 * Stands in for the host PC's transfer endpoints: the clipboard (POST/GET /api/v1/clipboard/blob,
 * the type in X-Clipboard-Mime, a file's name in X-Clipboard-Name) and the text-file upload
 * (POST /filetransfer/upload?uniqueid&name&sha256). It keeps what it is sent in this object's own
 * state. With fileTransferEnabled off the upload endpoint is missing (a bare 404), as on a host
 * that has file transfer switched off; with refusal set the host turns every upload down (403) with
 * that text, as a host does that will not store it. HostStandIn registers it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TransferStandIn {
    public volatile boolean fileTransferEnabled = true;
    /** Why the host turns uploads down; null: it takes them. */
    public volatile String refusal;
    /** Uploaded text files by name, in arrival order. */
    public final Map<String, byte[]> receivedFiles = new LinkedHashMap<>();
    /** The host's clipboard: its bytes, type and (for a file) name. */
    public byte[] clipboard;
    public String clipboardMime;
    public String clipboardName;

    /** The host copies a file. */
    public synchronized void copyFile(String name, String mime, byte[] bytes) {
        clipboard = bytes.clone();
        clipboardMime = mime;
        clipboardName = name;
    }

    public synchronized String clipboardText() {
        return clipboard == null ? null : new String(clipboard, StandardCharsets.UTF_8);
    }

    public synchronized void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (exchange.getRequestURI().getPath().equals("/api/v1/clipboard/blob")) {
            if (method.equals("POST")) {
                clipboard = body;
                clipboardMime = exchange.getRequestHeaders().getFirst("X-Clipboard-Mime");
                clipboardName = null;
                send(exchange, 200, "application/json", "{\"status_code\":200,\"size\":" + body.length + "}");
            } else if (clipboard == null) {
                send(exchange, 404, "text/plain", "");
            } else {
                exchange.getResponseHeaders().set("X-Clipboard-Mime", clipboardMime);
                if (clipboardName != null) {
                    exchange.getResponseHeaders().set("X-Clipboard-Name", clipboardName);
                }
                send(exchange, 200, clipboardMime, clipboard);
            }
            return;
        }
        // /filetransfer/upload
        if (!fileTransferEnabled) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        String name = query.get("name");
        if (!method.equals("POST") || name == null || !name.toLowerCase().endsWith(".txt")
                || name.contains("/") || name.contains("\\")) {
            send(exchange, 400, "text/plain", "rejected file name");
            return;
        }
        if (refusal != null) {
            send(exchange, 403, "text/plain", refusal);
            return;
        }
        if (!sha256(body).equals(query.get("sha256"))) {
            send(exchange, 409, "text/plain", "sha256 does not match the received bytes");
            return;
        }
        receivedFiles.put(name, body);
        send(exchange, 200, "text/plain", "saved " + name + " (" + body.length + " bytes)");
    }

    private static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
