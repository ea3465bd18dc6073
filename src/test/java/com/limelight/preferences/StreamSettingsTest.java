package com.limelight.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.limelight.cyberpalm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import unnamed.ConfigSync;
import unnamed.DisplayController;
import unnamed.FramegenPrefs;
import unnamed.Orientation;
import unnamed.PerformanceItem;
import unnamed.PerformanceOverlay;
import unnamed.PreferenceLoader;
import unnamed.StreamPreferences;

@RunWith(RobolectricTestRunner.class)
public class StreamSettingsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    StreamSettings activity;
    StreamSettings.SettingsFragment fragment;

    void open() {
        activity = Robolectric.buildActivity(StreamSettings.class).setup().get();
        idle();
        fragment = (StreamSettings.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preference_container);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * StandInHost.await with the main looper's clock standing still (at most 60 s): the snapshot that a settings
     * change schedules 1500 ms ahead would rewrite the files a test reads.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the row of the preference, as a user does. */
    void click(String key) {
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    DialogFragment dialogFragment() {
        return (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag(StreamSettings.SettingsFragment.DIALOG_TAG);
    }

    @Test
    public void screenOpensWithEveryPreferenceClassAndATabPerCategory() {
        open();
        List<Preference> all = new ArrayList<>();
        StreamSettings.SettingsFragment.collect(fragment.getPreferenceScreen(), all);
        Set<Class<?>> classes = new HashSet<>();
        for (Preference preference : all) {
            classes.add(preference.getClass());
        }
        for (Class<?> type : List.of(ExternalDisplayPreference.class, IconListPreference.class,
                LocalImagePickerPreference.class, PerfOverlayDisplayItemsPreference.class,
                PerfOverlayOrientationPreference.class, CustomResolutionsPreference.class, SeekBarPreference.class)) {
            assertTrue(type.getSimpleName(), classes.contains(type));
        }
        assertEquals(fragment.categories.size(), activity.tabs.size());
        assertEquals(fragment.categories.size(), activity.controller.tabList.getChildCount());
        for (String read : List.of(DisplayController.PREF_KEY, FramegenPrefs.KEY_ENABLED, FramegenPrefs.KEY_FIXED_MULTIPLIER,
                PerformanceOverlay.ITEMS_KEY)) {
            assertNotNull(read, fragment.findPreference(read));
        }
    }

    void choose(String key, String entry) {
        click(key);
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(items).performItemClick(i);
            }
        }
        idle();
    }

    @Test
    public void settingsChosenInTheirDialogsAreWhatTheStreamReads() {
        open();
        choose("list_resolution", "1280 × 720");
        choose("list_fps", "120 FPS");
        choose("layout_orientation", "Vertical");
        click("checkbox_framegen_enabled");
        StreamPreferences config = PreferenceLoader.load(app);
        assertEquals(1280, config.width);
        assertEquals(720, config.height);
        assertEquals(120, config.fps);
        assertEquals(Orientation.VERTICAL, config.layoutOrientation);
        assertEquals("VERTICAL", prefs.getString("layout_orientation", null));
        assertTrue(FramegenPrefs.isEnabled(prefs));
    }

    @Test
    public void pickedImageIsKept() {
        open();
        click("pref_local_image_uri");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StreamSettings.REQUEST_LOCAL_IMAGE, request.requestCode);
        Uri image = Uri.parse("content://standin.picker/wall.png");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image.toString(), prefs.getString(StreamSettings.KEY_LOCAL_IMAGE, null));
        assertEquals(image.toString(), fragment.findPreference(StreamSettings.KEY_LOCAL_IMAGE).getSummary());
    }

    @Test
    public void customResolutionIsSavedListedAndOfferedWhileEmptyOrNonNumericFieldsAreRefused() {
        open();
        click("pref_custom_resolutions");
        android.app.Dialog dialog = dialogFragment().getDialog();
        EditText width = dialog.findViewById(R.id.custom_resolution_width_field);
        EditText height = dialog.findViewById(R.id.custom_resolution_height_field);
        View add = dialog.findViewById(R.id.add_resolution_button);
        SharedPreferences saved = app.getSharedPreferences("custom_resolutions", 0);

        height.setText("1440");
        add.performClick();
        assertNotNull(width.getError());
        width.setText("2560");
        height.setText("abc");
        add.performClick();
        assertNotNull(height.getError());
        assertNull(saved.getStringSet("custom_resolutions", null));

        height.setText("1440");
        add.performClick();
        assertEquals(Set.of("2560x1440"), saved.getStringSet("custom_resolutions", null));
        View parent = (View) width.getParent();
        while (!(((android.view.ViewGroup) parent).getChildAt(0) instanceof ListView)) {
            parent = (View) parent.getParent();
        }
        ListView list = (ListView) ((android.view.ViewGroup) parent).getChildAt(0);
        assertEquals("2560x1440", list.getAdapter().getItem(0));

        dialog.dismiss();
        idle();
        fragment = (StreamSettings.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preference_container);
        androidx.preference.ListPreference resolution = fragment.findPreference("list_resolution");
        assertTrue(resolution.findIndexOfValue("2560x1440") >= 0);
    }

    @Test
    public void overlayItemsDefaultLeavesOutTheBatteryOnADeviceWithoutOne() {
        open();
        Set<String> items = prefs.getStringSet("perf_overlay_display_items", null);
        assertTrue(items.contains("fps"));
        assertFalse(items.contains("battery"));
        PerfOverlayDisplayItemsPreference preference = fragment.findPreference("perf_overlay_display_items");
        assertEquals(-1, preference.findIndexOfValue("battery"));
        Set<String> overlayKeys = new HashSet<>();
        for (PerformanceItem item : PerformanceItem.values()) {
            overlayKeys.add(item.key);
        }
        for (CharSequence value : preference.getEntryValues()) {
            assertTrue(value.toString(), overlayKeys.contains(value.toString()));
        }

        prefs.edit().remove("perf_overlay_display_items").commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true));
        open();
        assertTrue(prefs.getStringSet("perf_overlay_display_items", null).contains("battery"));
    }

    @Test
    public void blankBackupPasswordIsRefusedAndAnyOtherIsStored() {
        open();
        click("config_sync_backup_password");
        AlertDialog dialog = latestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(input.getError());
        assertTrue(dialog.isShowing());
        assertFalse(prefs.contains("config_sync_backup_password"));

        input.setText("abc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("abc", prefs.getString("config_sync_backup_password", null));
        assertEquals(app.getString(R.string.summary_config_sync_password_set),
                fragment.findPreference("config_sync_backup_password").getSummary());
    }

    void importFrom(String url) {
        click("crown_share_import_url");
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void sharePackageFromATypedAddressAppliesOnlyTheScreensOwnSettings() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] body = ("{\"name\":\"Racing\",\"author\":\"Ann\",\"settings\":{\"list_fps\":\"90\",\"checkbox_enable_hdr\":true,"
                + "\"seekbar_bitrate_kbps\":30000,\"config_sync_backup_password\":\"x\",\"no_such_setting\":\"1\"}}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/racing.json", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        try {
            open();
            importFrom("ftp://example.invalid/racing.json");
            assertEquals(app.getString(R.string.toast_crown_share_url_invalid), ShadowToast.getTextOfLatestToast());
            importFrom(base + "/missing.json");
            await(() -> app.getString(R.string.toast_crown_share_url_failed).equals(ShadowToast.getTextOfLatestToast()));

            importFrom(base + "/racing.json");
            await(() -> "Racing".equals(shadowOf(latestDialog()).getTitle().toString()));
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        } finally {
            server.stop(0);
        }
        StreamPreferences config = PreferenceLoader.load(app);
        assertEquals(90, config.fps);
        assertTrue(config.enableHdr);
        assertEquals(30000, config.bitrateOverride);
        assertFalse(prefs.contains("config_sync_backup_password"));
        assertFalse(prefs.contains("no_such_setting"));
        assertEquals(app.getString(R.string.toast_crown_share_applied, 3), ShadowToast.getTextOfLatestToast());
    }

    void pickDll(byte[] content, String name) throws InterruptedException {
        ShadowToast.reset();
        click("pref_framegen_lossless_dll_pick");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        Uri picked = Uri.parse("content://standin.picker/" + name);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void pickedLosslessDllIsStagedAndProbedAndAnEmptyOneIsRefused() throws Exception {
        open();
        pickDll(new byte[]{'M', 'Z', 0, 0, 1}, "Lossless.dll");
        File staged = new File(app.getFilesDir(), "framegen/Lossless.dll");
        assertEquals(5, Files.readAllBytes(staged.toPath()).length);
        assertEquals(staged.getAbsolutePath(), prefs.getString("pref_framegen_lossless_dll_staged_path", null));
        assertEquals(app.getString(R.string.toast_framegen_lossless_dll_probe_result, "PE image, 5 bytes"),
                ShadowToast.getTextOfLatestToast());
        assertEquals(staged.getAbsolutePath(), fragment.findPreference("pref_framegen_lossless_dll_pick").getSummary());

        pickDll(new byte[0], "empty.dll");
        assertEquals(app.getString(R.string.toast_framegen_lossless_dll_pick_failed, "the picked file is empty"),
                ShadowToast.getTextOfLatestToast());
    }

    /** The folder the user picks for config sync: a documents tree over a temporary directory (its file streams are registered with the resolver). */
    public static class FolderProvider extends ContentProvider {
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor children = new MatrixCursor(projection);
            for (String name : dir.list()) {
                children.addRow(new Object[]{name, name});
            }
            return children;
        }

        /** DocumentsContract.createDocument. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent,
                    extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void externalSnapshotNeedsTheBackupPasswordAndIsReadableOnlyWithIt() throws Exception {
        FolderProvider.dir = Files.createTempDirectory("sync").toFile();
        Robolectric.buildContentProvider(FolderProvider.class).create("standin.docs");
        Uri tree = DocumentsContract.buildTreeDocumentUri("standin.docs", "root");
        File external = new File(FolderProvider.dir, ConfigSync.EXTERNAL_NAME);
        Uri document = DocumentsContract.buildDocumentUriUsingTree(tree, ConfigSync.EXTERNAL_NAME);
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(document, () -> {
            try {
                return new FileOutputStream(external);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(document, () -> {
            try {
                return new FileInputStream(external);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        open();
        click("config_sync_select_directory");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(tree));

        click("checkbox_config_sync_external_snapshot");
        assertFalse(prefs.getBoolean("checkbox_config_sync_external_snapshot", true));
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click("checkbox_config_sync_external_snapshot");
        assertTrue(prefs.getBoolean("checkbox_config_sync_external_snapshot", false));

        await(() -> external.length() > 0 && prefs.contains("config_sync_last_external_sync_at"));
        assertTrue(new File(app.getFilesDir(), "config_sync/local_snapshot.json").isFile());
        byte[] sealed = Files.readAllBytes(external.toPath());
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("list_resolution"));
        JSONObject snapshot = new JSONObject(new String(ConfigSync.decrypt(sealed, "secret"), StandardCharsets.UTF_8));
        assertEquals("1920x1080", snapshot.getJSONObject("files").getJSONObject("default")
                .getJSONObject("list_resolution").getString("v"));
        assertThrows(GeneralSecurityException.class, () -> ConfigSync.decrypt(sealed, "wrong"));

        prefs.edit().putString("list_resolution", "854x480").commit();
        ShadowToast.reset();
        click("config_sync_import_external_snapshot");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1920x1080", prefs.getString("list_resolution", null));
    }
}
