package com.limelight.discovery;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import unnamed.DiscoveredComputer;

/**
 * Browses mDNS for host PCs and tells its listener about each one it resolves. It listens on the
 * address the "discovery_bind_address" setting names, or on the default interface when unset.
 */
public class DiscoveryService extends Service {
    public static final String SERVICE_TYPE = "_nvstream._tcp.local.";

    public volatile DiscoveryListener listener;
    private final ExecutorService reports = Executors.newSingleThreadExecutor();
    private WifiManager.MulticastLock multicastLock;
    private JmDNS jmdns;

    public final class LocalBinder extends Binder {
        public final DiscoveryService service = DiscoveryService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /** Starts browsing in the background; a second call while browsing does nothing. */
    public synchronized void startDiscovery() {
        if (multicastLock != null) {
            return;
        }
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("host discovery");
        multicastLock.setReferenceCounted(false);
        multicastLock.acquire();
        String bind = PreferenceManager.getDefaultSharedPreferences(this).getString("discovery_bind_address", null);
        reports.execute(() -> browse(bind));
    }

    private void browse(String bind) {
        try {
            JmDNS browser = bind == null ? JmDNS.create() : JmDNS.create(InetAddress.getByName(bind));
            synchronized (this) {
                if (multicastLock == null || jmdns != null) {
                    browser.close();
                    return;
                }
                jmdns = browser;
            }
            browser.addServiceListener(SERVICE_TYPE, new ServiceListener() {
                @Override
                public void serviceAdded(ServiceEvent event) {
                    event.getDNS().requestServiceInfo(event.getType(), event.getName(), 1000);
                }

                @Override
                public void serviceRemoved(ServiceEvent event) {
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                    try {
                        reports.execute(() -> report(event.getInfo()));
                    } catch (RejectedExecutionException ignored) {
                        // The service has been destroyed; nobody is waiting for reports.
                    }
                }
            });
        } catch (IOException e) {
            DiscoveryListener l = listener;
            if (l != null) {
                l.onDiscoveryError(new RuntimeException(e));
            }
        }
    }

    private void report(ServiceInfo info) {
        Inet4Address[] v4 = info.getInet4Addresses();
        Inet6Address[] v6 = info.getInet6Addresses();
        DiscoveryListener l = listener;
        if (l != null && (v4.length > 0 || v6.length > 0)) {
            l.onComputerFound(new DiscoveredComputer(info.getPort(), v4.length > 0 ? v4[0] : null, v6.length > 0 ? v6[0] : null));
        }
    }

    public synchronized void stopDiscovery() {
        if (jmdns != null) {
            JmDNS browser = jmdns;
            jmdns = null;
            reports.execute(() -> {
                try {
                    browser.close();
                } catch (IOException ignored) {
                    // Closing only stops the announcements of this browser.
                }
            });
        }
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    @Override
    public void onDestroy() {
        stopDiscovery();
        reports.shutdown();
        super.onDestroy();
    }
}
