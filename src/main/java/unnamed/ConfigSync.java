package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Config sync: a snapshot of the app's settings files, kept locally and, with a backup password,
 * written encrypted (PBKDF2 + AES-GCM) into a folder the user picked (a SAF tree), from where it
 * can be imported again on this or another device. Bookkeeping lives in the config_sync_* keys.
 */
public final class ConfigSync {
    /** AppView keys whose change starts a sync (SettingsChangeListener); nothing here writes an AppView file. */
    public static final Set<String> watchedKeys = Collections.emptySet();
    /** Prefs files carried whole. */
    public static final String[] FILES = {"custom_resolutions", "SceneConfigs", "app_last_settings", "HiddenApps"};
    /** The settings file's name inside a snapshot, the same on every device. */
    public static final String DEFAULT_FILE = "default";
    public static final String EXTERNAL_NAME = "cyberpalm_config.sync";
    private static final byte[] MAGIC = {'C', 'P', 'S', '1'};

    private ConfigSync() {
    }

    /** Settings that stay on this device: sync bookkeeping, the password and local file paths. */
    static boolean isLocalKey(String key) {
        return key.startsWith("config_sync_") || key.startsWith("checkbox_config_sync_")
                || key.equals("pref_framegen_lossless_dll_staged_path");
    }

    public static String deviceId(Context context) {
        SharedPreferences prefs = SyncPolicy.prefs(context);
        String id = prefs.getString("config_sync_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("config_sync_device_id", id).apply();
        }
        return id;
    }

    /** All carried settings as one JSON object. */
    public static JSONObject snapshot(Context context) throws JSONException {
        JSONObject files = new JSONObject();
        files.put(DEFAULT_FILE, toJson(SyncPolicy.prefs(context).getAll()));
        for (String name : FILES) {
            files.put(name, toJson(context.getSharedPreferences(name, 0).getAll()));
        }
        JSONObject root = new JSONObject();
        root.put("format", 1);
        root.put("device", deviceId(context));
        root.put("createdAt", System.currentTimeMillis());
        root.put("files", files);
        return root;
    }

    static JSONObject toJson(Map<String, ?> values) throws JSONException {
        JSONObject out = new JSONObject();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (isLocalKey(key) || value == null) {
                continue;
            }
            JSONObject typed = new JSONObject();
            if (value instanceof Set) {
                typed.put("t", "set");
                typed.put("v", new JSONArray((Set<?>) value));
            } else {
                typed.put("t", value instanceof Boolean ? "b" : value instanceof Integer ? "i"
                        : value instanceof Long ? "l" : value instanceof Float ? "f" : "s");
                typed.put("v", value instanceof Float ? Double.valueOf((Float) value) : value);
            }
            out.put(key, typed);
        }
        return out;
    }

    /** Writes a snapshot's settings back; files carried whole are replaced. Returns the values written. */
    public static int apply(Context context, JSONObject snapshot) throws JSONException {
        JSONObject files = snapshot.getJSONObject("files");
        int count = 0;
        Iterator<String> names = files.keys();
        while (names.hasNext()) {
            String name = names.next();
            boolean whole = Arrays.asList(FILES).contains(name);
            if (!whole && !DEFAULT_FILE.equals(name)) {
                continue;
            }
            SharedPreferences prefs = DEFAULT_FILE.equals(name) ? SyncPolicy.prefs(context)
                    : context.getSharedPreferences(name, 0);
            SharedPreferences.Editor editor = prefs.edit();
            if (whole) {
                editor.clear();
            }
            JSONObject values = files.getJSONObject(name);
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (isLocalKey(key)) {
                    continue;
                }
                JSONObject typed = values.getJSONObject(key);
                switch (typed.getString("t")) {
                    case "b": editor.putBoolean(key, typed.getBoolean("v")); break;
                    case "i": editor.putInt(key, typed.getInt("v")); break;
                    case "l": editor.putLong(key, typed.getLong("v")); break;
                    case "f": editor.putFloat(key, (float) typed.getDouble("v")); break;
                    case "set": {
                        JSONArray array = typed.getJSONArray("v");
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < array.length(); i++) {
                            set.add(array.getString(i));
                        }
                        editor.putStringSet(key, set);
                        break;
                    }
                    default: editor.putString(key, typed.getString("v"));
                }
                count++;
            }
            editor.apply();
        }
        return count;
    }

    /** Saves a snapshot in the app's own files. */
    public static void takeLocalSnapshot(Context context) throws IOException, JSONException {
        File dir = new File(context.getFilesDir(), "config_sync");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "local_snapshot.json"))) {
            out.write(snapshot(context).toString().getBytes(StandardCharsets.UTF_8));
        }
        SyncPolicy.prefs(context).edit().putLong("config_sync_last_local_snapshot_at", System.currentTimeMillis()).apply();
    }

    /** Writes the encrypted snapshot into the chosen folder. */
    public static void writeExternal(Context context) throws IOException, JSONException, GeneralSecurityException {
        SharedPreferences prefs = SyncPolicy.prefs(context);
        byte[] plain = snapshot(context).toString().getBytes(StandardCharsets.UTF_8);
        byte[] sealed = encrypt(plain, prefs.getString("config_sync_backup_password", ""));
        Uri document = externalDocument(context, true);
        try (OutputStream out = context.getContentResolver().openOutputStream(document, "wt")) {
            if (out == null) {
                throw new IOException("cannot write " + document);
            }
            out.write(sealed);
        }
        prefs.edit().putLong("config_sync_last_external_sync_at", System.currentTimeMillis())
                .putString("config_sync_last_external_sync_id", UUID.randomUUID().toString())
                .putString("config_sync_last_external_content_hash", hash(plain))
                .apply();
    }

    /** Reads and decrypts the snapshot in the chosen folder; null when there is none yet. */
    public static JSONObject readExternal(Context context) throws IOException, JSONException, GeneralSecurityException {
        Uri document = externalDocument(context, false);
        if (document == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(document)) {
            if (in == null) {
                throw new IOException("cannot read " + document);
            }
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String password = SyncPolicy.prefs(context).getString("config_sync_backup_password", "");
        return new JSONObject(new String(decrypt(buffer.toByteArray(), password), StandardCharsets.UTF_8));
    }

    /** Imports the folder's snapshot into this device's settings. Returns the values written, -1 without a snapshot. */
    public static int importExternal(Context context) throws IOException, JSONException, GeneralSecurityException {
        JSONObject snapshot = readExternal(context);
        if (snapshot == null) {
            return -1;
        }
        return apply(context, snapshot);
    }

    /**
     * One sync round: in the background a newer snapshot another device left in the folder is
     * applied first; then the local snapshot and, when enabled, the folder's copy are written. The
     * outcome goes into config_sync_status (and the background keys for a background round).
     */
    public static synchronized void sync(Context context, boolean background) {
        SharedPreferences prefs = SyncPolicy.prefs(context);
        boolean read = false;
        boolean applied = false;
        boolean wrote = false;
        String error = null;
        try {
            if (background && SyncPolicy.isExternalSyncEnabled(context)) {
                JSONObject theirs = readExternal(context);
                read = theirs != null;
                if (theirs != null && !deviceId(context).equals(theirs.optString("device"))
                        && theirs.optLong("createdAt") > prefs.getLong("config_sync_last_local_snapshot_at", 0)) {
                    applied = apply(context, theirs) > 0;
                }
            }
            if (background || SyncPolicy.isAutoSnapshotEnabled(context)) {
                takeLocalSnapshot(context);
            }
            if (SyncPolicy.isExternalSyncEnabled(context)) {
                writeExternal(context);
                wrote = true;
            }
        } catch (Exception e) {
            error = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            LogHolder.LOGGER.warning("config sync failed: " + error);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("config_sync_status", error == null ? "ok" : error);
        if (background) {
            editor.putLong("config_sync_last_background_sync_at", System.currentTimeMillis())
                    .putBoolean("config_sync_last_background_sync_success", error == null)
                    .putString("config_sync_last_background_sync_error", error)
                    .putBoolean("config_sync_last_background_sync_read_external", read)
                    .putBoolean("config_sync_last_background_sync_applied", applied)
                    .putBoolean("config_sync_last_background_sync_wrote_external", wrote);
        }
        editor.apply();
    }

    /** The snapshot file in the chosen folder, created when asked and missing. */
    static Uri externalDocument(Context context, boolean create) throws IOException {
        String tree = SyncPolicy.prefs(context).getString("config_sync_external_tree_uri", null);
        if (tree == null) {
            throw new IOException("no sync folder chosen");
        }
        Uri treeUri = Uri.parse(tree);
        ContentResolver resolver = context.getContentResolver();
        String treeId = DocumentsContract.getTreeDocumentId(treeUri);
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, treeId);
        try (Cursor cursor = resolver.query(children, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (EXTERNAL_NAME.equals(cursor.getString(1))) {
                    return DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0));
                }
            }
        }
        if (!create) {
            return null;
        }
        Uri document = DocumentsContract.createDocument(resolver,
                DocumentsContract.buildDocumentUriUsingTree(treeUri, treeId), "application/octet-stream", EXTERNAL_NAME);
        if (document == null) {
            throw new IOException("cannot create " + EXTERNAL_NAME);
        }
        return document;
    }

    static SecretKeySpec deriveKey(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    /** MAGIC, 16 bytes of salt, 12 of IV, then the AES-GCM ciphertext with its tag. */
    public static byte[] encrypt(byte[] plain, String password) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = new byte[MAGIC.length + salt.length + iv.length + sealed.length];
        System.arraycopy(MAGIC, 0, out, 0, MAGIC.length);
        System.arraycopy(salt, 0, out, MAGIC.length, salt.length);
        System.arraycopy(iv, 0, out, MAGIC.length + salt.length, iv.length);
        System.arraycopy(sealed, 0, out, MAGIC.length + salt.length + iv.length, sealed.length);
        return out;
    }

    /** Fails with a GeneralSecurityException on a wrong password or a damaged file. */
    public static byte[] decrypt(byte[] data, String password) throws GeneralSecurityException {
        if (data.length < MAGIC.length + 28 || !Arrays.equals(Arrays.copyOf(data, MAGIC.length), MAGIC)) {
            throw new GeneralSecurityException("not a config sync snapshot");
        }
        byte[] salt = Arrays.copyOfRange(data, MAGIC.length, MAGIC.length + 16);
        byte[] iv = Arrays.copyOfRange(data, MAGIC.length + 16, MAGIC.length + 28);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(128, iv));
        return cipher.doFinal(data, MAGIC.length + 28, data.length - MAGIC.length - 28);
    }

    static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
