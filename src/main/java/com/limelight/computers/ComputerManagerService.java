package com.limelight.computers;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.limelight.discovery.DiscoveryListener;
import com.limelight.discovery.DiscoveryService;

import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import unnamed.ClientCryptoProvider;
import unnamed.ComputerPollState;
import unnamed.DiscoveredComputer;
import unnamed.ScopeHandle;
import unnamed.HostAddress;
import unnamed.HostConnection;
import unnamed.HostState;
import unnamed.IdentityManager;
import unnamed.LazySubscriptionHolder;
import unnamed.LogHolder;
import unnamed.PcHost;
import unnamed.PollPolicy;
import unnamed.PollTracker;
import unnamed.SleepHelper;
import unnamed.SubscriptionHandle;
import unnamed.TargetModeParser;
import unnamed.TimeoutConfig;

/**
 * Keeps the known host PCs and polls each on its own thread: a host that answers is ONLINE with
 * what its serverinfo says, and its app list is fetched; one that stops answering for
 * OFFLINE_POLL_TRIES tries in a row goes OFFLINE. Hosts come from mDNS discovery (DiscoveryService)
 * or addComputerBlocking. Changes go to listener; the poll period is the "host_poll_interval_ms"
 * setting.
 */
public class ComputerManagerService extends Service implements DiscoveryListener {
    private static final int OFFLINE_POLL_TRIES = 2;
    private static final int APPLIST_EVERY = 6;

    public IdentityManager idManager;
    public PollTracker tracker;
    public final List<PcHost> computers = new CopyOnWriteArrayList<>();
    public volatile Consumer<PcHost> listener;
    /** Where work for discovered hosts runs (the IPv4 probe); cancelled with the service. */
    public final ScopeHandle scope = new ScopeHandle();
    private final List<LazySubscriptionHolder> polls = new CopyOnWriteArrayList<>();
    private ClientCryptoProvider crypto;
    private DiscoveryService discovery;

    private final ServiceConnection discoveryConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            discovery = ((DiscoveryService.LocalBinder) binder).service;
            discovery.listener = ComputerManagerService.this;
            discovery.startDiscovery();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            discovery = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        idManager = new IdentityManager(this);
        tracker = new PollTracker();
        crypto = new ClientCryptoProvider(this);
        bindService(new Intent(this, DiscoveryService.class), discoveryConnection, BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        SleepHelper binder = new SleepHelper(idManager);
        binder.service = this;
        return binder;
    }

    @Override
    public void onDestroy() {
        if (discovery != null) {
            discovery.stopDiscovery();
            discovery.listener = null;
        }
        unbindService(discoveryConnection);
        for (LazySubscriptionHolder poll : polls) {
            poll.subscription.cancel();
        }
        scope.job.cancel(null);
        super.onDestroy();
    }

    @Override
    public void onComputerFound(DiscoveredComputer pc) {
        PcHost computer = new PcHost();
        if (pc.ipv4 != null) {
            computer.localAddress = new HostAddress(pc.ipv4.getHostAddress(), pc.port);
        }
        if (pc.ipv6 != null) {
            computer.ipv6Address = new HostAddress(pc.ipv6.getHostAddress(), pc.port);
        }
        try {
            if (!addComputerBlocking(computer)) {
                LogHolder.LOGGER.warning("Auto-discovered PC failed to respond: " + computer);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onDiscoveryError(RuntimeException e) {
        LogHolder.LOGGER.severe("mDNS discovery failed: " + e);
    }

    /**
     * Polls the host at its addresses and, if it answers, adds it (or the addresses it was found at
     * to the known host with its uuid) and starts polling it. False when it does not answer.
     */
    public boolean addComputerBlocking(PcHost computer) throws InterruptedException {
        boolean answered = updateHost(computer, true, OFFLINE_POLL_TRIES - 1);
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        if (!answered) {
            return false;
        }
        PcHost updated = computer;
        synchronized (computers) {
            for (PcHost known : computers) {
                if (known.uuid.equals(computer.uuid)) {
                    known.localAddress = computer.localAddress != null ? computer.localAddress : known.localAddress;
                    known.ipv6Address = computer.ipv6Address != null ? computer.ipv6Address : known.ipv6Address;
                    updated = known;
                }
            }
            if (updated == computer) {
                computers.add(computer);
                startPolling(computer);
            }
        }
        notifyComputerUpdated(updated);
        return true;
    }

    /**
     * Polls host once at each of its addresses, the active one first, and applies the result. A
     * host that does not answer goes OFFLINE only on the last try of a round (attempt). Listeners
     * hear of a change unless the host is new. True when it answered.
     */
    public boolean updateHost(PcHost host, boolean newHost, int attempt) {
        PcHost polled = null;
        for (HostAddress address : addressesOf(host)) {
            polled = pollAddress(host, address);
            if (polled != null) {
                break;
            }
        }
        boolean changed;
        if (polled == null) {
            if (attempt < OFFLINE_POLL_TRIES - 1) {
                return false;
            }
            changed = host.state != HostState.OFFLINE;
            host.state = HostState.OFFLINE;
        } else {
            changed = host.state != HostState.ONLINE || host.runningGameId != polled.runningGameId
                    || !Objects.equals(host.name, polled.name) || !polled.activeAddress.equals(host.activeAddress);
            host.uuid = polled.uuid;
            host.name = polled.name;
            host.activeAddress = polled.activeAddress;
            host.baseUrl = polled.baseUrl;
            host.port = polled.port;
            host.runningGameId = polled.runningGameId;
            host.state = HostState.ONLINE;
        }
        if (changed && !newHost) {
            notifyComputerUpdated(host);
        }
        return polled != null;
    }

    public void notifyComputerUpdated(PcHost host) {
        Consumer<PcHost> l = listener;
        if (l != null) {
            l.accept(host);
        }
    }

    private static List<HostAddress> addressesOf(PcHost host) {
        List<HostAddress> addresses = new ArrayList<>();
        for (HostAddress address : new HostAddress[] {host.activeAddress, host.localAddress, host.ipv6Address}) {
            if (address != null && !addresses.contains(address)) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    /** The host as it answers at address, or null when it does not, or is another host. */
    private PcHost pollAddress(PcHost server, HostAddress address) {
        long start = System.currentTimeMillis();
        try {
            boolean active = address.equals(server.activeAddress);
            PollPolicy policy = tracker.policyFor(address.hostName);
            TimeoutConfig timeouts = policy == null ? TimeoutConfig.DEFAULT
                    : new TimeoutConfig(policy.initialTimeout, policy.retryTimeout, Math.min(policy.initialTimeout, 3000));
            HostConnection conn = new HostConnection(address, active ? server.port : 0, idManager.uniqueId, "",
                    server.serverCert, crypto, timeouts);
            PcHost result;
            try {
                result = conn.pollHost(conn.buildParams(server.state == HostState.ONLINE && active));
            } finally {
                conn.close();
            }
            if (result.uuid != null && (server.uuid == null || server.uuid.equals(result.uuid))) {
                tracker.onPollSucceeded(address.hostName, System.currentTimeMillis() - start);
                return result;
            }
            LogHolder.LOGGER.warning("Host at " + address + " answered as " + result.uuid + ", not " + server.uuid);
        } catch (Exception e) {
            if (!(e instanceof IOException) && !(e instanceof XmlPullParserException)) {
                throw e;
            }
        }
        tracker.onPollFailed(address.hostName);
        return null;
    }

    private void startPolling(PcHost host) {
        LazySubscriptionHolder poll = new LazySubscriptionHolder(host);
        ComputerPollState apps = new ComputerPollState(host, this);
        Thread thread = new Thread(() -> pollLoop(poll, apps), "Host poll " + host.uuid);
        poll.subscription = new SubscriptionHandle(thread);
        polls.add(poll);
        thread.start();
    }

    private void pollLoop(LazySubscriptionHolder poll, ComputerPollState apps) {
        long interval = PreferenceManager.getDefaultSharedPreferences(this).getInt("host_poll_interval_ms", 5000);
        try {
            for (int round = 0; ; round++) {
                boolean online = false;
                for (int attempt = 0; attempt < OFFLINE_POLL_TRIES && !online; attempt++) {
                    synchronized (poll.lock) {
                        online = updateHost(poll.source, false, attempt);
                    }
                }
                if (online) {
                    poll.lastTime = System.currentTimeMillis();
                    if (!apps.appListFetched || round % APPLIST_EVERY == 0) {
                        refreshAppList(apps, poll);
                    }
                }
                Thread.sleep(interval);
            }
        } catch (InterruptedException stopped) {
            // onDestroy stops the polling
        } finally {
            if (apps.connection != null) {
                apps.connection.close();
            }
        }
    }

    /**
     * Fetches the app list on a connection kept while address, port and certificate stay the same,
     * caches it in cacheDir/applist/uuid and tells listeners when it changed. Empty lists are
     * not kept.
     */
    private void refreshAppList(ComputerPollState state, LazySubscriptionHolder poll) {
        PcHost pc = state.computer;
        String key = pc.activeAddress + "|" + pc.port + "|" + (pc.serverCert != null ? pc.serverCert.hashCode() : null);
        try {
            if (state.connection == null || !key.equals(state.connectionKey)) {
                if (state.connection != null) {
                    state.connection.close();
                }
                state.connection = new HostConnection(pc.activeAddress, pc.port, idManager.uniqueId, "", pc.serverCert, crypto);
                state.connectionKey = key;
            }
            String appList;
            synchronized (poll.lock) {
                appList = state.connection.fetchAppList();
            }
            if (TargetModeParser.parseAppList(new StringReader(appList)).isEmpty()) {
                LogHolder.LOGGER.warning("Empty app list received from " + pc.uuid);
                return;
            }
            File cache = new File(new File(getCacheDir(), "applist"), pc.uuid);
            cache.getParentFile().mkdirs();
            Files.write(cache.toPath(), appList.getBytes(StandardCharsets.UTF_8));
            boolean changed = !appList.equals(pc.rawAppList);
            pc.rawAppList = appList;
            state.appListFetched = true;
            if (changed) {
                notifyComputerUpdated(pc);
            }
        } catch (Exception e) {
            if (!(e instanceof IOException) && !(e instanceof XmlPullParserException)) {
                throw new IllegalStateException(e);
            }
            LogHolder.LOGGER.warning("App list of " + pc.name + " failed: " + e);
        }
    }
}
