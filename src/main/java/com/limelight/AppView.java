package com.limelight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;
import com.limelight.terminal.CyberPalmTerminalActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import unnamed.ActionTask;
import unnamed.AppAssetKey;
import unnamed.AppAssetLoader;
import unnamed.AppBitmapCallback;
import unnamed.AppEntry;
import unnamed.AppGridAdapter;
import unnamed.AppViewClickHandler;
import unnamed.BitmapOptions;
import unnamed.ClientCryptoProvider;
import unnamed.ComputerPollState;
import unnamed.ConnectionStartTask;
import unnamed.DeferredTask;
import unnamed.DispatchRunnable;
import unnamed.DisplayUtils;
import unnamed.EndActionRunnable;
import unnamed.GridUpdateTask;
import unnamed.HostConnection;
import unnamed.LogHolder;
import unnamed.ModeState;
import unnamed.MutableInt;
import unnamed.MutableValueFlow;
import unnamed.PcHost;
import unnamed.PendingSelection;
import unnamed.PosterRequest;
import unnamed.ScopeHandle;
import unnamed.ShortcutHelper;
import unnamed.SleepHelper;
import unnamed.StreamConfig;
import unnamed.SwitchEnum;
import unnamed.TargetModeParser;

/**
 * The apps of one host (extras UUID and PcName) as a grid of box art, kept up to date from
 * ComputerManagerService: the running app is marked, a tap launches an app (Game, with the host's
 * extras) or the built-in terminal tile, a long press or the quit button quits the running app.
 * The top panel holds the settings, the host display mode, the host displays and the
 * screen-combination mode.
 */
public class AppView extends Activity {
    /** Request code of the stream started from here; its end refreshes the app list. */
    public static final int REQUEST_CODE = 1001;
    /** Poster mode that fills the poster area (PosterLoadTask). */
    public static final int DEFAULT_MODE = 0;
    /** App id of the built-in terminal tile. */
    public static final int TERMINAL_APP_ID = -2147479406;
    public static final String EXTRA_UUID = "UUID";
    public static final String EXTRA_NAME = "PcName";
    public static final String EXTRA_SELECT_APP_ID = "SelectAppId";
    public static final String EXTRA_SELECT_APP_NAME = "SelectAppName";

    public PcHost computer;
    public ComputerManagerService managerService;
    public SleepHelper managerBinder;
    public AppAssetLoader loader;
    public AppGridAdapter appGridAdapter;
    public RecyclerView appRecyclerView;
    public ShortcutHelper shortcutHelper;
    /** App id of the selected tile, 0 with none. */
    public int selectedAppId;
    public int selectedPosition = -1;
    public PendingSelection pendingSelection;
    /** The view that keeps the focus for the grid; reselection after a refresh needs it. */
    public View focusTarget;
    public final ScopeHandle viewScope = new ScopeHandle();

    public boolean topPanelOpen;
    public View topPanelScrim;
    public ScrollView topDropdownPanel;
    public RadioGroup displayRadioGroup;
    public ViewGroup screenCombinationModeOverlay;
    public String[] screenModeEntries;
    public String[] screenModeValues;
    public Integer screenCombinationMode;
    /** The host display mode asked for at launch (a ModeState), null for the host's own. */
    public final MutableValueFlow modeHolder = new MutableValueFlow(null);
    /** The user chose the host's own display mode. */
    public boolean modeCleared;
    /** Index of the host display chosen in the top panel, -1 for none. */
    public int selectedDisplayIndex = -1;

    private final Consumer<PcHost> hostListener = this::onHostUpdated;
    private ImageView posterView;
    private String shownAppList;
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            managerBinder = (SleepHelper) binder;
            managerService = managerBinder.service;
            onServiceReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            managerService = null;
            managerBinder = null;
        }
    };

    /** A host has the terminal tile when it can be reached now. */
    public static boolean hasTerminalApp(PcHost computer) {
        return computer != null && computer.isAvailable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_view);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.appTitle)).setText(intent.getStringExtra(EXTRA_NAME));
        if (intent.hasExtra(EXTRA_SELECT_APP_ID) || intent.hasExtra(EXTRA_SELECT_APP_NAME)) {
            int appId = intent.getIntExtra(EXTRA_SELECT_APP_ID, 0);
            pendingSelection = new PendingSelection(appId != 0 ? appId : null, intent.getStringExtra(EXTRA_SELECT_APP_NAME));
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        screenModeEntries = getResources().getStringArray(R.array.screen_combination_mode_entries);
        screenModeValues = getResources().getStringArray(R.array.screen_combination_mode_values);
        try {
            screenCombinationMode = Integer.valueOf(prefs.getString("list_screen_combination_mode", screenModeValues[0]));
        } catch (NumberFormatException e) {
            screenCombinationMode = Integer.valueOf(screenModeValues[0]);
        }

        posterView = findViewById(R.id.appPoster);
        appRecyclerView = findViewById(R.id.appRecyclerView);
        focusTarget = appRecyclerView;
        configureGrid(appRecyclerView);
        topPanelScrim = findViewById(R.id.topPanelScrim);
        topDropdownPanel = findViewById(R.id.topDropdownPanel);
        displayRadioGroup = findViewById(R.id.appDisplayRadioGroup);
        screenCombinationModeOverlay = findViewById(R.id.appScreenModeOverlay);

        findViewById(R.id.appOpenButton).setOnClickListener(new AppViewClickHandler(this, 0));
        findViewById(R.id.topPanelToggle).setOnClickListener(new AppViewClickHandler(this, 1));
        findViewById(R.id.appBackButton).setOnClickListener(new AppViewClickHandler(this, 2));
        findViewById(R.id.appSettingsButton).setOnClickListener(new AppViewClickHandler(this, 3));
        findViewById(R.id.appModeDefaultButton).setOnClickListener(new AppViewClickHandler(this, 4));
        findViewById(R.id.appModeExtendButton).setOnClickListener(new AppViewClickHandler(this, 5));
        topPanelScrim.setOnClickListener(new AppViewClickHandler(this, 6));
        findViewById(R.id.appDisplaysRefreshButton).setOnClickListener(new AppViewClickHandler(this, 7));
        findViewById(R.id.appScreenModeButton).setOnClickListener(new AppViewClickHandler(this, 8));
        findViewById(R.id.appQuitButton).setOnClickListener(v -> confirmQuit());
        displayRadioGroup.setOnCheckedChangeListener(this::onDisplayChecked);
        updateScreenCombinationViews();
        bound = bindService(new Intent(this, ComputerManagerService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (managerService != null && computer != null) {
            managerService.listener = hostListener;
        }
    }

    @Override
    protected void onDestroy() {
        viewScope.job.cancel(null);
        if (loader != null) {
            loader.shutdown();
        }
        if (managerService != null && managerService.listener == hostListener) {
            managerService.listener = null;
        }
        if (bound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && computer != null) {
            fetchAppList();
        }
    }

    private void onServiceReady() {
        String uuid = getIntent().getStringExtra(EXTRA_UUID);
        for (PcHost host : managerService.computers) {
            if (host.uuid != null && host.uuid.equals(uuid)) {
                computer = host;
            }
        }
        if (computer == null) {
            Toast.makeText(this, R.string.applist_host_unknown, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        float tileSize = 200 * getResources().getDisplayMetrics().density;
        loader = new AppAssetLoader(this, managerBinder.clientId(), tileSize);
        shortcutHelper = new ShortcutHelper(this);
        appGridAdapter = new AppGridAdapter(this, computer, loader);
        appRecyclerView.setAdapter(new AppGridAdapter.Recycler(appGridAdapter));
        managerService.listener = hostListener;
        refreshList();
        new DispatchRunnable(this, 6, computer).run();
        fetchAppList();
    }

    /** A change of a known host, from the service's threads. */
    private void onHostUpdated(PcHost host) {
        runOnUiThread(() -> {
            if (host != computer || isFinishing() || isDestroyed()) {
                return;
            }
            if (computer.rawAppList != null && !computer.rawAppList.equals(shownAppList)) {
                refreshList();
            }
            new DispatchRunnable(this, 6, computer).run();
        });
    }

    /** Fetches the host's app list now (DeferredTask 0); the service tells onHostUpdated. */
    public void fetchAppList() {
        PcHost host = computer;
        ComputerManagerService service = managerService;
        new Thread(() -> {
            ComputerPollState state = new ComputerPollState(host, service);
            try {
                new DeferredTask(state, service, null, new MutableInt(), 0).execute();
            } catch (Exception e) {
                LogHolder.LOGGER.warning("App list of " + host.name + " failed: " + e);
            } finally {
                if (state.connection != null) {
                    state.connection.close();
                }
            }
        }, "App list " + host.name).start();
    }

    /** Rebuilds the grid from the host's app list (the cached one until the host sent one). */
    public void refreshList() {
        if (appGridAdapter == null) {
            return;
        }
        String raw = computer.rawAppList;
        if (raw == null) {
            File cached = new File(new File(getCacheDir(), "applist"), computer.uuid);
            try {
                raw = cached.isFile() ? new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8) : null;
            } catch (IOException e) {
                raw = null;
            }
        }
        LinkedList<StreamConfig> apps = new LinkedList<>();
        if (raw != null) {
            try {
                apps = TargetModeParser.parseAppList(new StringReader(raw));
            } catch (Exception e) {
                LogHolder.LOGGER.warning("Unreadable app list of " + computer.name + ": " + e);
            }
        }
        shownAppList = raw;
        new DispatchRunnable(apps, 5, this).run();
        for (Object item : appGridAdapter.items) {
            StreamConfig app = ((AppEntry) item).app;
            if (app.appId != TERMINAL_APP_ID) {
                loader.executor.execute(new DispatchRunnable(loader, 7, new AppAssetKey(computer, app)));
            }
        }
        applyPendingSelection();
        findViewById(R.id.appEmptyText).setVisibility(appGridAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void applyPendingSelection() {
        PendingSelection pending = pendingSelection;
        if (pending == null || appGridAdapter.items.isEmpty()) {
            return;
        }
        for (int i = 0; i < appGridAdapter.items.size(); i++) {
            StreamConfig app = ((AppEntry) appGridAdapter.items.get(i)).app;
            if ((pending.primary != null && pending.primary == app.appId)
                    || (pending.primary == null && pending.secondary != null && pending.secondary.equals(app.appName))) {
                pendingSelection = null;
                selectPosition(i, true, true);
                return;
            }
        }
        if (shownAppList != null && computer.rawAppList != null) {
            // The host's own list does not have it: nothing to wait for.
            pendingSelection = null;
        }
    }

    /** Tile listeners (bound with each tile): tap opens, long press shows the app menu. */
    public void bindTile(View tile) {
        tile.setFocusable(true);
        tile.setOnClickListener(v -> {
            int position = appRecyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                selectPosition(position, false, false);
                openApp((AppEntry) appGridAdapter.getItem(position), false);
            }
        });
        tile.setOnLongClickListener(v -> {
            int position = appRecyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                selectPosition(position, false, false);
                showAppMenu((AppEntry) appGridAdapter.getItem(position));
            }
            return true;
        });
        tile.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.post(new ActionTask(v, appRecyclerView, this, 0));
            }
        });
    }

    private void showAppMenu(AppEntry entry) {
        List<String> actions = new ArrayList<>();
        actions.add(getString(R.string.applist_menu_open));
        if (entry.isRunning) {
            actions.add(getString(R.string.applist_menu_quit));
        }
        new AlertDialog.Builder(this)
                .setTitle(entry.app.appName)
                .setItems(actions.toArray(new String[0]), (dialog, which) -> {
                    if (which == 0) {
                        openApp(entry, false);
                    } else {
                        quitApp(entry.app);
                    }
                })
                .show();
    }

    /**
     * Launches app: the terminal tile opens the host terminal, any other app a stream (Game) with
     * the host's extras. preferCurrent asks Game to join the session already running.
     */
    public void openApp(AppEntry entry, boolean preferCurrent) {
        if (computer == null || computer.activeAddress == null || managerBinder == null) {
            Toast.makeText(this, getString(R.string.pcview_host_offline, computer != null ? computer.name : ""), Toast.LENGTH_SHORT).show();
            return;
        }
        StreamConfig app = entry.app;
        Intent intent;
        if (app.appId == TERMINAL_APP_ID) {
            intent = hostIntent(CyberPalmTerminalActivity.class);
            startActivity(intent);
            return;
        }
        loader.executor.execute(new DispatchRunnable(appGridAdapter, 3, entry));
        intent = hostIntent(Game.class);
        intent.putExtra("AppId", app.appId);
        intent.putExtra("AppName", app.appName);
        intent.putExtra("HDR", app.hdrSupported);
        intent.putExtra("PreferCurrentSession", preferCurrent);
        if (screenCombinationMode != null) {
            intent.putExtra("Screen combination mode", screenCombinationMode.intValue());
        }
        Object state = modeHolder.value;
        if (state instanceof ModeState) {
            Object mode = ((ModeState) state).mode;
            if (mode instanceof SwitchEnum) {
                intent.putExtra("CyberBaseTargetMode", ((SwitchEnum) mode).name().toLowerCase(Locale.ROOT));
            }
        }
        if (selectedDisplayIndex >= 0) {
            intent.putExtra("CyberBaseDisplayIndex", selectedDisplayIndex);
        }
        // A device with a lower built-in screen streams on both: Game starts the lower stream of this session.
        for (Display display : getSystemService(DisplayManager.class).getDisplays()) {
            if (DisplayUtils.isThorDualDisplay(display) && !intent.hasExtra("ThorDualSessionId")) {
                intent.putExtra("ThorDualStreamEnabled", true).putExtra("ThorDualSessionId", UUID.randomUUID().toString());
            }
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    /** An intent to a screen that talks to this host: its addresses, identity and certificate. */
    private Intent hostIntent(Class<? extends Activity> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("Host", computer.activeAddress.hostName);
        intent.putExtra("Port", computer.activeAddress.port);
        intent.putExtra("HttpsPort", computer.port);
        intent.putExtra("UniqueId", managerBinder.clientId());
        intent.putExtra("PcName", computer.name);
        intent.putExtra("UUID", computer.uuid);
        if (computer.serverCert != null) {
            try {
                intent.putExtra("ServerCert", computer.serverCert.getEncoded());
            } catch (CertificateEncodingException e) {
                LogHolder.LOGGER.warning("Host certificate not encodable: " + e);
            }
        }
        return intent;
    }

    private void confirmQuit() {
        if (appGridAdapter == null) {
            return;
        }
        for (Object item : appGridAdapter.items) {
            AppEntry entry = (AppEntry) item;
            if (entry.isRunning) {
                quitApp(entry.app);
                return;
            }
        }
    }

    /** Asks, then quits the app running on the host (ConnectionStartTask 5 toasts the result). */
    public void quitApp(StreamConfig app) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.applist_quit_confirm, app.appName))
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new Thread(new ConnectionStartTask(computer, managerBinder, this, app, 5), "Quit " + app.appName).start())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Redraws the tile of entry; select also selects it. */
    public void refreshAppEntry(AppEntry entry, boolean select) {
        int position = appGridAdapter != null ? appGridAdapter.items.indexOf(entry) : -1;
        if (position < 0) {
            return;
        }
        RecyclerView.Adapter<?> adapter = appRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        if (select) {
            selectPosition(position, true, false);
        }
    }

    /** The position to select: the selected tile, else the selected app's, else the first. */
    public int currentPosition() {
        int count = appGridAdapter != null ? appGridAdapter.getCount() : 0;
        if (selectedPosition >= 0 && selectedPosition < count
                && ((AppEntry) appGridAdapter.getItem(selectedPosition)).app.appId == selectedAppId) {
            return selectedPosition;
        }
        for (int i = 0; i < count; i++) {
            if (((AppEntry) appGridAdapter.getItem(i)).app.appId == selectedAppId) {
                return i;
            }
        }
        return 0;
    }

    /** Selects the tile at position; scroll brings it into view, focus gives it the focus. */
    public void selectPosition(int position, boolean scroll, boolean focus) {
        if (appGridAdapter == null || position < 0 || position >= appGridAdapter.getCount()) {
            return;
        }
        selectItem(position, (AppEntry) appGridAdapter.getItem(position));
        if (scroll) {
            appRecyclerView.scrollToPosition(position);
        }
        if (focus) {
            appRecyclerView.post(() -> {
                RecyclerView.ViewHolder holder = appRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            });
        }
    }

    /** Makes entry (at position) the selected app and loads its poster behind the grid. */
    public void selectItem(int position, AppEntry entry) {
        int previous = selectedPosition;
        selectedPosition = position;
        selectedAppId = entry.app.appId;
        RecyclerView.Adapter<?> adapter = appRecyclerView.getAdapter();
        if (adapter != null && previous != position) {
            if (previous >= 0 && previous < adapter.getItemCount()) {
                adapter.notifyItemChanged(previous);
            }
            adapter.notifyItemChanged(position);
        }
        ((TextView) findViewById(R.id.appSelectedName)).setText(entry.app.appName);
        if (entry.app.appId == TERMINAL_APP_ID || loader == null) {
            posterView.setImageDrawable(null);
            return;
        }
        AppAssetKey key = new AppAssetKey(computer, entry.app);
        BitmapOptions options = new BitmapOptions(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        loader.loadBitmap(key, new AppBitmapCallback(this, position, new PosterRequest(key), DEFAULT_MODE, options));
    }

    /** Shows the selected app's poster (BitmapLoadTask). */
    public void showPoster(Bitmap bitmap) {
        posterView.setImageBitmap(bitmap);
    }

    /** Whether the host runs one of this list's apps: the quit button shows only then. */
    public void setGameRunning(boolean running) {
        findViewById(R.id.appQuitButton).setVisibility(running ? View.VISIBLE : View.GONE);
    }

    /** Gives the grid its layout manager; a redrawn tile keeps its view, and so the focus. */
    public void configureGrid(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount()));
        }
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /** Columns that fit the screen's width, tiles of about 160dp, at least 2. */
    public int columnCount() {
        return Math.max(2, getResources().getConfiguration().screenWidthDp / 160);
    }

    public void closeTopPanel() {
        if (!topPanelOpen) {
            return;
        }
        topPanelOpen = false;
        findViewById(R.id.topPanelToggle).setSelected(false);
        topDropdownPanel.animate()
                .alpha(0.0f)
                .translationY(-20.0f)
                .setDuration(150L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new EndActionRunnable(this, 1))
                .start();
    }

    /** Brings the top panel's controls up to date as it opens. */
    public void refreshTopPanel() {
        findViewById(R.id.appModeDefaultButton).setSelected(modeHolder.value == null);
        findViewById(R.id.appModeExtendButton).setSelected(modeHolder.value != null);
        updateScreenCombinationViews();
        if (displayRadioGroup.getChildCount() == 0 && computer != null && computer.isAvailable()) {
            refreshDisplays();
        }
    }

    /** Reads the host's displays (its displays endpoint) into the display choice. */
    public void refreshDisplays() {
        PcHost host = computer;
        ClientCryptoProvider crypto = new ClientCryptoProvider(this);
        String uniqueId = managerBinder != null ? managerBinder.clientId() : "";
        new Thread(() -> {
            List<String> names = new ArrayList<>();
            try {
                HostConnection connection = new HostConnection(host.activeAddress, host.port, uniqueId, "", host.serverCert, crypto);
                try {
                    JSONObject reply = new JSONObject(connection.sendCommand(connection.displayControlClient, connection.baseUrl(true), "displays", null));
                    JSONArray displays = reply.optJSONArray("displays");
                    for (int i = 0; displays != null && i < displays.length(); i++) {
                        JSONObject display = displays.optJSONObject(i);
                        String label = display == null ? "" : display.optString("friendly_name").trim();
                        if (label.isEmpty() && display != null) {
                            label = display.optString("display_name").trim();
                        }
                        names.add(label.isEmpty() ? getString(R.string.applist_display_number, i + 1) : label);
                    }
                } finally {
                    connection.close();
                }
            } catch (Exception e) {
                LogHolder.LOGGER.info("No display list from " + host.name + ": " + e);
            }
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                displayRadioGroup.setOnCheckedChangeListener(null);
                displayRadioGroup.removeAllViews();
                for (int i = 0; i < names.size(); i++) {
                    RadioButton option = new RadioButton(this);
                    option.setId(i + 1);
                    option.setText(names.get(i));
                    displayRadioGroup.addView(option);
                }
                displayRadioGroup.setOnCheckedChangeListener(this::onDisplayChecked);
                updateDisplaySelection();
            });
        }, "Displays " + host.name).start();
    }

    private void onDisplayChecked(RadioGroup group, int checkedId) {
        if (checkedId != View.NO_ID) {
            selectedDisplayIndex = checkedId - 1;
        }
    }

    /** Checks the chosen display when the host still has it, else forgets the choice. */
    public void updateDisplaySelection() {
        if (selectedDisplayIndex >= 0 && selectedDisplayIndex < displayRadioGroup.getChildCount()) {
            displayRadioGroup.check(selectedDisplayIndex + 1);
        } else if (displayRadioGroup.getChildCount() > 0) {
            resetDisplaySelection();
        }
    }

    /** No display chosen: the host picks. */
    public void resetDisplaySelection() {
        selectedDisplayIndex = -1;
    }

    /** Shows the current screen-combination mode on its button. */
    public void updateScreenCombinationViews() {
        int index = 0;
        for (int i = 0; i < screenModeValues.length; i++) {
            if (screenModeValues[i].equals(String.valueOf(screenCombinationMode))) {
                index = i;
            }
        }
        ((Button) findViewById(R.id.appScreenModeButton)).setText(getString(R.string.applist_screen_mode_label, screenModeEntries[index]));
    }
}
