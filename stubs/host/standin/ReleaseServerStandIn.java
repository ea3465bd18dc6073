/*
 * Stands in for the app's release server: the update manifest and the APK download mirror, over
 * HTTPS on a free loopback port. The manifest is built on each request from the APK file served
 * here (its real size and SHA-256), with the sequence, channel and version this object holds;
 * tests change those fields (or sha256Override) to offer a rollback or a corrupt release. Its
 * certificate (self-signed, for 127.0.0.1) is written to a PKCS12 trust store by writeTrustStore,
 * for the JVM's javax.net.ssl.trustStore. Started by tests and by the README's start command,
 * never by the app, which finds it through the setting "update_manifest_url".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HexFormat;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReleaseServerStandIn {
    public static final String APK_PATH = "/update.apk";
    public static final String MANIFEST_PATH = "/manifest.json";
    public static final String TRUST_STORE_PASSWORD = "changeit";

    public final File apk;
    public volatile long sequence = 1;
    public volatile String channel = "beta";
    public volatile String edition = "standard";
    public volatile String packageName = "com.limelight.cyberpalm";
    public volatile String versionName;
    public volatile long versionCode;
    /** When set, the manifest announces this SHA-256 instead of the file's own. */
    public volatile String sha256Override;
    public X509Certificate certificate;
    private HttpsServer https;

    public ReleaseServerStandIn(File apk, String versionName, long versionCode) {
        this.apk = apk;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public synchronized ReleaseServerStandIn start() throws Exception {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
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

    public int port() {
        return https.getAddress().getPort();
    }

    public String manifestUrl() {
        return "https://127.0.0.1:" + port() + MANIFEST_PATH;
    }

    /** A PKCS12 trust store (password TRUST_STORE_PASSWORD) holding this server's certificate. */
    public File writeTrustStore(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("release-server", certificate);
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        return file;
    }

    public String manifest() throws Exception {
        byte[] bytes = Files.readAllBytes(apk.toPath());
        String sha256 = sha256Override != null ? sha256Override
                : HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        return "{\"sequence\":" + sequence + ",\"channel\":\"" + channel + "\",\"targets\":[{\"version\":\"" + edition
                + "\",\"versionName\":\"" + versionName + "\",\"versionCode\":" + versionCode + ",\"packageName\":\""
                + packageName + "\",\"urls\":[\"https://127.0.0.1:" + port() + APK_PATH + "\"],\"fileSize\":"
                + bytes.length + ",\"sha256\":\"" + sha256 + "\",\"minInstalled\":0}]}";
    }

    private SSLContext tls() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=127.0.0.1");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(now),
                new Date(now - 86_400_000L), new Date(now + 86_400_000L * 365), subject, pair.getPublic());
        // OkHttp matches the host against the subject alternative names only.
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"), new GeneralName(GeneralName.dNSName, "localhost")}));
        certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("release", pair.getPrivate(), new char[0], new X509Certificate[] {certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, new SecureRandom());
        return context;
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

    /**
     * Runs the stand-in until killed: java standin.ReleaseServerStandIn APK [versionName versionCode]
     * [trust-store-file]; prints the manifest address to put into "update_manifest_url".
     */
    public static void main(String[] args) throws Exception {
        ReleaseServerStandIn server = new ReleaseServerStandIn(new File(args[0]), args.length > 1 ? args[1] : "1.06.2",
                args.length > 2 ? Long.parseLong(args[2]) : 405).start();
        if (args.length > 3) {
            server.writeTrustStore(new File(args[3]));
        }
        System.out.println("release server stand-in " + server.manifestUrl());
        Thread.currentThread().join();
    }
}
