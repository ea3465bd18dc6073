package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.limelight.cyberpalm.R;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The PC list's EasyTier dialog: edits the saved config (name, secret, IPv4, listeners, peers and
 * the 13 flags), saves it when it validates (which restarts the instance) and shows the peers of
 * the running instance.
 */
public final class EasyTierDialog {
    /** The flag check boxes, in EasyTierConfig's order. */
    private static final int[] FLAG_IDS = {
            R.id.easytier_use_smoltcp, R.id.easytier_latency_first, R.id.easytier_disable_p2p,
            R.id.easytier_private_mode, R.id.easytier_disable_ipv6, R.id.easytier_enable_kcp_proxy,
            R.id.easytier_disable_kcp_input, R.id.easytier_enable_quic_proxy, R.id.easytier_disable_quic_input,
            R.id.easytier_proxy_forward_by_system, R.id.easytier_disable_encryption,
            R.id.easytier_disable_udp_hole_punching, R.id.easytier_disable_sym_hole_punching,
    };

    private EasyTierDialog() {
    }

    public static AlertDialog show(Activity activity, EasyTierConfigManager manager) {
        View view = activity.getLayoutInflater().inflate(R.layout.easytier_dialog, null);
        EasyTierConfig config = manager.loadConfig();
        text(view, R.id.easytier_network_name).setText(config.networkName());
        text(view, R.id.easytier_network_secret).setText(config.networkSecret());
        text(view, R.id.easytier_ipv4).setText(config.ipv4());
        text(view, R.id.easytier_listeners).setText(config.listeners());
        text(view, R.id.easytier_peers).setText(config.peers());
        boolean[] flags = {
                config.useSmoltcp(), config.latencyFirst(), config.disableP2p(), config.privateMode(),
                config.disableIpv6(), config.enableKcpProxy(), config.disableKcpInput(), config.enableQuicProxy(),
                config.disableQuicInput(), config.proxyForwardBySystem(), config.disableEncryption(),
                config.disableUdpHolePunching(), config.disableSymHolePunching(),
        };
        for (int i = 0; i < FLAG_IDS.length; i++) {
            ((CheckBox) view.findViewById(FLAG_IDS[i])).setChecked(flags[i]);
        }
        text(view, R.id.easytier_peer_status).setText(peerStatus(activity, manager));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.easytier_title)
                .setView(view)
                .setPositiveButton(R.string.easytier_save, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Save keeps the dialog open while the config does not validate.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> save(dialog, view, manager)));
        dialog.show();
        return dialog;
    }

    /** Validates the fields' config; shows the first failing rule, else saves it and closes. */
    static void save(AlertDialog dialog, View view, EasyTierConfigManager manager) {
        boolean[] flags = new boolean[FLAG_IDS.length];
        for (int i = 0; i < FLAG_IDS.length; i++) {
            flags[i] = ((CheckBox) view.findViewById(FLAG_IDS[i])).isChecked();
        }
        EasyTierConfig config = new EasyTierConfig(
                text(view, R.id.easytier_network_name).getText().toString().trim(),
                text(view, R.id.easytier_network_secret).getText().toString(),
                text(view, R.id.easytier_ipv4).getText().toString().trim(),
                text(view, R.id.easytier_listeners).getText().toString(),
                text(view, R.id.easytier_peers).getText().toString(),
                flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], flags[6], flags[7], flags[8],
                flags[9], flags[10], flags[11], flags[12]);
        Integer error = EasyTierConfigManager.validateConfig(config);
        if (error != null) {
            Toast.makeText(view.getContext(), error, Toast.LENGTH_LONG).show();
            return;
        }
        EasyTierConfigManager.saveConfig(manager, config, true);
        dialog.dismiss();
    }

    /** One line per route of the running instance, with its direct connection when it has one. */
    static String peerStatus(Activity activity, EasyTierConfigManager manager) {
        EasyTierInstance instance = (EasyTierInstance) manager.secondary;
        if (instance == null || instance.handle == null) {
            return activity.getString(R.string.easytier_not_running);
        }
        HashMap<Long, Object> routes;
        HashMap<Long, Object> connections;
        try {
            routes = manager.parsePeerInfoMap(instance.routes());
            connections = EasyTierConfigManager.parsePeerMap(instance.peers());
        } catch (JSONException e) {
            Log.e("EasyTierDialog", "reading the peers", e);
            return e.getMessage();
        }
        if (routes.isEmpty()) {
            return activity.getString(R.string.easytier_no_peers);
        }
        StringBuilder status = new StringBuilder();
        for (Map.Entry<Long, Object> entry : routes.entrySet()) {
            PeerInfo peer = (PeerInfo) entry.getValue();
            if (status.length() > 0) {
                status.append('\n');
            }
            status.append(activity.getString(R.string.easytier_peer_line, peer.hostname(), peer.virtualIpv4(),
                    peer.pathLatency(), peer.natType(), peer.version()));
            PeerConnection conn = (PeerConnection) connections.get(entry.getKey());
            if (conn != null) {
                status.append('\n').append(activity.getString(R.string.easytier_peer_conn, conn.url(),
                        EasyTierConfigManager.formatBytes(conn.rxBytes()),
                        EasyTierConfigManager.formatBytes(conn.txBytes())));
            }
        }
        return status.toString();
    }

    private static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }
}
