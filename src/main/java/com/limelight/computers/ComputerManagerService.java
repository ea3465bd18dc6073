package com.limelight.computers;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.limelight.discovery.DiscoveryService;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import unnamed.ComputerPollState;
import unnamed.DeferredTask;
import unnamed.ScopeHandle;
import unnamed.HostAddress;
import unnamed.HostState;
import unnamed.IdentityManager;
import unnamed.LazySubscriptionHolder;
import unnamed.LogHolder;
import unnamed.MutableInt;
import unnamed.PcHost;
import unnamed.PollRequest;
import unnamed.PollTracker;
import unnamed.SleepHelper;
import unnamed.SubscriptionHandle;
import unnamed.SwitchTask;
import unnamed.TypedHolder;

/**
 * Keeps the known host PCs and polls each on its own thread: a host that answers is ONLINE with
 * what its serverinfo says, and its app list is fetched; one that stops answering for
 * OFFLINE_POLL_TRIES tries in a row goes OFFLINE. Hosts come from mDNS discovery (DiscoveryService)
 * or addComputerBlocking. Changes go to listener; the poll period is the "host_poll_interval_ms"
 * setting.
 */
public class ComputerManagerService extends Service {
    private static final int OFFLINE_POLL_TRIES = 2;
    private static final int APPLIST_EVERY = 6;

    public IdentityManager idManager;
    public PollTracker tracker;
    public final List<PcHost> computers = new CopyOnWriteArrayList<>();
    public volatile Consumer<PcHost> listener;
    /** Where work for discovered hosts runs (the IPv4 probe); cancelled with the service. */
    public final ScopeHandle scope = new ScopeHandle();
    private final List<LazySubscriptionHolder> polls = new CopyOnWriteArrayList<>();
    private DiscoveryService discovery;

    private final ServiceConnection discoveryConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            discovery = ((DiscoveryService.LocalBinder) binder).service;
            discovery.listener = new TypedHolder(12, ComputerManagerService.this);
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
            polled = (PcHost) new SwitchTask(this, host, address, 2).invoke();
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
            host.serverCert = polled.serverCert;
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
        MutableInt emptyLists = new MutableInt();
        try {
            for (int round = 0; ; round++) {
                boolean online = false;
                for (int attempt = 0; attempt < OFFLINE_POLL_TRIES && !online; attempt++) {
                    online = (Boolean) new SwitchTask(poll, this, new PollRequest(attempt), 1).invoke();
                }
                if (online) {
                    poll.lastTime = System.currentTimeMillis();
                    if (!apps.appListFetched || round % APPLIST_EVERY == 0) {
                        refreshAppList(apps, poll, emptyLists);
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

    /** Fetches the app list (DeferredTask 0: cached in cacheDir/applist/uuid, listeners told); a failure is logged. */
    private void refreshAppList(ComputerPollState state, LazySubscriptionHolder poll, MutableInt emptyLists) {
        try {
            new DeferredTask(state, this, poll, emptyLists, 0).execute();
        } catch (Exception e) {
            if (!(e instanceof IOException) && !(e instanceof XmlPullParserException)) {
                throw e;
            }
            LogHolder.LOGGER.warning("App list of " + state.computer.name + " failed: " + e);
        }
    }
}
