package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Random;

/**
 * The overlay shown over the stream while it connects: title, message, the stage now starting, a
 * tip, and the app's poster from the host. Shown by ActionTask 9, updated by DispatchRunnable 20
 * and 21, hidden by ActionTask 2 or when the first frame shows (cancel).
 */
public final class ConnectionWaiter {
    public final Game activity;
    public final StreamConfig streamConfig;
    /** The host the stream comes from, for its poster; null when the launch did not say. */
    public final PcHost host;
    public final ViewGroup container;
    public final FrameLayout overlayView;
    public final ImageView backgroundView;
    public final ImageView posterView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView statusView;
    public final TextView tipView;
    public final String[] tips;
    public final Random random = new Random();
    /** Whatever the caller hangs on the overlay (Game: the host's identity). */
    public Object attachment;
    public boolean shown;
    /** False once the overlay was cancelled; late updates are then ignored. */
    public boolean active = true;

    public ConnectionWaiter(Game activity, StreamConfig streamConfig) {
        this.activity = activity;
        this.streamConfig = streamConfig;
        this.host = hostOf(activity);
        this.container = activity.findViewById(android.R.id.content);
        this.tips = activity.getResources().getStringArray(R.array.conn_tips);

        overlayView = new FrameLayout(activity);
        overlayView.setBackground(new ColorDrawable(Color.rgb(16, 18, 24)));
        overlayView.setClickable(true);
        overlayView.setVisibility(View.GONE);
        backgroundView = new ImageView(activity);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundView.setAlpha(0.35f);
        overlayView.addView(backgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(24);
        column.setPadding(pad, pad, pad, pad);
        posterView = new ImageView(activity);
        posterView.setAdjustViewBounds(true);
        posterView.setVisibility(View.GONE);
        column.addView(posterView, new LinearLayout.LayoutParams(dp(160), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = text(22, Color.WHITE);
        subtitleView = text(15, Color.rgb(200, 204, 214));
        statusView = text(14, Color.rgb(120, 200, 255));
        tipView = text(13, Color.rgb(160, 166, 180));
        column.addView(titleView);
        column.addView(subtitleView);
        column.addView(statusView);
        column.addView(tipView);
        overlayView.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(6), 0, 0);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /** The host as the launching Intent names it: address, HTTPS port, id and certificate. */
    private static PcHost hostOf(Game activity) {
        String address = activity.getIntent().getStringExtra("Host");
        String uuid = activity.getIntent().getStringExtra("UUID");
        if (address == null || uuid == null) {
            return null;
        }
        PcHost host = new PcHost();
        host.uuid = uuid;
        host.name = activity.getIntent().getStringExtra("PcName");
        host.activeAddress = new HostAddress(address, activity.getIntent().getIntExtra("Port", 47989));
        host.port = activity.getIntent().getIntExtra("HttpsPort", 0);
        byte[] cert = activity.getIntent().getByteArrayExtra("ServerCert");
        if (cert != null) {
            try {
                host.serverCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(cert));
            } catch (Exception e) {
                host.serverCert = null;
            }
        }
        host.baseUrl = new HostConnection(host.activeAddress, host.port, "", "", host.serverCert, null)
                .baseUrl(true).toString();
        return host;
    }

    public void showPoster(Bitmap poster) {
        if (!active) {
            return;
        }
        posterView.setImageBitmap(poster);
        posterView.setVisibility(View.VISIBLE);
        showBackground(poster);
    }

    public void showBackground(Bitmap background) {
        if (active) {
            backgroundView.setImageBitmap(background);
        }
    }

    /** Hides the overlay; it can be shown again. */
    public void hide() {
        overlayView.setVisibility(View.GONE);
        shown = false;
    }

    /** The connection is done with the overlay: it goes away and ignores later updates. */
    public void cancel() {
        active = false;
        hide();
    }

    /** Cancels the overlay and takes it off the screen. */
    public void dismiss() {
        cancel();
        ViewGroup parent = (ViewGroup) overlayView.getParent();
        if (parent != null) {
            parent.removeView(overlayView);
        }
    }
}
