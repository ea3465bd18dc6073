package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.HttpUrl;

/**
 * Fetches the poster of the app being connected to from its host (url: where the host's server was
 * reached), scales it to width, keeps it in PosterCache and shows it on the connecting overlay.
 * Started by ActionTask 9 on a cache miss; a failed fetch leaves the overlay without a poster.
 */
public final class OverlayPosterLoader implements Runnable {
    public final Context context;
    public final String url;
    public final int appId;
    public final int width;
    public final PcHost host;
    public final StreamConfig app;
    public final ConnectionWaiter waiter;

    public OverlayPosterLoader(Context context, String url, int appId, int width, PcHost host, StreamConfig app,
                               ConnectionWaiter waiter) {
        this.context = context;
        this.url = url;
        this.appId = appId;
        this.width = width;
        this.host = host;
        this.app = app;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        try {
            HostConnection connection = new HostConnection(host.activeAddress, host.port, new IdentityManager(context).uniqueId, "",
                    host.serverCert, new ClientCryptoProvider(context));
            byte[] art;
            try {
                art = connection.getAppAsset(HttpUrl.get(url), appId);
            } finally {
                connection.close();
            }
            Bitmap decoded = BitmapFactory.decodeByteArray(art, 0, art.length);
            if (decoded == null) {
                return;
            }
            Bitmap poster = decoded.getWidth() <= width ? decoded
                    : Bitmap.createScaledBitmap(decoded, width, Math.max(1, decoded.getHeight() * width / decoded.getWidth()), true);
            PosterCache.instance.getValue().bitmaps.put(PosterCache.cacheKey(host, app), poster);
            waiter.activity.runOnUiThread(() -> waiter.showPoster(poster));
        } catch (Exception e) {
            if (!(e instanceof IOException) && !(e instanceof IllegalArgumentException)) {
                throw e;
            }
            LogHolder.LOGGER.info("No poster for " + app + ": " + e);
        }
    }
}
