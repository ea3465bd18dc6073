package com.easytier.jni;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.DispatchRunnable;

/**
 * The virtual-LAN interface of a running EasyTier instance. Each start sets it up on its own
 * thread (DispatchRunnable kind 19 reads the intent's ipv4_address, proxy_cidrs and instance_name)
 * and hands the interface to the core.
 */
public class EasyTierVpnService extends VpnService {

    /** The core instance this interface belongs to. */
    public String instanceName;

    private ParcelFileDescriptor tun;
    /** The instance the interface was given to (instanceName may have changed since). */
    private String tunInstance;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new DispatchRunnable(intent, 19, this), "EasyTierVpnSetup").start();
        return START_NOT_STICKY;
    }

    /**
     * Builds the interface: the address in its /24, a route to that /24 and one per proxied subnet
     * ("a.b.c.d/n"), then gives its descriptor to the core. Throws when the user has not consented
     * or a subnet is malformed.
     */
    public void setupVpn(String ipv4, ArrayList<String> proxyCidrs) {
        Builder builder = new Builder();
        builder.setSession(instanceName);
        builder.addAddress(ipv4, 24);
        builder.addRoute(ipv4.substring(0, ipv4.lastIndexOf('.')) + ".0", 24);
        for (String cidr : proxyCidrs) {
            String[] parts = cidr.split("/");
            builder.addRoute(parts[0], Integer.parseInt(parts[1]));
        }
        ParcelFileDescriptor established = builder.establish();
        if (established == null) {
            throw new IllegalStateException("VPN not prepared");
        }
        synchronized (this) {
            cleanup();
            tun = established;
            tunInstance = instanceName;
            EasyTierCore.setTunFd(tunInstance, established.getFd());
        }
    }

    /** Takes the interface from the core and closes it. */
    public synchronized void cleanup() {
        if (tun == null) {
            return;
        }
        EasyTierCore.setTunFd(tunInstance, -1);
        try {
            tun.close();
        } catch (IOException e) {
            Log.w("EasyTierVpnService", "closing the interface", e);
        }
        tun = null;
    }

    @Override
    public void onDestroy() {
        cleanup();
        super.onDestroy();
    }
}
