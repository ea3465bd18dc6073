package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.limelight.AppView;
import com.limelight.cyberpalm.R;

/**
 * Posts a notification naming a host (shown once notifications are allowed: Game, after the
 * permission request): its name and address, and a tap opens the host's app list.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void show(Context context, String channelId, String uuid, String hostName, String address, int port) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.host_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, AppView.class)
                .putExtra(AppView.EXTRA_UUID, uuid)
                .putExtra(AppView.EXTRA_NAME, hostName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(context, uuid.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(uuid.hashCode(), builder.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setContentTitle(hostName)
                .setContentText(context.getString(R.string.host_notification_text, address, port))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
