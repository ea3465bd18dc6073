package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/** Static helpers, and the base class of BaseMessage. */
public class ShareHelper {
    /**
     * Starts the stream's foreground notification (StreamNotificationService) for host and app. From
     * an Activity started for a host (Game), that host is kept as the pending notification host
     * (PendingKeys).
     */
    public static void share(Context context, String hostName, String appName) {
        if (context instanceof android.app.Activity) {
            android.content.Intent launch = ((android.app.Activity) context).getIntent();
            new PendingKeys(context).save(new DeviceInfo2(launch.getStringExtra("UUID"), hostName,
                    launch.getStringExtra("Host"), launch.getIntExtra("Port", 0)));
        }
        android.content.Intent intent = new android.content.Intent(context,
                com.limelight.services.StreamNotificationService.class)
                .putExtra(com.limelight.services.StreamNotificationService.EXTRA_HOST, hostName)
                .putExtra(com.limelight.services.StreamNotificationService.EXTRA_APP, appName);
        try {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (RuntimeException e) {
            // Not allowed from the background: the stream runs on without its notification.
            LogHolder.LOGGER.warning("Stream notification not started: " + e);
        }
    }

    /**
     * Gives a shown dialog the app's colours: title and message in the text colour, the buttons
     * in the button colour. Works on platform and AppCompat alert dialogs alike.
     */
    public static void styleDialog(Dialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        ThemeColors colors = UiSupport.themeColors(context);
        int[] textIds = {android.R.id.message, android.R.id.title, androidx.appcompat.R.id.alertTitle};
        for (int id : textIds) {
            TextView text = dialog.findViewById(id);
            if (text != null) {
                text.setTextColor(colors.textColor);
            }
        }
        for (int which = -3; which <= -1; which++) {
            Button button = null;
            if (dialog instanceof AlertDialog) {
                button = ((AlertDialog) dialog).getButton(which);
            } else if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
            }
            if (button != null) {
                button.setTextColor(colors.buttonColor);
            }
        }
    }

    /** A dialog's list in the app's colours: a one-pixel divider in the border colour, no fill. */
    public static void styleListView(ListView listView, Context context) {
        if (listView == null) {
            return;
        }
        ThemeColors colors = UiSupport.themeColors(context);
        listView.setDivider(new ColorDrawable(colors.borderColor));
        listView.setDividerHeight(1);
        listView.setCacheColorHint(0);
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** The forced layout, or with AUTO the host's system (Windows when it is not known). */
    public static TargetSystem resolveTargetSystem(PanelOsMode mode, PlatformType hostPlatform) {
        if (mode == PanelOsMode.MACOS) {
            return new TargetSystem(PlatformType.MACOS, mode);
        }
        if (mode == PanelOsMode.WINDOWS) {
            return new TargetSystem(PlatformType.WINDOWS, mode);
        }
        return new TargetSystem(hostPlatform != null ? hostPlatform : PlatformType.WINDOWS, PanelOsMode.AUTO);
    }
}
