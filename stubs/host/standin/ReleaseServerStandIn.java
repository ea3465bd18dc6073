/*
 * Stands in for the app's release server: the update manifest and the APK download mirror, over
 * HTTPS on a free loopback port. The APK it serves is one it builds itself: a manifest-only package
 * (aapt, as the build uses it) signed with APK Signature Scheme v2 by this server's own key, which
 * is not the app's pinned signer. The manifest is built on each request from that file (its real
 * size and SHA-256), with the sequence, channel and version this object holds; tests change those
 * fields (or sha256Override) to offer a rollback or a corrupt release.
 *
 * Its key and certificate (for 127.0.0.1) are the entry "release-server" of the JVM's trust store
 * (javax.net.ssl.trustStore, password javax.net.ssl.trustStorePassword), which the build makes with
 * keytool (pom.xml) and hands to the test JVM; so the app's clients trust it with no code of their
 * own. Started by tests, never by the app, which finds it through the setting "update_manifest_url".
 */
package standin;

import com.android.apksig.ApkSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HexFormat;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReleaseServerStandIn {
    public static final String APK_PATH = "/update.apk";
    public static final String MANIFEST_PATH = "/manifest.json";
    public static final String ALIAS = "release-server";

    public final File apk;
    public volatile long sequence = 1;
    public volatile String channel = "beta";
    public volatile String edition = "standard";
    public volatile String packageName = "com.limelight.cyberpalm";
    public volatile String versionName;
    public volatile long versionCode;
    /** When set, the manifest announces this SHA-256 instead of the file's own. */
    public volatile String sha256Override;
    private final KeyStore keys;
    private HttpsServer https;

    /** Builds dir/update.apk for versionName/versionCode. */
    public ReleaseServerStandIn(File dir, String versionName, long versionCode) throws Exception {
        this.versionName = versionName;
        this.versionCode = versionCode;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        apk = buildApk(dir, (PrivateKey) keys.getKey(ALIAS, password), (X509Certificate) keys.getCertificate(ALIAS));
    }

    private File buildApk(File dir, PrivateKey key, X509Certificate certificate) throws Exception {
        dir.mkdirs();
        File manifest = new File(dir, "AndroidManifest.xml");
        File unsigned = new File(dir, "unsigned.apk");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + packageName + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\""
                + versionName + "\">\n<uses-sdk android:minSdkVersion=\"24\" />\n<application android:hasCode=\"false\" />\n"
                + "</manifest>\n");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", unsigned.getPath()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt failed");
        }
        File out = new File(dir, "update.apk");
        new ApkSigner.Builder(List.of(new ApkSigner.SignerConfig.Builder("standin", key, List.of(certificate)).build()))
                .setInputApk(unsigned).setOutputApk(out).setV1SigningEnabled(false).setV2SigningEnabled(true)
                .setV3SigningEnabled(false).build().sign();
        return out;
    }

    public synchronized ReleaseServerStandIn start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        return this;
    }

    public synchronized void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    public String manifestUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + MANIFEST_PATH;
    }

    public String manifest() throws Exception {
        byte[] bytes = Files.readAllBytes(apk.toPath());
        String sha256 = sha256Override != null ? sha256Override
                : HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        return "{\"sequence\":" + sequence + ",\"channel\":\"" + channel + "\",\"targets\":[{\"version\":\"" + edition
                + "\",\"versionName\":\"" + versionName + "\",\"versionCode\":" + versionCode + ",\"packageName\":\""
                + packageName + "\",\"urls\":[\"https://127.0.0.1:" + https.getAddress().getPort() + APK_PATH
                + "\"],\"fileSize\":" + bytes.length + ",\"sha256\":\"" + sha256 + "\",\"minInstalled\":0}]}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            switch (exchange.getRequestURI().getPath()) {
                case MANIFEST_PATH:
                    send(exchange, 200, "application/json", manifest().getBytes(StandardCharsets.UTF_8));
                    return;
                case APK_PATH:
                    send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
                    return;
                default:
                    send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
