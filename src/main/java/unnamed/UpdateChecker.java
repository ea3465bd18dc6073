package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.limelight.PcView;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the update manifest, lets selectUpdate judge it against the stored anti-rollback
 * checkpoint, and keeps the outcome in the store (PendingKeys). The manifest's address is the
 * setting "update_manifest_url" (default preferences).
 *
 * Manifest (JSON): {"sequence": n, "channel": "beta", "targets": [{"version": "standard",
 * "versionName", "versionCode", "packageName", "urls": [https...], "fileSize", "sha256",
 * "minInstalled"}]}. Its hash for the checkpoint is the SHA-256 of the bytes received.
 */
public final class UpdateChecker {
    public static final UpdateChecker INSTANCE = new UpdateChecker();
    public static final String PREF_MANIFEST_URL = "update_manifest_url";
    /** Checks run one at a time. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UpdateChecker", true));

    private UpdateChecker() {
    }

    /**
     * Checks in the background; the result goes to the callback (the about dialog's button) on the
     * UI thread.
     */
    public static void check(PcView pcView, UpdateCallback callback) {
        Context context = pcView.getApplicationContext();
        executor.execute(() -> {
            UpdateState result = runCheck(context);
            pcView.runOnUiThread(() -> callback.invoke(result));
        });
    }

    /**
     * One check, on the calling thread: an AvailableRelease for a newer release this device may
     * take, null when there is none, or UpdateFailed (NETWORK when the manifest could not be
     * fetched, INVALID_RELEASE when it was refused). A refused manifest leaves the checkpoint as
     * it was.
     */
    public static UpdateState runCheck(Context context) {
        PendingKeys store = new PendingKeys(context);
        UpdateCheckState state = store.loadState();
        UpdateError error = UpdateError.NETWORK;
        try {
            Request request = new Request.Builder()
                    .url(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_MANIFEST_URL, "")).build();
            byte[] body;
            try (Response response = ApkUpdater.httpClient.newCall(request).execute()) {
                if (response.code() != 200) {
                    throw new UpdateException("Update manifest answered " + response.code());
                }
                body = response.body().bytes();
            }
            error = UpdateError.INVALID_RELEASE;
            String hash = ByteUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(body), new ByteFormatter(10));
            UpdateCheck manifest = parseManifest(hash, new String(body, StandardCharsets.UTF_8));
            UpdateDecision decision = UpdateAndJsKt.selectUpdate(manifest, new InstalledTarget(BuildInfo.version), state.checkpoint);
            boolean available = decision.status == UpdateStatus.UPDATE_AVAILABLE;
            state.checkpoint = decision.checkpoint;
            state.lastCheckTime = System.currentTimeMillis();
            state.latestRelease = available ? decision.release : null;
            store.saveState(state);
            return available ? new AvailableRelease(decision.release) : null;
        } catch (Exception e) {
            state.lastFailureTime = System.currentTimeMillis();
            store.saveState(state);
            return new UpdateFailed(error);
        }
    }

    public static UpdateCheck parseManifest(String hash, String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray array = root.getJSONArray("targets");
        ArrayList targets = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            targets.add(parseTarget(array.getJSONObject(i)));
        }
        return new UpdateCheck(hash, root.getLong("sequence"), root.getString("channel"), targets);
    }

    public static UpdateInfo parseTarget(JSONObject target) throws JSONException {
        JSONArray array = target.getJSONArray("urls");
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            urls.add(array.getString(i));
        }
        return new UpdateInfo(target.getString("version"), target.getString("versionName"), target.getLong("versionCode"),
                target.getString("packageName"), urls, target.getLong("fileSize"), target.getString("sha256"),
                target.optInt("minInstalled", 0));
    }

    public static JSONObject toJson(UpdateInfo release) {
        try {
            return new JSONObject().put("version", release.version).put("versionName", release.versionName)
                    .put("versionCode", release.versionCode).put("packageName", release.packageName)
                    .put("urls", new JSONArray(release.urls)).put("fileSize", release.fileSize)
                    .put("sha256", release.sha256).put("minInstalled", release.minInstalled);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
