package com.limelight.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.limelight.cyberpalm.R;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.CancelHandler;
import unnamed.CategoryAdapter;
import unnamed.CollectionUtil;
import unnamed.ConfigSync;
import unnamed.CustomResolutionsDialog;
import unnamed.CyberActivity;
import unnamed.DeferredTask;
import unnamed.DisplayUtils;
import unnamed.ListPreferenceDialog;
import unnamed.PasswordPrompt;
import unnamed.PreferenceDialogBase;
import unnamed.PreferenceKeys;
import unnamed.SettingsChangeListener;
import unnamed.SettingsController;
import unnamed.SettingsDialog;
import unnamed.SettingsDialogShowListener;
import unnamed.SettingsRunnable;
import unnamed.ShareInfo;
import unnamed.SortKeyComparator;
import unnamed.SwitchClickListener;
import unnamed.SyncPolicy;
import unnamed.SyncScheduler;
import unnamed.TabEntry;

/**
 * The settings screen: a tab per settings category on the left, the settings list (SettingsFragment,
 * from res/xml/preferences.xml) on the right. A tab jumps to its category; scrolling the list moves
 * the selected tab along.
 */
public final class StreamSettings extends CyberActivity {
    /** Request code of LocalImagePickerPreference's chooser. */
    public static final int REQUEST_LOCAL_IMAGE = 1001;
    public static final String KEY_LOCAL_IMAGE = "pref_local_image_uri";

    public final List<TabEntry> tabs = new ArrayList<>();
    public int selectedTab;
    /** The scrolling tab list. */
    public View listContainer;
    public SettingsController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);
        ScrollView tabScroll = new ScrollView(this);
        LinearLayout tabList = new LinearLayout(this);
        tabList.setOrientation(LinearLayout.VERTICAL);
        tabScroll.addView(tabList);
        listContainer = tabScroll;
        controller = new SettingsController(this, tabList);
        root.addView(tabScroll, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(this, 150), ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.preference_container);
        root.addView(container, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        setContentView(root);
        if (savedInstanceState == null) {
            showSettings();
        } else {
            selectedTab = savedInstanceState.getInt("selectedTab");
        }
        if (SyncPolicy.isBackgroundSyncEnabled(this)) {
            SyncScheduler.startSync(this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedTab", selectedTab);
    }

    void showSettings() {
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, new SettingsFragment()).commit();
    }

    /** Rebuilds the settings list, so the resolution list offers the custom resolutions now saved. */
    public void reloadSettings() {
        if (!isFinishing()) {
            showSettings();
        }
    }

    /** The picked image (LocalImagePickerPreference) is kept, with a lasting read grant where the provider gives one. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOCAL_IMAGE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri image = data.getData();
        try {
            getContentResolver().takePersistableUriPermission(image, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException e) {
            // A provider without persistable grants still gives this session's read access.
        }
        getSharedPreferences(PreferenceKeys.getPreferencesName(this), 0).edit().putString(KEY_LOCAL_IMAGE, image.toString()).apply();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.preference_container);
        if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).updateSummaries();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        static final int REQUEST_SYNC_TREE = 1002;
        static final int REQUEST_LOSSLESS_DLL = 1003;
        static final String DIALOG_TAG = "androidx.preference.PreferenceFragment.DIALOG";

        /** The top-level categories, in screen order; the tabs follow them. */
        public final List<PreferenceCategory> categories = new ArrayList<>();
        public RecyclerView recyclerView;
        /** The categories keep the XML order, so positions come from the CategoryAdapter. */
        public boolean hasCustomOrder;
        public int[] orderIndices = new int[0];
        /** True while a tab's jump scrolls the list, so the scroll does not move the selected tab. */
        public boolean pendingScroll;
        public int scrollTarget = -1;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public boolean snapshotScheduled;
        public final Runnable snapshotRunnable = this::runSnapshot;
        public ShareInfo crownShare;
        public final SettingsChangeListener changeListener = new SettingsChangeListener(2, this);

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
            addCustomResolutions();
            PreferenceScreen screen = getPreferenceScreen();
            categories.clear();
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                if (screen.getPreference(i) instanceof PreferenceCategory) {
                    categories.add((PreferenceCategory) screen.getPreference(i));
                }
            }
            refreshSyncState();
            updateSummaries();
        }

        @Override
        protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            return new CategoryAdapter(preferenceScreen);
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView = getListView();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView list, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        pendingScroll = false;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                    followScroll();
                }
            });
            if (getActivity() instanceof StreamSettings) {
                StreamSettings settings = (StreamSettings) getActivity();
                settings.listContainer.post(new SettingsRunnable(settings, 0));
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(changeListener);
            refreshSettings();
            updateSummaries();
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(changeListener);
            super.onPause();
        }

        /** Moves the selected tab to the category at the top of the list while the user scrolls. */
        void followScroll() {
            if (pendingScroll || !(getActivity() instanceof StreamSettings)
                    || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                    || !(recyclerView.getAdapter() instanceof CategoryAdapter)) {
                return;
            }
            StreamSettings settings = (StreamSettings) getActivity();
            CategoryAdapter adapter = (CategoryAdapter) recyclerView.getAdapter();
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int current = -1;
            for (int i = 0; i < categories.size(); i++) {
                int position = adapter.getPreferenceAdapterPosition(categories.get(i));
                if (position >= 0 && position <= first) {
                    current = i;
                }
            }
            if (current < 0 || current == settings.selectedTab) {
                return;
            }
            int old = settings.selectedTab;
            settings.selectedTab = current;
            settings.controller.onTabChanged(old);
            settings.controller.onTabChanged(current);
            settings.listContainer.post(new SettingsRunnable(settings, 1));
        }

        /** The resolution list also offers the saved custom resolutions, in "WxH" order. */
        void addCustomResolutions() {
            ListPreference resolution = findPreference("list_resolution");
            if (resolution == null || resolution.getEntryValues() == null) {
                return;
            }
            Set<String> saved = requireContext().getSharedPreferences(CustomResolutionsPreference.PREFS_NAME, 0)
                    .getStringSet(CustomResolutionsPreference.KEY, Collections.emptySet());
            List<String> custom = new ArrayList<>(saved);
            CollectionUtil.sortWith(custom, new SortKeyComparator(19));
            List<CharSequence> entries = new ArrayList<>(List.of(resolution.getEntries()));
            List<CharSequence> values = new ArrayList<>(List.of(resolution.getEntryValues()));
            for (String value : custom) {
                if (!values.contains(value)) {
                    values.add(value);
                    entries.add(getString(R.string.entry_custom_resolution, value));
                }
            }
            resolution.setEntries(entries.toArray(new CharSequence[0]));
            resolution.setEntryValues(values.toArray(new CharSequence[0]));
        }

        /** The list, slider and custom resolution preferences open the app's own dialogs. */
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            if (getParentFragmentManager().findFragmentByTag(DIALOG_TAG) != null) {
                return;
            }
            PreferenceDialogBase dialog;
            if (preference instanceof CustomResolutionsPreference) {
                dialog = new CustomResolutionsDialog();
            } else if (preference instanceof SeekBarPreference) {
                dialog = new SettingsDialog();
            } else if (preference instanceof ListPreference) {
                dialog = new ListPreferenceDialog();
            } else {
                super.onDisplayPreferenceDialog(preference);
                return;
            }
            PreferenceDialogBase.forPreference(dialog, preference, this).show(getParentFragmentManager(), DIALOG_TAG);
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            String key = preference.getKey();
            if (key == null) {
                return super.onPreferenceTreeClick(preference);
            }
            switch (key) {
                case "config_sync_select_directory":
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_SYNC_TREE);
                    return true;
                case "config_sync_backup_password":
                    showPasswordDialog(R.string.title_config_sync_backup_password, R.string.message_config_sync_backup_password,
                            R.string.config_sync_action_save_password, new PasswordPrompt(this, 0));
                    return true;
                case "config_sync_snapshot_now":
                    SyncScheduler.syncNow(requireContext());
                    Toast.makeText(requireContext(), R.string.toast_config_sync_snapshot_started, Toast.LENGTH_SHORT).show();
                    return true;
                case "config_sync_import_external_snapshot":
                    importExternalSnapshot();
                    return true;
                case "crown_share_import_url":
                    showShareImportDialog();
                    return true;
                case "pref_framegen_lossless_dll_pick": {
                    Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    pick.setType("*/*");
                    startActivityForResult(pick, REQUEST_LOSSLESS_DLL);
                    return true;
                }
                default:
                    return super.onPreferenceTreeClick(preference);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri uri = data.getData();
            Context context = requireContext().getApplicationContext();
            if (requestCode == REQUEST_SYNC_TREE) {
                try {
                    context.getContentResolver().takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (RuntimeException e) {
                    // Without a lasting grant the folder works until the app restarts.
                }
                prefs().edit().putString("config_sync_external_tree_uri", uri.toString()).apply();
                if (SyncPolicy.isExternalSyncEnabled(context)) {
                    SyncScheduler.syncNow(context);
                }
            } else if (requestCode == REQUEST_LOSSLESS_DLL) {
                // Copy and probe off the main thread; DeferredTask 3 posts the result back.
                DeferredTask stage = new DeferredTask(context, data, uri, this, 3);
                new Thread(stage::execute, "framegen-dll-stage").start();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        SharedPreferences prefs() {
            return getPreferenceManager().getSharedPreferences();
        }

        /** Queues a config snapshot after delayMs, replacing one already queued; only with auto snapshots on. */
        public void scheduleSnapshot(long delayMs) {
            Context context = getContext();
            if (context == null || !SyncPolicy.isAutoSnapshotEnabled(context)) {
                return;
            }
            handler.removeCallbacks(snapshotRunnable);
            snapshotScheduled = true;
            handler.postDelayed(snapshotRunnable, delayMs);
        }

        void runSnapshot() {
            snapshotScheduled = false;
            Context context = getContext();
            if (context != null) {
                SyncScheduler.syncNow(context);
            }
        }

        /** Asks for a password; SettingsDialogShowListener hooks OK up to ActionClickListener 5, which hands it to onPassword. */
        public void showPasswordDialog(int titleRes, int messageRes, int positiveRes, CancelHandler onPassword) {
            Context context = requireContext();
            EditText input = new EditText(context);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setView(input)
                    .setPositiveButton(positiveRes, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.setOnShowListener(new SettingsDialogShowListener(dialog, input, this, onPassword));
            dialog.show();
        }

        /** Asks for the http(s) address of a shared settings package; SwitchClickListener 7 loads it. */
        void showShareImportDialog() {
            Context context = requireContext();
            EditText input = new EditText(context);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            input.setHint(R.string.hint_crown_share_import_url);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.title_crown_share_import)
                    .setView(input)
                    .setPositiveButton(R.string.action_import, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new SwitchClickListener(dialog, input, this)));
            dialog.show();
        }

        /** Shows what a loaded share package is and offers to apply its settings. */
        public void applyCrownShare(ShareInfo share) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            String message = getString(R.string.message_crown_share, share.author, share.summary, share.details,
                    share.source, share.payload.length());
            new AlertDialog.Builder(context)
                    .setTitle(share.name)
                    .setMessage(message)
                    .setPositiveButton(R.string.action_apply, (d, which) -> applySharedSettings(share))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        /**
         * Writes the package's settings, each in its preference's own type. Only settings on this
         * screen are taken; sync bookkeeping and device-local paths never are.
         */
        public int applySharedSettings(ShareInfo share) {
            SharedPreferences.Editor editor = prefs().edit();
            int applied = 0;
            Iterator<String> keys = share.payload.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Preference preference = findPreference(key);
                Object value = share.payload.opt(key);
                if (preference == null || value == null || isDeviceLocal(key)) {
                    continue;
                }
                if (preference instanceof TwoStatePreference) {
                    editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
                } else if (preference instanceof SeekBarPreference) {
                    if (!(value instanceof Number)) {
                        continue;
                    }
                    editor.putInt(key, ((Number) value).intValue());
                } else if (preference instanceof MultiSelectListPreference) {
                    if (!(value instanceof JSONArray)) {
                        continue;
                    }
                    JSONArray array = (JSONArray) value;
                    Set<String> set = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        set.add(array.optString(i));
                    }
                    editor.putStringSet(key, set);
                } else {
                    editor.putString(key, value.toString());
                }
                applied++;
            }
            editor.apply();
            refreshSettings();
            updateSummaries();
            Toast.makeText(requireContext(), getString(R.string.toast_crown_share_applied, applied), Toast.LENGTH_LONG).show();
            return applied;
        }

        static boolean isDeviceLocal(String key) {
            return key.startsWith("config_sync_") || key.startsWith("checkbox_config_sync_")
                    || key.equals("pref_framegen_lossless_dll_staged_path") || key.equals(KEY_LOCAL_IMAGE);
        }

        /** Downloads the text of a share package from an http(s) address (up to 1 MiB). */
        public static String decodeShareText(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        body.write(chunk, 0, n);
                        if (body.size() > 1 << 20) {
                            throw new IOException("share package too large");
                        }
                    }
                }
                return body.toString(StandardCharsets.UTF_8.name());
            } finally {
                connection.disconnect();
            }
        }

        /** Copies a picked Lossless.dll into the app's files, where the frame generator loads it from. */
        public File copyToStaging(Uri uri) throws IOException {
            Context context = getContext();
            if (context == null) {
                throw new IOException("settings screen closed");
            }
            File dir = new File(context.getFilesDir(), "framegen");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File staged = new File(dir, "Lossless.dll");
            long copied = 0;
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(staged)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                byte[] chunk = new byte[65536];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    out.write(chunk, 0, n);
                    copied += n;
                }
            }
            if (copied == 0) {
                throw new IOException("the picked file is empty");
            }
            return staged;
        }

        /** Imports the sync folder's snapshot off the main thread, then reloads the screen's values. */
        void importExternalSnapshot() {
            Context context = requireContext().getApplicationContext();
            if (!SyncPolicy.hasBackupPassword(context)) {
                Toast.makeText(context, R.string.toast_config_sync_password_required, Toast.LENGTH_LONG).show();
                showPasswordDialog(R.string.title_config_sync_backup_password, R.string.message_config_sync_backup_password,
                        R.string.config_sync_action_save_password, new PasswordPrompt(this, 0));
                return;
            }
            new Thread(() -> {
                String message;
                try {
                    int count = ConfigSync.importExternal(context);
                    message = count < 0 ? context.getString(R.string.toast_config_sync_no_snapshot)
                            : context.getString(R.string.toast_config_sync_imported, count);
                } catch (Exception e) {
                    message = context.getString(R.string.toast_config_sync_import_failed,
                            e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
                }
                String shown = message;
                handler.post(() -> {
                    Toast.makeText(context, shown, Toast.LENGTH_LONG).show();
                    if (isAdded()) {
                        refreshSettings();
                        updateSummaries();
                    }
                });
            }, "config-sync-import").start();
        }

        /** Shows on screen the values that changed in the settings file outside this screen. */
        public void refreshSettings() {
            if (getPreferenceScreen() == null) {
                return;
            }
            SharedPreferences prefs = prefs();
            List<Preference> all = new ArrayList<>();
            collect(getPreferenceScreen(), all);
            for (Preference preference : all) {
                String key = preference.getKey();
                if (key == null || !prefs.contains(key)) {
                    continue;
                }
                if (preference instanceof TwoStatePreference) {
                    ((TwoStatePreference) preference).setChecked(prefs.getBoolean(key, false));
                } else if (preference instanceof ListPreference) {
                    ((ListPreference) preference).setValue(prefs.getString(key, null));
                } else if (preference instanceof MultiSelectListPreference) {
                    ((MultiSelectListPreference) preference).setValues(prefs.getStringSet(key, Collections.emptySet()));
                } else if (preference instanceof SeekBarPreference) {
                    ((SeekBarPreference) preference).setValue(prefs.getInt(key, 0));
                } else if (preference instanceof EditTextPreference) {
                    ((EditTextPreference) preference).setText(prefs.getString(key, null));
                }
            }
        }

        static void collect(PreferenceGroup group, List<Preference> out) {
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference preference = group.getPreference(i);
                out.add(preference);
                if (preference instanceof PreferenceGroup) {
                    collect((PreferenceGroup) preference, out);
                }
            }
        }

        /** The three config sync switches as stored (the listener may have turned one back off). */
        public void refreshSyncState() {
            if (getPreferenceScreen() == null) {
                return;
            }
            SharedPreferences prefs = prefs();
            for (String key : new String[]{"checkbox_config_sync_auto_snapshot", "checkbox_config_sync_external_snapshot",
                    "checkbox_config_sync_background_sync"}) {
                TwoStatePreference toggle = findPreference(key);
                if (toggle != null) {
                    toggle.setChecked(prefs.getBoolean(key, toggle.isChecked()));
                }
            }
            Preference importSnapshot = findPreference("config_sync_import_external_snapshot");
            if (importSnapshot != null) {
                importSnapshot.setEnabled(prefs.getString("config_sync_external_tree_uri", null) != null);
            }
        }

        /** Summaries that show stored state: sync folder, password, sync status, staged DLL, picked image. */
        public void updateSummaries() {
            Context context = getContext();
            if (context == null || getPreferenceScreen() == null) {
                return;
            }
            SharedPreferences prefs = prefs();
            String tree = prefs.getString("config_sync_external_tree_uri", null);
            setSummary("config_sync_select_directory", tree != null ? Uri.parse(tree).getLastPathSegment()
                    : getString(R.string.summary_config_sync_no_directory));
            setSummary("config_sync_backup_password", getString(SyncPolicy.hasBackupPassword(context)
                    ? R.string.summary_config_sync_password_set : R.string.summary_config_sync_password_unset));
            setSummary("config_sync_device_id", ConfigSync.deviceId(context));
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            long local = prefs.getLong("config_sync_last_local_snapshot_at", 0);
            long external = prefs.getLong("config_sync_last_external_sync_at", 0);
            String never = getString(R.string.summary_config_sync_never);
            String status = prefs.getString("config_sync_status", null);
            setSummary("config_sync_status", getString(R.string.summary_config_sync_status,
                    local > 0 ? format.format(new Date(local)) : never,
                    external > 0 ? format.format(new Date(external)) : never,
                    status == null || status.equals("ok") ? getString(R.string.summary_config_sync_ok) : status));
            String dll = prefs.getString("pref_framegen_lossless_dll_staged_path", null);
            setSummary("pref_framegen_lossless_dll_pick", dll != null ? dll : getString(R.string.summary_framegen_lossless_dll_none));
            String image = prefs.getString(KEY_LOCAL_IMAGE, null);
            setSummary(KEY_LOCAL_IMAGE, image != null ? image : getString(R.string.summary_local_image_none));
        }

        void setSummary(String key, CharSequence summary) {
            Preference preference = findPreference(key);
            if (preference != null) {
                preference.setSummary(summary);
            }
        }
    }
}
