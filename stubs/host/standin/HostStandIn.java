/*
 * Stands in for the host PC's streaming server: its HTTP and HTTPS endpoints (serverinfo, applist,
 * appasset, launch, resume, cancel, quit, sleep, the stream session's connection, terminal: see TerminalStandIn; the display-control extension: see
 * DisplayControlStandIn; clipboard and text-file upload: see TransferStandIn) answered from this object's own small state, and
 * its mDNS announcement. Binds to the loopback address only, mDNS included. It treats every client
 * as paired. Started by tests and by the README's start command, never by the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class HostStandIn {
    public static final String SERVICE_TYPE = "_nvstream._tcp.local.";
    // 1x1 PNG served as every app's box art
    private static final byte[] BOX_ART = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    public final String name;
    public final String uuid = UUID.randomUUID().toString().toUpperCase();
    public final Map<Integer, String> apps = new LinkedHashMap<>();
    public X509Certificate certificate;
    public int runningApp;
    public String runningFor;
    public final TerminalStandIn terminal = new TerminalStandIn();
    public final TransferStandIn transfers = new TransferStandIn();
    public final DisplayControlStandIn displayControl = new DisplayControlStandIn();
    /** Runs the CyberBase agent: serverinfo says so, and each launch opens an agent session with a token. */
    public volatile boolean cyberBase;
    /** Stream sessions (the connection a client opens to the sessionUrl0 of its launch) open now, and ended. */
    public final AtomicInteger streamsOpen = new AtomicInteger();
    public final AtomicInteger streamsEnded = new AtomicInteger();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket streams;
    private JmDNS mdns;

    public HostStandIn(String name) {
        this.name = name;
        apps.put(1, "Desktop");
        apps.put(2, "Steam Big Picture");
        apps.put(3, "Stand-in Racer");
    }

    /** Starts HTTP and HTTPS on free loopback ports and, if asked, announces itself over mDNS. */
    public synchronized HostStandIn start(boolean announce) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()) {
            @Override
            public void configure(HttpsParameters params) {
                params.setWantClientAuth(true);
            }
        });
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
        streams = new ServerSocket(0, 50, loopback);
        new Thread(this::acceptStreams, "StandIn streams").start();
        if (announce) {
            mdns = JmDNS.create(loopback, "standin-host");
            mdns.registerService(ServiceInfo.create(SERVICE_TYPE, name, httpPort(), "stand-in host"));
        }
        return this;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** Stops answering at once, as a host that is switched off. */
    public synchronized void stop() throws IOException {
        if (mdns != null) {
            mdns.close();
            mdns = null;
        }
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            streams.close();
        }
    }

    private SSLContext tls() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=Stand-in Host");
        long now = System.currentTimeMillis();
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(subject,
                BigInteger.valueOf(now), new Date(now - 86_400_000L), new Date(now + 86_400_000L * 365), subject,
                pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("host", pair.getPrivate(), new char[0], new X509Certificate[] {certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, new char[0]);
        // Every client counts as paired, so any client certificate is taken.
        X509TrustManager anyClient = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), new TrustManager[] {anyClient}, new SecureRandom());
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String client = query.get("uniqueid");
        String body;
        synchronized (apps) { // not the monitor of start/stop, which wait for this handler to end
            switch (exchange.getRequestURI().getPath()) {
                case "/serverinfo":
                    body = reply(200, "<hostname>" + name + "</hostname><uniqueid>" + uuid + "</uniqueid><HttpsPort>"
                            + httpsPort() + "</HttpsPort><PairStatus>1</PairStatus><currentgame>" + runningApp
                            + "</currentgame><state>" + (runningApp != 0 ? "SERVER_BUSY" : "SERVER_FREE") + "</state>"
                            + (cyberBase ? "<CyberBase>1</CyberBase><RegionRecovery>1</RegionRecovery><ScaleEnabled>1</ScaleEnabled>" : ""));
                    break;
                case "/applist":
                    StringBuilder list = new StringBuilder();
                    apps.forEach((id, title) -> list.append("<App><AppTitle>").append(title).append("</AppTitle><ID>")
                            .append(id).append("</ID><IsHdrSupported>0</IsHdrSupported></App>"));
                    body = reply(200, list.toString());
                    break;
                case "/appasset":
                    if (!apps.containsKey(toInt(query.get("appid")))) {
                        send(exchange, 404, "text/plain", new byte[0]);
                        return;
                    }
                    send(exchange, 200, "image/png", BOX_ART);
                    return;
                case "/launch":
                case "/resume":
                    int app = toInt(query.get("appid"));
                    if (exchange.getRequestURI().getPath().equals("/launch") && !apps.containsKey(app)) {
                        body = reply(404, "");
                    } else if (runningApp != 0 && !Objects.equals(client, runningFor)) {
                        body = reply(599, "");
                    } else {
                        runningApp = app != 0 ? app : runningApp;
                        runningFor = client;
                        displayControl.sessionToken = cyberBase ? UUID.randomUUID().toString() : null;
                        body = reply(200, "<gamesession>1</gamesession><sessionUrl0>rtsp://"
                                + streams.getInetAddress().getHostAddress() + ":" + streams.getLocalPort() + "</sessionUrl0>"
                                + (cyberBase ? "<sessionToken>" + displayControl.sessionToken + "</sessionToken>" : ""));
                    }
                    break;
                case "/cancel":
                case "/quit":
                    if (runningApp != 0 && !Objects.equals(client, runningFor)) {
                        body = reply(599, "");
                    } else {
                        runningApp = 0;
                        runningFor = null;
                        body = reply(200, "<cancel>1</cancel>");
                    }
                    break;
                case "/terminal":
                    body = reply(200, terminal.handle(client, query));
                    break;
                case "/api/v1/clipboard/blob":
                case "/filetransfer/upload":
                    transfers.handle(exchange, query);
                    return;
                case "/cpviewregion":
                    body = reply(200, displayControl.viewRegion(query));
                    break;
                case "/displays":
                    send(exchange, 200, "application/json", displayControl.displays(query).getBytes(StandardCharsets.UTF_8));
                    return;
                case "/":
                    Map<String, String> form = new HashMap<>();
                    String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    for (String pair : posted.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                        }
                    }
                    body = reply(200, displayControl.action(form));
                    break;
                case "/sleep":
                    body = reply(200, "<sleep>1</sleep>");
                    new Thread(() -> {
                        try {
                            Thread.sleep(200);
                            stop();
                        } catch (Exception ignored) {
                            // a host going to sleep has no one to tell
                        }
                    }).start();
                    break;
                default:
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
            }
        }
        send(exchange, 200, "text/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Counts each stream session from its connection until the client closes it. */
    private void acceptStreams() {
        ServerSocket server = streams;
        while (!server.isClosed()) {
            try {
                Socket session = server.accept();
                streamsOpen.incrementAndGet();
                new Thread(() -> {
                    try (session) {
                        while (session.getInputStream().read() >= 0) {
                            // the client sends nothing the stand-in answers
                        }
                    } catch (IOException ignored) {
                        // a reset ends the session as well
                    }
                    streamsOpen.decrementAndGet();
                    streamsEnded.incrementAndGet();
                }, "StandIn stream session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String reply(int status, String fields) {
        String message = status == 200 ? "OK" : status == 599 ? "The running app was started by another client" : "Not found";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root status_code=\"" + status + "\" status_message=\""
                + message + "\">" + fields + "</root>";
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in until killed, printing its ports: java standin.HostStandIn [name] */
    public static void main(String[] args) throws Exception {
        HostStandIn host = new HostStandIn(args.length > 0 ? args[0] : "Stand-in PC").start(true);
        System.out.println("host stand-in " + host.name + " http " + host.httpPort() + " https " + host.httpsPort());
        Thread.currentThread().join();
    }
}
