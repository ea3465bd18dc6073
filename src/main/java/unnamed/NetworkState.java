package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** What the active network is made of, as ConnectivityManager reports it. */
public final class NetworkState {
    private NetworkState() {
    }

    private static NetworkCapabilities active(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Network network = manager != null ? manager.getActiveNetwork() : null;
        return network != null ? manager.getNetworkCapabilities(network) : null;
    }

    private static boolean has(Context context, int transport) {
        NetworkCapabilities capabilities = active(context);
        return capabilities != null && capabilities.hasTransport(transport);
    }

    public static boolean isVpnActive(Context context) {
        return has(context, NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isWifiActive(Context context) {
        return has(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isCellularActive(Context context) {
        return has(context, NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isEthernetActive(Context context) {
        return has(context, NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    /** The active network's downstream bandwidth estimate in kbit/s, -1 when there is none. */
    public static int signalStrength(Context context) {
        NetworkCapabilities capabilities = active(context);
        return capabilities != null ? capabilities.getLinkDownstreamBandwidthKbps() : -1;
    }
}
