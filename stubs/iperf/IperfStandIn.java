/*
 * Stands in for the iperf3 program that the PC list's network test runs (IperfRunner): a TCP
 * throughput test with iperf3's client and server options; the client connects to the address it
 * is given, the server listens on loopback only. Run through the iperf3 script beside it:
 *   iperf3 -s -p PORT                 serve: count what each client sends, report it back
 *   iperf3 -c HOST -p PORT [-t SECS]  send for SECS seconds (default 10), print each second's and
 *                                     the total rate, the receiver's count as the server reports it
 * Both sides print iperf3-style lines; a client that cannot connect prints iperf3's error and
 * exits 1.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

public final class IperfStandIn {
    public static void main(String[] args) throws Exception {
        String host = null;
        int port = 5201;
        int seconds = 10;
        boolean server = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-s": server = true; break;
                case "-c": host = args[++i]; break;
                case "-p": port = Integer.parseInt(args[++i]); break;
                case "-t": seconds = Integer.parseInt(args[++i]); break;
                default: break;
            }
        }
        if (server) {
            serve(port);
        } else if (host != null) {
            System.exit(client(host, port, seconds));
        } else {
            System.out.println("iperf3: parameter error - must either be a client (-c) or server (-s)");
            System.exit(1);
        }
    }

    private static void serve(int port) throws IOException {
        try (ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Server listening on " + port);
            while (true) {
                try (Socket client = listener.accept()) {
                    System.out.println("Accepted connection from " + client.getInetAddress().getHostAddress() + ", port " + client.getPort());
                    InputStream in = client.getInputStream();
                    byte[] buffer = new byte[64 * 1024];
                    long total = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        total += n;
                    }
                    new DataOutputStream(client.getOutputStream()).writeLong(total);
                    client.shutdownOutput();
                }
            }
        }
    }

    private static int client(String host, int port, int seconds) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 5000);
        } catch (IOException e) {
            System.out.println("iperf3: error - unable to connect to server: " + e.getMessage());
            return 1;
        }
        try (socket) {
            System.out.println("Connecting to host " + host + ", port " + port);
            System.out.println("[  5] local " + socket.getLocalAddress().getHostAddress() + " port " + socket.getLocalPort()
                    + " connected to " + socket.getInetAddress().getHostAddress() + " port " + port);
            System.out.println("[ ID] Interval           Transfer     Bitrate");
            OutputStream out = socket.getOutputStream();
            byte[] block = new byte[128 * 1024];
            long start = System.nanoTime();
            long total = 0;
            for (int second = 0; second < seconds; second++) {
                long end = start + (second + 1) * 1_000_000_000L;
                long sent = 0;
                while (System.nanoTime() < end) {
                    out.write(block);
                    sent += block.length;
                }
                total += sent;
                System.out.println(line(second, second + 1, sent, 1.0, ""));
            }
            socket.shutdownOutput();
            double elapsed = (System.nanoTime() - start) / 1e9;
            long received = new DataInputStream(socket.getInputStream()).readLong();
            System.out.println("- - - - - - - - - - - - - - - - - - - - - - - - -");
            System.out.println(line(0, seconds, total, elapsed, "sender"));
            System.out.println(line(0, seconds, received, elapsed, "receiver"));
            System.out.println();
            System.out.println("iperf Done.");
            return 0;
        } catch (IOException e) {
            System.out.println("iperf3: error - " + e.getMessage());
            return 1;
        }
    }

    private static String line(int from, int to, long bytes, double secs, String role) {
        return String.format(Locale.ROOT, "[  5] %6.2f-%-6.2f sec  %6.1f MBytes  %7.1f Mbits/sec  %s",
                (double) from, (double) to, bytes / 1048576.0, bytes * 8 / secs / 1e6, role).trim();
    }
}
