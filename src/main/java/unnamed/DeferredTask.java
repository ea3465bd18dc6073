/*
 * Runs one of four deferred jobs chosen by kind, casting the four constructor objects to the types
 * that job expects. Kind 0 fetches a computer's app list through a cached HostConnection, writes
 * it to the cache directory, broadcasts a widget refresh and notifies the manager service. Kind 1
 * posts a connection-start task to the game's UI thread, and kind 2 applies a second-screen
 * selection. Any other kind copies a picked Lossless.dll to staging, saves its path, probes it and
 * posts the resulting message to the UI thread. Objects of the wrong type for the kind fail with
 * ClassCastException only when execute runs.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;

import com.limelight.Game;
import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;
import com.limelight.framegen.FramegenInterceptor;
import com.limelight.preferences.StreamSettings;
import com.limelight.widget.GameListWidgetProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class DeferredTask implements ResultSupplier {
    public final Object callbacks;
    public final Object lock;
    public final int kind;
    public final Object service;
    public final Object state;

    /**
     * The slots are untyped, and only execute gives them meaning, so argument order must match the
     * chosen kind's casts. For example, kind 1 expects state to be the Game, service the
     * ConnectionSession, lock the DisplayTracker and callbacks the FramegenCapture.
     */
    public DeferredTask(Object state, Object service, Object lock, Object callbacks, int kind) {
        this.kind = kind;
        this.state = state;
        this.service = service;
        this.lock = lock;
        this.callbacks = callbacks;
    }

    @Override
    public Object execute() {
        // Any kind other than 0, 1 or 2 falls to the default branch, so an out-of-range value runs
        // the DLL staging job.
        switch (this.kind) {
            case 0:
                return this.doRefresh((ComputerPollState) this.state, (ComputerManagerService) this.service, (LazySubscriptionHolder) this.lock, (MutableInt) this.callbacks);
            case 1:
                return this.runStartConnection((Game) this.state, (ConnectionSession) this.service, (DisplayTracker) this.lock, (FramegenCapture) this.callbacks);
            case 2:
                return this.runApplySelection((SecondScreenPanel) this.state, (Button) this.service, (SharedPreferences) this.lock, (List) this.callbacks);
            default:
                return this.stageLosslessDll((Context) this.state, (Intent) this.service, (Uri) this.lock, (StreamSettings.SettingsFragment) this.callbacks);
        }
    }

    /**
     * Returns Success.INSTANCE after a fetch attempt, or null when the computer has no active
     * address. emptyListCount lives outside this task and carries across calls: each empty parse
     * increments it, and it is reset to zero only when a non-empty list is saved.
     */
    private Success doRefresh(ComputerPollState pollState, ComputerManagerService managerService, LazySubscriptionHolder subscriptionHolder, MutableInt emptyListCount) {
        Success success;
        PcHost pcHost = pollState.computer;
        // Throws NullPointerException if the poll state has no computer.
        pcHost.getClass();
        HostAddress address = pcHost.activeAddress;
        if (address != null) {
            PollTracker timingsCache = managerService.tracker;
            // Timings are looked up by host name in the service's tracker. With no tracker,
            // timings stay null, and both the cache key and the timeout config use the defaults.
            PollPolicy timings = timingsCache != null ? timingsCache.policyFor(address.hostName) : null;

            ComputerManagerService ownerService = pollState.service;
            PcHost computer = pollState.computer;
            int port = computer.port;
            X509Certificate serverCert = computer.serverCert;
            // The certificate enters the key only through its hashCode; a missing certificate
            // appears as the text null.
            Integer certHash = serverCert != null ? Integer.valueOf(serverCert.hashCode()) : null;
            // For example, address A, port 1234, no certificate and no timings give the key
            // A|1234|null|null.
            String connectionKey = address + "|" + port + "|" + certHash + "|" + timings;
            String appList;
            // Reuse the connection unless address, port, certificate or timings changed
            if (pollState.connection == null || !Checks.areEqual(pollState.connectionKey, connectionKey)) {
                ConnectionDefaults defaults = HostConnection.DEFAULTS;
                IdentityManager idManager = ownerService.idManager;
                // A missing idManager is reported through Checks.throwUninitialized, and the throw
                // null ensures the branch never continues past that call.
                if (idManager == null) {
                    Checks.throwUninitialized("idManager");
                    throw null;
                }
                String uniqueId = idManager.uniqueId;
                X509Certificate x509Certificate = computer.serverCert;
                ClientCryptoProvider cryptoProvider = new ClientCryptoProvider(ownerService);
                TimeoutConfig timeoutConfig = TimeoutConfig.DEFAULT;
                // With tracked timings, initialTimeout becomes the connect timeout, retryTimeout
                // passes through unchanged, and the third value is capped at 3000. An
                // initialTimeout of 5000 gives 3000; one of 2000 stays 2000.
                if (timings != null) {
                    TimeoutConfig defaultConfig = TimeoutConfig.DEFAULT;
                    int connectTimeout = timings.initialTimeout;
                    timeoutConfig = new TimeoutConfig(connectTimeout, timings.retryTimeout, Math.min(connectTimeout, 3000));
                }
                pollState.connection = new HostConnection(address, computer.port, uniqueId, "", x509Certificate, cryptoProvider, timeoutConfig);
                // The connection and its key are stored together, so the next poll with the same
                // key reuses this connection.
                pollState.connectionKey = connectionKey;
                address.toString();
            }
            HostConnection connection = pollState.connection;
            connection.getClass();
            // When a subscription holder is given, the fetch runs while holding its lock, which
            // serialises it with other code synchronising on that lock; otherwise the fetch runs
            // unguarded.
            if (subscriptionHolder != null) {
                synchronized (subscriptionHolder.lock) {
                    appList = connection.fetchAppList();
                }
            } else {
                appList = connection.fetchAppList();
            }
            ConnectionDefaults defaults2 = HostConnection.DEFAULTS;
            // The raw text is parsed only to decide what to do; the raw string, not the parsed
            // list, is what gets written and stored.
            LinkedList apps = TargetModeParser.parseAppList(new StringReader(appList));
            if (apps.isEmpty()) {
                String emptyMessage = MessageFormatter.concat("Empty app list received from ", pollState.computer.uuid);
                LogHolder.LOGGER.warning(emptyMessage);
                emptyListCount.value++;
            }
            // Saving requires non-empty text that either parsed to at least one app or has now
            // come back empty three or more times. For example, the first and second empty lists
            // are skipped and the third is saved. Empty text is never saved and only logs a
            // warning.
            if (appList.length() > 0 && (!apps.isEmpty() || emptyListCount.value >= 3)) {
                try {
                    File cacheDir = managerService.getCacheDir();
                    cacheDir.getClass();
                    // The target file is cacheDir/applist/<uuid>, so uuid abc writes to
                    // .../applist/abc. FileOutputStream truncates it, so each save replaces the
                    // previous list.
                    String[] strings = {"applist", pollState.computer.uuid};
                    strings[1].getClass();
                    String[] segments = Arrays.copyOf(strings, 2);
                    int length = segments.length;
                    for (int i = 0; i < length; i++) {
                        String segment = segments[i];
                        // Parent directories are created just before the last segment is appended
                        if (i == segments.length - 1) {
                            cacheDir.mkdirs();
                        }
                        cacheDir = new File(cacheDir, segment);
                    }
                    // If the write fails, the stream is closed through Closer.closeFinally
                    // together with the original throwable, which is then rethrown. On success,
                    // close runs after the try and flushes the buffered bytes.
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cacheDir));
                    try {
                        byte[] bytes = appList.getBytes(StandardCharsets.UTF_8);
                        bytes.getClass();
                        bufferedOutputStream.write(bytes);
                    } catch (Throwable t) {
                        Closer.closeFinally(bufferedOutputStream, t);
                        throw t;
                    }
                    bufferedOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                String computerUuid = pollState.computer.uuid;
                computerUuid.getClass();
                // The intent targets GameListWidgetProvider explicitly and carries the computer's
                // uuid under EXTRA_COMPUTER_UUID.
                Intent intent = new Intent("com.limelight.widget.ACTION_REFRESH_WIDGET");
                intent.setComponent(new ComponentName(managerService, (Class<?>) GameListWidgetProvider.class));
                intent.putExtra("com.limelight.widget.EXTRA_COMPUTER_UUID", computerUuid);
                managerService.sendBroadcast(intent);
                if (!apps.isEmpty()) {
                    emptyListCount.value = 0;
                }
                // The raw text and the fetched flag are set before notifyComputerUpdated, so
                // anything reacting to the notification sees the new list.
                pollState.computer.rawAppList = appList;
                pollState.appListFetched = true;
                managerService.notifyComputerUpdated(pollState.computer);
            } else if (appList.length() == 0) {
                String nullMessage = MessageFormatter.concat("Null app list received from ", pollState.computer.uuid);
                LogHolder.LOGGER.warning(nullMessage);
            }
            success = Success.INSTANCE;
        } else {
            // Without an active address nothing is fetched; the problem is reported and null is
            // returned instead of Success.INSTANCE.
            Assertions.report(MessageFormatter.concat("No active address for ", pcHost.name));
            success = null;
        }
        return success;
    }

    private Success runStartConnection(Game game, ConnectionSession session, DisplayTracker tracker, FramegenCapture capture) {
        // The connection start is posted to the game's UI thread, and this returns at once, before
        // that task has run.
        game.runOnUiThread(new ConnectionStartTask(game, session, tracker, capture, 1));
        return Success.INSTANCE;
    }

    private Success runApplySelection(SecondScreenPanel selector, Button button, SharedPreferences sharedPreferences, List list) {
        // Success is returned once applySelection returns; an exception from it propagates out of
        // execute.
        SecondScreenPanel.applySelection(selector, button, sharedPreferences, list);
        return Success.INSTANCE;
    }

    /**
     * Always returns Success.INSTANCE. The outcome, either the probe result or the failure text,
     * reaches the user only as the message posted to the activity's UI thread.
     */
    private Object stageLosslessDll(Context context, Intent intent, Uri uri, StreamSettings.SettingsFragment fragment) {
        String resultMessage;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceKeys.getPreferencesName(context), 0);
        try {
            try {
                // Only the two lowest intent flags are kept: FLAG_GRANT_READ_URI_PERMISSION (1)
                // and FLAG_GRANT_WRITE_URI_PERMISSION (2). When neither is set, read is requested,
                // so flags 0x43 give 3 and flags 0x40 give 1.
                int flags = intent.getFlags() & 3;
                if (flags == 0) {
                    flags = 1;
                }
                context.getContentResolver().takePersistableUriPermission(uri, flags);
            } catch (Throwable th) {
                // A failure to persist the permission is only logged, and staging continues.
                Log.w("Framegen", "takePersistableUriPermission skipped: " + th.getMessage());
            }
            // Copy, preference write and probe run in this order. Any exception from them becomes
            // the localized failure text, using the exception's message or, when that is null, its
            // simple class name.
            File file = fragment.copyToStaging(uri);
            file.getAbsolutePath();
            file.length();
            sharedPreferences.getClass();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_framegen_lossless_dll_staged_path", file.getAbsolutePath());
            // apply commits the path to the in-memory preferences immediately and writes to disk
            // asynchronously.
            editor.apply();
            FramegenInterceptor interceptor = new FramegenInterceptor();
            String stagedPath = file.getAbsolutePath();
            stagedPath.getClass();
            // The string returned by the probe is the message shown on success.
            resultMessage = interceptor.probeLosslessDll(stagedPath);
        } catch (Exception e2) {
            Log.e("Framegen", "pick/probe Lossless.dll failed", e2);
            String message = e2.getMessage();
            if (message == null) {
                message = e2.getClass().getSimpleName();
            }
            resultMessage = fragment.getString(R.string.toast_framegen_lossless_dll_pick_failed, message);
            resultMessage.getClass();
        }
        Activity activity = fragment.getActivity();
        // When fragment.getActivity() returns null, the result message is dropped.
        if (activity != null) {
            activity.runOnUiThread(new ActionTask(fragment, context, resultMessage, 25));
        }
        return Success.INSTANCE;
    }
}
