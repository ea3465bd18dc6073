package com.limelight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.ActionClickListener;
import unnamed.ActionTask;
import unnamed.DatabaseUtils;
import unnamed.EasyTierConfigManager;
import unnamed.EasyTierDialog;
import unnamed.EasyTierInstance;
import unnamed.IperfRunner;
import unnamed.ListenerObserver;
import unnamed.PcGridAdapter;
import unnamed.PcHost;
import unnamed.PcViewRefresh;
import unnamed.PcViewUpdateListener;
import unnamed.SettingsChangeListener;
import unnamed.SleepHelper;
import unnamed.SwitchClickListener;
import unnamed.SwitchedTask;
import unnamed.UpdateDialogController;
import unnamed.UpdateListeners;
import unnamed.ViewListener;

/**
 * The launcher: the host PCs that ComputerManagerService knows (found over mDNS) with their state.
 * A tap on an online host opens its app list; a long press or the tile's action button opens the
 * host menu (sleep, network test). The top bar opens the settings, the EasyTier dialog and
 * the about dialog with the update check. It also holds the update prompt of its window.
 */
public class PcView extends Activity {
    /** 1 while a PcView is in the foreground, else 0. */
    public static int state;
    /** 1 once a PcView has been created in this process. */
    public static int initState;
    /** PcViews alive in this process. */
    public static int viewCount;
    /** Position in the list of the host whose menu was opened last, -1 before any. */
    public static int selectedTab = -1;

    private static final int ACTION_SLEEP = 0;
    private static final int ACTION_NETWORK_TEST = 1;

    public ComputerManagerService managerService;
    public SleepHelper managerBinder;
    public PcGridAdapter adapter;
    public UpdateDialogController updateController;
    public PcViewUpdateListener updateListener;
    public EasyTierConfigManager easyTierManager;
    public IperfRunner iperfRunner;
    public final ViewListener viewListener = new ViewListener(this);
    private final PcViewRefresh refresh = new PcViewRefresh(this);
    private final Consumer<PcHost> hostListener = host -> runOnUiThread(new SwitchedTask(3, refresh));
    private ListenerObserver listObserver;
    private SettingsChangeListener themeListener;
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            managerBinder = (SleepHelper) binder;
            managerService = managerBinder.service;
            managerService.listener = hostListener;
            reloadComputers();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            managerService = null;
            managerBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState = 1;
        viewCount++;
        setContentView(R.layout.activity_pc_view);

        adapter = new PcGridAdapter(this);
        listObserver = new ListenerObserver(1, this);
        adapter.registerDataSetObserver(listObserver);
        ((GridView) findViewById(R.id.pcGrid)).setAdapter(adapter);
        findViewById(R.id.pcSettingsButton).setOnClickListener(v -> startActivity(new Intent(this, StreamSettings.class)));
        findViewById(R.id.pcEasyTierButton).setOnClickListener(v -> EasyTierDialog.show(this, easyTierManager));
        findViewById(R.id.pcAboutButton).setOnClickListener(v -> showAboutDialog());

        updateController = new UpdateDialogController(this);
        updateListener = new PcViewUpdateListener(this);
        UpdateListeners.listeners.add(updateListener);
        easyTierManager = new EasyTierConfigManager(this, this);

        themeListener = new SettingsChangeListener(1, this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(themeListener);
        applyTheme();
        onComputerListChanged();
        bound = bindService(new Intent(this, ComputerManagerService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = 1;
        // The app list takes the service's listener while it is shown; take it back.
        if (managerService != null) {
            managerService.listener = hostListener;
            reloadComputers();
        }
    }

    @Override
    protected void onPause() {
        state = 0;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        UpdateListeners.listeners.remove(updateListener);
        updateController.destroyed = true;
        updateController.dismissView(false);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(themeListener);
        adapter.unregisterDataSetObserver(listObserver);
        if (iperfRunner != null) {
            iperfRunner.stop();
        }
        if (managerService != null && managerService.listener == hostListener) {
            managerService.listener = null;
        }
        if (bound) {
            unbindService(serviceConnection);
        }
        viewCount--;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user's VPN consent for the EasyTier instance: start its VPN service now.
        if (requestCode == EasyTierInstance.VPN_CONSENT_REQUEST && resultCode == RESULT_OK) {
            ((EasyTierInstance) easyTierManager.secondary).startVpnService();
        }
    }

    /** Shows the service's hosts as they are now (PcViewRefresh, on the UI thread). */
    public void reloadComputers() {
        List<PcHost> hosts = new ArrayList<>();
        if (managerService != null) {
            hosts.addAll(managerService.computers);
        }
        for (PcHost host : hosts) {
            host.viewListener = viewListener;
            host.longPressListener = viewListener;
            host.clickListener = viewListener;
        }
        adapter.updateItems(hosts);
        adapter.notifyDataSetChanged();
    }

    /** The list's contents changed (ListenerObserver 1): the empty hint shows only with no host. */
    public void onComputerListChanged() {
        findViewById(R.id.pcEmptyText).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The host with this uuid as the list shows it, or null. */
    public PcHost findDetails(String uuid) {
        for (Object item : adapter.items) {
            PcHost host = (PcHost) item;
            if (host.uuid != null && host.uuid.equals(uuid)) {
                return host;
            }
        }
        return null;
    }

    /** A tap on a host: its app list when it is online, else a toast. */
    public void handleClick(PcHost item, View view) {
        if (item.isAvailable()) {
            openAppList(item);
        } else {
            Toast.makeText(this, getString(R.string.pcview_host_offline, item.name), Toast.LENGTH_SHORT).show();
        }
    }

    /** A long press on a host: the host menu as a dialog. */
    public void handleLongPress(PcHost details) {
        selectedTab = adapter.items.indexOf(details);
        new AlertDialog.Builder(this)
                .setTitle(details.name)
                .setItems(getResources().getStringArray(R.array.pcview_host_actions), (dialog, which) -> runHostAction(details, which))
                .show();
    }

    /** The action button of a host tile: the host menu beside it. */
    public void onHostAction(PcHost item, View anchor) {
        selectedTab = adapter.items.indexOf(item);
        PopupMenu menu = new PopupMenu(this, anchor);
        String[] actions = getResources().getStringArray(R.array.pcview_host_actions);
        for (int i = 0; i < actions.length; i++) {
            menu.getMenu().add(Menu.NONE, i, i, actions[i]);
        }
        menu.setOnMenuItemClickListener(menuItem -> {
            runHostAction(item, menuItem.getItemId());
            return true;
        });
        menu.show();
    }

    private void runHostAction(PcHost host, int action) {
        switch (action) {
            case ACTION_SLEEP:
                if (managerBinder != null) {
                    new Thread(new ActionTask(host, managerBinder, this, 24), "Sleep " + host.name).start();
                }
                return;
            case ACTION_NETWORK_TEST:
                showNetworkTest(host);
                return;
            default:
        }
    }

    /** Opens the app list of an online host. */
    public void openAppList(PcHost host) {
        Intent intent = new Intent(this, AppView.class);
        intent.putExtra(AppView.EXTRA_UUID, host.uuid);
        intent.putExtra(AppView.EXTRA_NAME, host.name);
        startActivity(intent);
    }

    /** The network test dialog: iperf3 against the given server and port, output as it comes. */
    public void showNetworkTest(PcHost host) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_iperf, null);
        if (iperfRunner != null) {
            iperfRunner.stop();
        }
        IperfRunner runner = new IperfRunner(this);
        iperfRunner = runner;
        runner.serverInput = view.findViewById(R.id.iperfServer);
        runner.portEditText = view.findViewById(R.id.iperfPort);
        runner.outputView = view.findViewById(R.id.iperfOutput);
        runner.outputScrollView = (ScrollView) view.findViewById(R.id.iperfOutputScroll);
        if (host.activeAddress != null) {
            runner.serverInput.setText(host.activeAddress.hostName);
        }
        Button start = view.findViewById(R.id.iperfStart);
        Button stop = view.findViewById(R.id.iperfStop);
        stop.setEnabled(false);
        start.setOnClickListener(new SwitchClickListener(runner, start, stop, 3));
        stop.setOnClickListener(v -> runner.stop());
        new AlertDialog.Builder(this)
                .setTitle(R.string.iperf_title)
                .setView(view)
                .setOnDismissListener(dialog -> runner.stop())
                .show();
    }

    /** The about dialog: the update state and the button that checks for a newer release. */
    public void showAboutDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_about, null);
        TextView status = view.findViewById(R.id.aboutUpdateStatus);
        TextView button = view.findViewById(R.id.aboutUpdateCheck);
        status.setText(DatabaseUtils.getUpdateStatus(this));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.pcview_about_title)
                .setView(view)
                .create();
        button.setOnClickListener(new ActionClickListener(button, status, this, dialog, 1));
        dialog.show();
    }

    /** Colours of the list from the settings "light" (light ground) and "cyber" (accent). */
    public void applyTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean light = prefs.getBoolean("light", false);
        boolean cyber = prefs.getBoolean("cyber", true);
        findViewById(R.id.pcViewRoot).setBackgroundColor(getColor(light ? R.color.lists_background_light : R.color.lists_background_dark));
        TextView title = findViewById(R.id.pcTitle);
        title.setTextColor(getColor(cyber ? R.color.lists_accent_cyber : (light ? R.color.lists_text_light : R.color.lists_text_dark)));
        TextView empty = findViewById(R.id.pcEmptyText);
        empty.setTextColor(getColor(light ? R.color.lists_text_light : R.color.lists_text_dark));
        adapter.notifyDataSetChanged();
    }
}
