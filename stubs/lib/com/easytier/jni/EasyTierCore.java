package com.easytier.jni;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the EasyTier native core (its JNI library), which cannot be had here.
 *
 * It runs an instance from a TOML config and reports it and its peers as JSON in the shape the
 * app parses (routes: peer_id, hostname, ipv4_addr.address.addr, next_hop_peer_id, path_latency,
 * cost, version, stun_info.udp_nat_type, inst_id; peers: conns[].peer_id, tunnel.remote_addr.url,
 * stats.latency_us/rx_bytes/tx_bytes). It opens no socket beyond loopback: each tcp listener is
 * bound on the loopback address (whatever address the TOML names), and only peer URIs whose host
 * is a loopback literal or "localhost" are dialled; every other peer (the default public one
 * included) is never contacted, not even resolved. Two instances (in one process or two) peer over
 * loopback when they share the network name and secret: a one-line JSON hello each way (the secret
 * only as its SHA-256), then a ping every second for the latency (the
 * dialling side measures it and tells the listening side). No packets are forwarded: the
 * TUN descriptor the VPN service hands over is only recorded.
 */
public final class EasyTierCore {
    private static final String TAG = "EasyTierCore";
    /** The version each instance reports to its peers. */
    public static final String VERSION = "standin-1";

    private static final Map<Long, Instance> INSTANCES = new HashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final SecureRandom RANDOM = new SecureRandom();

    private EasyTierCore() {
    }

    /**
     * Runs an instance from the TOML and returns its handle; a running instance of the same name
     * is stopped first. Throws IllegalArgumentException when the TOML has no instance_name, no
     * dotted-quad ipv4, or a listener or peer that is no URI.
     */
    public static long start(String toml) {
        Instance instance = new Instance(toml);
        Instance replaced = null;
        long handle;
        synchronized (INSTANCES) {
            for (Map.Entry<Long, Instance> other : INSTANCES.entrySet()) {
                if (other.getValue().name.equals(instance.name)) {
                    replaced = INSTANCES.remove(other.getKey());
                    break;
                }
            }
            handle = NEXT_HANDLE.getAndIncrement();
            INSTANCES.put(handle, instance);
        }
        if (replaced != null) {
            replaced.stop();
        }
        instance.start();
        return handle;
    }

    /** Stops the instance: closes its listeners and links. An unknown handle is ignored. */
    public static void stop(long handle) {
        Instance instance;
        synchronized (INSTANCES) {
            instance = INSTANCES.remove(handle);
        }
        if (instance != null) {
            instance.stop();
        }
    }

    public static String instanceName(long handle) {
        return get(handle).name;
    }

    /** The instance's virtual IPv4 address, without its prefix length. */
    public static String ipv4Address(long handle) {
        return get(handle).ipv4;
    }

    /** The subnets (CIDR) the TOML's [[proxy_network]] tables name. */
    public static ArrayList<String> proxyCidrs(long handle) {
        return new ArrayList<>(get(handle).proxyCidrs);
    }

    /** The descriptor of the TUN interface, or -1 while none is set. */
    public static int tunFd(long handle) {
        return get(handle).tunFd;
    }

    /** Records the TUN descriptor of the named instance (-1 clears it); an unknown name is ignored. */
    public static void setTunFd(String instanceName, int fd) {
        synchronized (INSTANCES) {
            for (Instance instance : INSTANCES.values()) {
                if (instance.name.equals(instanceName)) {
                    instance.tunFd = fd;
                }
            }
        }
    }

    /** A route per connected peer (each is its own next hop, cost 1, over its fastest link). */
    public static String routesJson(long handle) {
        JSONArray routes = new JSONArray();
        try {
            for (List<Link> links : byPeer(get(handle)).values()) {
                Link fastest = links.get(0);
                for (Link link : links) {
                    if (link.latencyUs < fastest.latencyUs) {
                        fastest = link;
                    }
                }
                JSONObject hello = fastest.remote;
                JSONObject route = new JSONObject();
                route.put("peer_id", hello.getLong("peer_id"));
                route.put("hostname", hello.getString("hostname"));
                JSONObject address = new JSONObject().put("addr", toInt(hello.getString("ipv4")));
                route.put("ipv4_addr", new JSONObject().put("address", address).put("network_length", 24));
                route.put("next_hop_peer_id", hello.getLong("peer_id"));
                route.put("path_latency", (int) (fastest.latencyUs / 1000));
                route.put("cost", 1);
                route.put("version", hello.getString("version"));
                // No STUN server is asked, so the NAT type stays unknown (0).
                route.put("stun_info", new JSONObject().put("udp_nat_type", 0));
                route.put("inst_id", hello.getString("inst_id"));
                routes.put(route);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return routes.toString();
    }

    /** A peer per connected peer, with its connections (one per link) and their stats. */
    public static String peersJson(long handle) {
        JSONArray peers = new JSONArray();
        try {
            for (Map.Entry<Long, List<Link>> peer : byPeer(get(handle)).entrySet()) {
                JSONArray conns = new JSONArray();
                for (Link link : peer.getValue()) {
                    JSONObject stats = new JSONObject()
                            .put("latency_us", link.latencyUs)
                            .put("rx_bytes", link.rxBytes.get())
                            .put("tx_bytes", link.txBytes.get());
                    JSONObject tunnel = new JSONObject()
                            .put("tunnel_type", "tcp")
                            .put("remote_addr", new JSONObject().put("url", link.url));
                    conns.put(new JSONObject()
                            .put("peer_id", peer.getKey())
                            .put("tunnel", tunnel)
                            .put("stats", stats));
                }
                peers.put(new JSONObject().put("peer_id", peer.getKey()).put("conns", conns));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return peers.toString();
    }

    /** The instance's established links, grouped by the peer at their other end. */
    private static Map<Long, List<Link>> byPeer(Instance instance) throws JSONException {
        Map<Long, List<Link>> peers = new LinkedHashMap<>();
        for (Link link : instance.links) {
            peers.computeIfAbsent(link.remote.getLong("peer_id"), id -> new ArrayList<>()).add(link);
        }
        return peers;
    }

    private static Instance get(long handle) {
        synchronized (INSTANCES) {
            Instance instance = INSTANCES.get(handle);
            if (instance == null) {
                throw new IllegalArgumentException("no running instance " + handle);
            }
            return instance;
        }
    }

    private static int toInt(String ipv4) {
        String[] parts = ipv4.split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("bad ipv4: " + ipv4);
        }
        int value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new IllegalArgumentException("bad ipv4: " + ipv4);
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    /** The unquoted value of a `key = value` line. */
    private static String value(String line) {
        return line.substring(line.indexOf('=') + 1).trim().replace("\"", "");
    }

    private static final class Instance {
        final String name;
        final String hostname;
        final String ipv4;
        final String networkName;
        final String secretDigest;
        final List<String> listeners = new ArrayList<>();
        final List<String> peerUris = new ArrayList<>();
        final List<String> proxyCidrs = new ArrayList<>();
        final long peerId = RANDOM.nextInt() & 0xFFFFFFFFL;
        final String instId = UUID.randomUUID().toString();
        final List<Link> links = new CopyOnWriteArrayList<>();
        final List<ServerSocket> servers = new CopyOnWriteArrayList<>();
        final List<Thread> acceptors = new CopyOnWriteArrayList<>();
        volatile boolean running = true;
        volatile int tunFd = -1;

        Instance(String toml) {
            String section = "";
            Map<String, String> top = new HashMap<>();
            String netName = "";
            String secret = "";
            for (String raw : toml.split("\n")) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    section = line;
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                switch (section) {
                    case "":
                        if (key.equals("listeners")) {
                            String list = line.substring(line.indexOf('[') + 1, line.lastIndexOf(']'));
                            for (String item : list.split(",")) {
                                String uri = item.trim().replace("\"", "");
                                if (!uri.isEmpty()) {
                                    listeners.add(uri);
                                }
                            }
                        } else {
                            top.put(key, value(line));
                        }
                        break;
                    case "[network_identity]":
                        if (key.equals("network_name")) {
                            netName = value(line);
                        } else if (key.equals("network_secret")) {
                            secret = value(line);
                        }
                        break;
                    case "[[peer]]":
                        if (key.equals("uri")) {
                            peerUris.add(value(line));
                        }
                        break;
                    case "[[proxy_network]]":
                        if (key.equals("cidr")) {
                            proxyCidrs.add(value(line));
                        }
                        break;
                    default:
                        break;
                }
            }
            name = top.get("instance_name");
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("no instance_name");
            }
            String address = top.getOrDefault("ipv4", "");
            ipv4 = address.contains("/") ? address.substring(0, address.indexOf('/')) : address;
            toInt(ipv4); // a dotted quad, or the config is refused
            // A listener or peer that is no URI makes the whole config invalid.
            for (String uri : listeners) {
                URI.create(uri);
            }
            for (String uri : peerUris) {
                URI.create(uri);
            }
            hostname = top.getOrDefault("hostname", name);
            networkName = netName;
            secretDigest = sha256(secret);
        }

        void start() {
            for (String listener : listeners) {
                URI uri = URI.create(listener);
                if (!"tcp".equals(uri.getScheme())) {
                    Log.i(TAG, "listener not served by the stand-in: " + listener);
                    continue;
                }
                try {
                    ServerSocket server = new ServerSocket();
                    server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()));
                    servers.add(server);
                    acceptors.add(thread("listen " + listener, () -> accept(server)));
                } catch (IOException | IllegalArgumentException e) {
                    Log.w(TAG, "cannot listen on " + listener, e);
                }
            }
            for (String peer : peerUris) {
                URI uri = URI.create(peer);
                if ("tcp".equals(uri.getScheme()) && isLoopback(uri.getHost())) {
                    thread("dial " + peer, () -> dial(peer, uri));
                } else {
                    Log.i(TAG, "peer not contacted (only tcp over loopback is dialled): " + peer);
                }
            }
        }

        void stop() {
            running = false;
            for (ServerSocket server : servers) {
                closeQuietly(server);
            }
            for (Link link : links) {
                closeQuietly(link.socket);
            }
            // A listening socket is only released once its accepting thread has left accept().
            for (Thread acceptor : acceptors) {
                try {
                    acceptor.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        private void accept(ServerSocket server) {
            while (running) {
                Socket socket;
                try {
                    socket = server.accept();
                } catch (IOException e) {
                    return;
                }
                thread("serve", () -> serve(socket));
            }
        }

        /** The listening side: answers a matching hello with its own, then each ping with a pong. */
        private void serve(Socket socket) {
            Link link = new Link(socket, "tcp://" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
            try {
                String first = link.receive();
                if (first == null) {
                    return;
                }
                JSONObject hello = new JSONObject(first);
                if (!matches(hello)) {
                    return;
                }
                link.send(hello().toString());
                link.remote = hello;
                links.add(link);
                String line;
                while (running && (line = link.receive()) != null) {
                    // "ping <nanos> <latency_us>": the dialler's last measured round trip
                    String[] ping = line.split(" ");
                    if (ping.length == 3 && ping[0].equals("ping")) {
                        link.latencyUs = Long.parseLong(ping[2]);
                        link.send("pong " + ping[1]);
                    }
                }
            } catch (IOException | JSONException | NumberFormatException e) {
                // the peer left or spoke something else
            } finally {
                links.remove(link);
                closeQuietly(socket);
            }
        }

        /** The dialling side: hello, then a ping a second; redials every 2 s while running. */
        private void dial(String url, URI uri) {
            while (running) {
                Link link = null;
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 2000);
                    socket.setSoTimeout(5000);
                    link = new Link(socket, url);
                    long sent = System.nanoTime();
                    link.send(hello().toString());
                    String answer = link.receive();
                    if (answer == null) {
                        throw new IOException("closed during hello");
                    }
                    JSONObject hello = new JSONObject(answer);
                    if (!matches(hello)) {
                        throw new IOException("other network");
                    }
                    link.latencyUs = (System.nanoTime() - sent) / 1000;
                    link.remote = hello;
                    links.add(link);
                    while (running) {
                        Thread.sleep(1000);
                        long ping = System.nanoTime();
                        link.send("ping " + ping + " " + link.latencyUs);
                        String pong = link.receive();
                        if (pong == null) {
                            break;
                        }
                        link.latencyUs = (System.nanoTime() - ping) / 1000;
                    }
                } catch (IOException | JSONException e) {
                    // not up yet, or gone: try again below
                } catch (InterruptedException e) {
                    return;
                } finally {
                    if (link != null) {
                        links.remove(link);
                    }
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private JSONObject hello() throws JSONException {
            return new JSONObject()
                    .put("peer_id", peerId)
                    .put("hostname", hostname)
                    .put("ipv4", ipv4)
                    .put("inst_id", instId)
                    .put("version", VERSION)
                    .put("network_name", networkName)
                    .put("secret_sha256", secretDigest);
        }

        private boolean matches(JSONObject hello) throws JSONException {
            return networkName.equals(hello.getString("network_name"))
                    && secretDigest.equals(hello.getString("secret_sha256"))
                    && hello.getLong("peer_id") != peerId;
        }
    }

    /** One loopback link to a peer, counting the bytes each way. */
    private static final class Link {
        final Socket socket;
        final String url;
        final AtomicLong rxBytes = new AtomicLong();
        final AtomicLong txBytes = new AtomicLong();
        volatile JSONObject remote;
        volatile long latencyUs;
        private final BufferedReader in;
        private final OutputStream out;

        Link(Socket socket, String url) {
            this.socket = socket;
            this.url = url;
            try {
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                out = socket.getOutputStream();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void send(String line) throws IOException {
            byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                out.write(bytes);
                out.flush();
            }
            txBytes.addAndGet(bytes.length);
        }

        String receive() throws IOException {
            String line = in.readLine();
            if (line != null) {
                rxBytes.addAndGet(line.getBytes(StandardCharsets.UTF_8).length + 1);
            }
            return line;
        }
    }

    private static boolean isLoopback(String host) {
        if (host == null) {
            return false;
        }
        if (host.equals("localhost")) {
            return true;
        }
        // Only literals are looked at, so no name is ever resolved.
        if (!host.matches("[0-9.]+") && !host.contains(":")) {
            return false;
        }
        try {
            return InetAddress.getByName(host).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Thread thread(String name, Runnable body) {
        Thread thread = new Thread(body, "easytier " + name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
