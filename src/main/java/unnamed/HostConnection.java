package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * HTTP(S) client of one host PC. Plain HTTP goes to the port of the address; HTTPS to the host's
 * HTTPS port, pinned to its paired certificate and showing this client's own certificate, and only
 * once both are known. Every request carries uniqueid. Like the callers expect, checked failures
 * are thrown undeclared: a 404 as FileNotFoundException, any other failing status (HTTP, or the
 * status_code of an XML reply) as HostUnreachableException, network failures as they come.
 */
public final class HostConnection {
    public static final ConnectionDefaults DEFAULTS = new ConnectionDefaults();

    public final HostAddress address;
    public final int httpsPort;
    public final String uniqueId;
    public final X509Certificate serverCert;
    public OkHttpClient longConnectClient;
    public OkHttpClient displayControlClient;
    private final OkHttpClient client;
    private final OkHttpClient probeClient;

    public HostConnection(HostAddress address, int httpsPort, String uniqueId, String deviceName,
                          X509Certificate serverCert, ClientCryptoProvider crypto) {
        this(address, httpsPort, uniqueId, deviceName, serverCert, crypto, TimeoutConfig.DEFAULT);
    }

    /** deviceName is not sent by any of these requests. */
    public HostConnection(HostAddress address, int httpsPort, String uniqueId, String deviceName,
                          X509Certificate serverCert, ClientCryptoProvider crypto, TimeoutConfig timeouts) {
        this.address = address;
        this.httpsPort = httpsPort;
        this.uniqueId = uniqueId;
        this.serverCert = serverCert;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeouts.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeouts.readTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .followRedirects(false);
        if (serverCert != null && crypto != null) {
            pinTls(builder, serverCert, crypto);
        }
        this.client = builder.build();
        this.probeClient = client.newBuilder().connectTimeout(timeouts.probeTimeout, TimeUnit.MILLISECONDS).build();
        this.longConnectClient = client.newBuilder().readTimeout(120, TimeUnit.SECONDS).build();
        this.displayControlClient = client.newBuilder().readTimeout(10, TimeUnit.SECONDS).build();
    }

    /** Trusts only the pinned host certificate; with none pinned yet, the one presented at first contact. */
    private static X509TrustManager pinnedTrust(X509Certificate pinned) {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("Not a server");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (pinned != null && (chain == null || chain.length == 0 || !chain[0].equals(pinned))) {
                    throw new CertificateException("Host certificate does not match the paired one");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    private static void pinTls(OkHttpClient.Builder builder, X509Certificate pinned, ClientCryptoProvider crypto) {
        X509TrustManager trust = pinnedTrust(pinned);
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("client", crypto.getClientPrivateKey(), new char[0],
                    new X509Certificate[] {crypto.getClientCertificate()});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, new char[0]);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), new TrustManager[] {trust}, new SecureRandom());
            // The certificate is pinned, so the name it was issued to does not matter.
            builder.sslSocketFactory(tls.getSocketFactory(), trust).hostnameVerifier((host, session) -> true);
        } catch (Exception e) {
            throw new IllegalStateException("TLS setup failed", e);
        }
    }

    /** The HTTPS base when asked for and possible (port and certificate known), else plain HTTP. */
    public HttpUrl baseUrl(boolean https) {
        boolean secure = https && httpsPort != 0 && serverCert != null;
        return new HttpUrl.Builder().scheme(secure ? "https" : "http").host(address.hostName)
                .port(secure ? httpsPort : address.port).build();
    }

    public OkHttpClient httpClient() {
        return client;
    }

    /** Fetches serverinfo; a host not likely online gets the short connect timeout. */
    public String buildParams(boolean likelyOnline) {
        return checkStatus(sendCommand(likelyOnline ? client : probeClient, baseUrl(true), "serverinfo", null));
    }

    /** The host as the given serverinfo reply describes it, reached at this connection's address. */
    public PcHost pollHost(String serverInfo) {
        Map<String, String> fields = readFields(checkStatus(serverInfo));
        PcHost host = new PcHost();
        host.uuid = fields.get("uniqueid");
        host.name = fields.get("hostname");
        host.port = toInt(fields.get("HttpsPort"));
        host.runningGameId = toInt(fields.get("currentgame"));
        host.activeAddress = address;
        host.baseUrl = baseUrl(true).toString();
        host.serverCert = serverCert != null ? serverCert : presentedCertificate(host.port);
        host.state = HostState.ONLINE;
        return host;
    }

    /**
     * The certificate the host's HTTPS port presents, taken at first contact and pinned from then on (the host hands
     * it over no other way); null when the port is unknown or does not answer.
     */
    private X509Certificate presentedCertificate(int port) {
        try {
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, new TrustManager[] {pinnedTrust(null)}, new SecureRandom());
            try (SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket()) {
                socket.connect(new InetSocketAddress(address.hostName, port), probeClient.connectTimeoutMillis());
                socket.setSoTimeout(probeClient.connectTimeoutMillis());
                return (X509Certificate) socket.getSession().getPeerCertificates()[0];
            }
        } catch (Exception e) {
            return null;
        }
    }

    public String fetchAppList() {
        return checkStatus(sendCommand(client, baseUrl(true), "applist", null));
    }

    /** Quits the running app; 599 means it was started by another client. */
    public boolean quit() {
        return "1".equals(readFields(checkStatus(sendCommand(client, baseUrl(true), "cancel", null))).get("cancel"));
    }

    /** The fields of the host's serverinfo reply, by name. */
    public Map<String, String> serverInfoFields() {
        return readFields(buildParams(true));
    }

    /** Starts a stream session: command is launch or resume; the reply's fields by name. */
    public Map<String, String> startSession(String command, String query) {
        return readFields(checkStatus(sendCommand(longConnectClient, baseUrl(true), command, query)));
    }

    public boolean requestSleep() {
        return "1".equals(readFields(checkStatus(sendCommand(client, baseUrl(true), "sleep", null))).get("sleep"));
    }

    /** The box art of an app as the host sends it (PNG bytes); a host without one answers 404. */
    public byte[] getAppAsset(HttpUrl base, int appId) {
        HttpUrl target = base.newBuilder().addPathSegments("appasset")
                .addQueryParameter("uniqueid", uniqueId)
                .addQueryParameter("uuid", UUID.randomUUID().toString())
                .addQueryParameter("appid", String.valueOf(appId))
                .addQueryParameter("AssetType", "2")
                .addQueryParameter("AssetIdx", "0").build();
        try (Response response = client.newCall(new Request.Builder().url(target).get().build()).execute()) {
            if (response.code() == 404) {
                throw new FileNotFoundException(target.toString());
            }
            if (!response.isSuccessful()) {
                throw new HostUnreachableException(response.code(), response.message());
            }
            return response.body().bytes();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends one request to this client's terminal on the host (the text is what INPUT types) and
     * returns the host's answer: whether its shell is alive, and the output it wrote since the last
     * request, numbered by the count of output bytes so far.
     */
    public TerminalReadResult send(TerminalCommand command, String text) {
        String query = "action=" + command.action;
        if (text != null) {
            query += "&data=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
        }
        Map<String, String> fields = readFields(checkStatus(sendCommand(client, baseUrl(true), "terminal", query)));
        String data = fields.get("data");
        return new TerminalReadResult(true, "1".equals(fields.get("alive")), toLong(fields.get("sequence")),
                data == null || data.isEmpty() ? new byte[0] : Base64.getDecoder().decode(data));
    }

    /** GET url/command?uniqueid=..&uuid=..[&query] and returns the reply's text. */
    public String sendCommand(OkHttpClient via, HttpUrl url, String command, String query) {
        HttpUrl target = url.newBuilder().addPathSegments(command)
                .addQueryParameter("uniqueid", uniqueId)
                .addQueryParameter("uuid", UUID.randomUUID().toString()).build();
        if (query != null) {
            target = target.newBuilder().encodedQuery(target.encodedQuery() + "&" + query).build();
        }
        return execute(via, new Request.Builder().url(target).get().build(), Long.MAX_VALUE);
    }

    /** POSTs a form body to url; a reply longer than maxBytes fails. */
    public String postForm(OkHttpClient via, HttpUrl url, String formBody, long maxBytes) {
        FormBody.Builder form = new FormBody.Builder();
        for (String pair : formBody.split("&")) {
            int eq = pair.indexOf('=');
            form.addEncoded(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        form.add("uniqueid", uniqueId);
        return execute(via, new Request.Builder().url(url).post(form.build()).build(), maxBytes);
    }

    /** Cancels every request in flight on this connection. */
    public void abort() {
        client.dispatcher().cancelAll();
    }

    public void close() {
        abort();
        client.connectionPool().evictAll();
    }

    private static String execute(OkHttpClient via, Request request, long maxBytes) {
        try (Response response = via.newCall(request).execute()) {
            if (response.code() == 404) {
                throw new FileNotFoundException(request.url().toString());
            }
            if (!response.isSuccessful()) {
                throw new HostUnreachableException(response.code(), response.message());
            }
            BufferedSource source = response.body().source();
            if (maxBytes != Long.MAX_VALUE && source.request(maxBytes + 1)) {
                throw new IOException("Reply longer than " + maxBytes + " bytes");
            }
            return source.readUtf8();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Throws HostUnreachableException when the root element's status_code is not 200. */
    private static String checkStatus(String xml) {
        Map<String, String> fields = readFields(xml);
        int code = toInt(fields.get("status_code"));
        if (code != 200) {
            throw sneakyThrow(new HostUnreachableException(code, fields.get("status_message")));
        }
        return xml;
    }

    /** The root element's attributes and the text of its child elements, by name. */
    private static Map<String, String> readFields(String xml) {
        Map<String, String> fields = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (parser.getDepth() == 1) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            fields.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null && parser.getDepth() == 2) {
                    fields.put(tag, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return fields;
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The host's answer to a clipboard blob of size bytes (SwitchTask 0): a JSON status other than
     * 200 is a refusal, a stored size other than size a failure; otherwise the answer as a message.
     */
    public static UploadResult createUploadResult(int size, String response, String mimeType) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(response);
            int status = json.optInt("status_code", 200);
            if (status != 200) {
                return new RefusedResult(status, json.optString("status_message", ""));
            }
            if (json.has("size") && json.optInt("size") != size) {
                return new FailedResult("host stored " + json.optInt("size") + " of " + size + " bytes (" + mimeType + ")");
            }
        } catch (org.json.JSONException notJson) {
            // A plain-text answer is the host's message as it is.
        }
        return new MessageResult(response);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
