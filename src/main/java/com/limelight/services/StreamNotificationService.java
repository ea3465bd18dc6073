package com.limelight.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/**
 * The foreground notification of a running stream ("Streaming <app> from <host>"), which also keeps
 * the process alive while the stream goes on in the background. Started by ShareHelper.share with
 * the host and app names; the intent action ACTION_STOP (Game.stopStreamNotificationService) ends it.
 * A tap brings the stream back to the front.
 */
public class StreamNotificationService extends Service {
    public static final int notificationId = 0x5157;
    public static final String CHANNEL_ID = "stream";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_APP = "app";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || ACTION_STOP.equals(intent.getAction())) {
            if (Build.VERSION.SDK_INT >= 24) {
                stopForeground(STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }
            stopSelf();
            return START_NOT_STICKY;
        }
        String host = intent.getStringExtra(EXTRA_HOST);
        String app = intent.getStringExtra(EXTRA_APP);
        Notification notification = build(this, host == null ? "" : host, app == null ? "" : app);
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(notificationId, notification);
        }
        return START_NOT_STICKY;
    }

    static Notification build(Context context, String host, String app) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.stream_notification_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent resume = new Intent(context, Game.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent tap = PendingIntent.getActivity(context, 0, resume,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(context.getString(R.string.stream_notification_title, app))
                .setContentText(context.getString(R.string.stream_notification_text, host))
                .setContentIntent(tap)
                .setOngoing(true)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
