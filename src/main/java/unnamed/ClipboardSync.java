package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.limelight.nvstream.jni.MoonBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the device's and the host's clipboards in step during a stream (Game, when text or file
 * sync is on). A copy on the device (clipboardListener, or poll() when the window gains focus,
 * since Android only lets a focused app read the clipboard) goes to the host's clipboard endpoint
 * (SwitchTask 0: text as text/plain, a copied file as its own type) on executor. The host's text
 * arrives through the native library (onHostClipboard); a null text means the host copied a
 * file, which is fetched from the same endpoint, kept under cache/clipboard and offered on the
 * device clipboard through the FileProvider authority. Text that came from one side is not sent
 * back to it.
 */
public final class ClipboardSync implements MoonBridge.ClipboardListener {
    public static final String TEXT_MIME = "text/plain; charset=utf-8";

    public final Context context;
    public final boolean textSync;
    public final boolean fileSync;
    public final String authority;
    public final GameCallback callback;
    public final ClipboardManager clipboardManager;
    public final ClipboardManager.OnPrimaryClipChangedListener clipboardListener = this::poll;
    /** Device clips waiting to be sent, oldest first. */
    public final List<ClipData> pending = new ArrayList<>();
    public final boolean syncEnabled;
    /** Android 10 and later tell a background app of no clipboard change: read it on focus instead. */
    public final boolean pollOnFocus;
    public volatile ExecutorService executor;
    /** When a clip last went to the host (ms), 0 for never. */
    public volatile long lastSync;
    private volatile String lastText;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ClipboardSync(Context context, boolean textSync, boolean fileSync, String authority, GameCallback callback) {
        this.context = context;
        this.textSync = textSync;
        this.fileSync = fileSync;
        this.authority = authority;
        this.callback = callback;
        this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.syncEnabled = textSync || fileSync;
        this.pollOnFocus = syncEnabled && Build.VERSION.SDK_INT >= 29;
    }

    /** Queues the device's current clip for the host. */
    public void poll() {
        ClipData clip = clipboardManager.getPrimaryClip();
        ExecutorService sender = executor;
        if (clip == null || clip.getItemCount() == 0 || sender == null) {
            return;
        }
        synchronized (pending) {
            pending.add(clip);
        }
        sender.execute(this::sendPending);
    }

    private void sendPending() {
        while (true) {
            ClipData clip;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return;
                }
                clip = pending.remove(0);
            }
            try {
                send(clip.getItemAt(0));
            } catch (Exception e) {
                LogHolder.LOGGER.warning("Clipboard sync to host failed: " + e);
            }
        }
    }

    private void send(ClipData.Item item) throws Exception {
        Uri uri = item.getUri();
        if (uri != null) {
            // A file the host sent (our own provider's) does not go back.
            if (!fileSync || authority.equals(uri.getAuthority())) {
                return;
            }
            ContentResolver resolver = context.getContentResolver();
            String mime = resolver.getType(uri);
            byte[] bytes;
            try (InputStream in = resolver.openInputStream(uri)) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                IoUtils.copy(in, buffer);
                bytes = buffer.toByteArray();
            }
            upload(mime == null ? "application/octet-stream" : mime, bytes);
            return;
        }
        CharSequence text = item.getText();
        if (text == null || !textSync || text.toString().equals(lastText)) {
            return;
        }
        lastText = text.toString();
        upload(TEXT_MIME, lastText.getBytes(StandardCharsets.UTF_8));
    }

    private void upload(String mime, byte[] bytes) {
        HostConnection host = hostClient();
        if (host == null) {
            return;
        }
        UploadResult result = (UploadResult) new SwitchTask(host, mime, bytes, 0).invoke();
        lastSync = System.currentTimeMillis();
        if (!(result instanceof MessageResult)) {
            LogHolder.LOGGER.warning("Host clipboard refused " + mime + ": " + result);
        }
    }

    private HostConnection hostClient() {
        ConfigHolder2 connection = callback.game.connection;
        return connection == null || connection.stopped ? null : connection.getClient();
    }

    /** The host's clipboard changed: its text goes onto the device clipboard; null means a file. */
    @Override
    public void onHostClipboard(String text) {
        if (text == null) {
            ExecutorService fetcher = executor;
            if (fileSync && fetcher != null) {
                fetcher.execute(this::fetchHostFile);
            }
            return;
        }
        if (!textSync) {
            return;
        }
        lastText = text;
        mainHandler.post(() -> clipboardManager.setPrimaryClip(ClipData.newPlainText("host", text)));
    }

    private void fetchHostFile() {
        HostConnection host = hostClient();
        if (host == null) {
            return;
        }
        Request request = new Request.Builder()
                .url(host.baseUrl(true).newBuilder().addPathSegments("api/v1/clipboard/blob").build())
                .build();
        try (Response response = host.httpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                LogHolder.LOGGER.warning("Host clipboard file not fetched: HTTP " + response.code());
                return;
            }
            String name = response.header("X-Clipboard-Name", "clipboard");
            File dir = new File(context.getCacheDir(), "clipboard");
            dir.mkdirs();
            File file = new File(dir, new File(name).getName());
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                IoUtils.copy(in, out);
            }
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            mainHandler.post(() -> clipboardManager.setPrimaryClip(
                    ClipData.newUri(context.getContentResolver(), file.getName(), uri)));
        } catch (Exception e) {
            LogHolder.LOGGER.warning("Host clipboard file not fetched: " + e);
        }
    }
}
