package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import com.easytier.jni.EasyTierCore;
import com.easytier.jni.EasyTierVpnService;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One running EasyTier instance: the native core runs the TOML, and the VPN service gives it the
 * virtual interface. The core's route and peer lists are read as JSON.
 */
public final class EasyTierInstance {
    /** The request code under which the VPN consent screen is started on the activity. */
    public static final int VPN_CONSENT_REQUEST = 0x4554;

    public final Activity activity;

    public final String toml;

    /** The core's handle of the running instance, or null when the core refused the TOML. */
    public Long handle;

    public EasyTierInstance(Activity activity, String toml) {
        this.activity = activity;
        this.toml = toml;
        try {
            handle = EasyTierCore.start(toml);
        } catch (IllegalArgumentException e) {
            Log.e("EasyTierInstance", "the core refused the config", e);
            return;
        }
        startVpnService();
    }

    /**
     * Starts the VPN service with the instance's address, proxied subnets and name. Without the
     * user's VPN consent, the consent screen is started instead (request VPN_CONSENT_REQUEST);
     * once it returns RESULT_OK this is called again.
     */
    public void startVpnService() {
        if (handle == null) {
            return;
        }
        Intent consent = VpnService.prepare(activity);
        if (consent != null) {
            activity.startActivityForResult(consent, VPN_CONSENT_REQUEST);
            return;
        }
        Intent intent = new Intent(activity, EasyTierVpnService.class);
        intent.putExtra("ipv4_address", EasyTierCore.ipv4Address(handle));
        intent.putStringArrayListExtra("proxy_cidrs", EasyTierCore.proxyCidrs(handle));
        intent.putExtra("instance_name", EasyTierCore.instanceName(handle));
        activity.startService(intent);
    }

    /** The routes to the peers of the virtual LAN (see EasyTierConfigManager.parsePeerInfoMap). */
    public JSONArray routes() throws JSONException {
        return new JSONArray(handle == null ? "[]" : EasyTierCore.routesJson(handle));
    }

    /** The directly connected peers and their connections (see EasyTierConfigManager.parsePeerMap). */
    public JSONArray peers() throws JSONException {
        return new JSONArray(handle == null ? "[]" : EasyTierCore.peersJson(handle));
    }

    /** Stops the VPN service and the core's instance. */
    public void stop() {
        if (handle == null) {
            return;
        }
        activity.stopService(new Intent(activity, EasyTierVpnService.class));
        EasyTierCore.stop(handle);
        handle = null;
    }
}
