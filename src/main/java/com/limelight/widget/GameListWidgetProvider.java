package com.limelight.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.limelight.PcView;
import com.limelight.cyberpalm.R;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.StreamConfig;
import unnamed.TargetModeParser;

/**
 * Home-screen widget with the apps of the host whose app list was fetched last (DeferredTask 0
 * sends ACTION_REFRESH_WIDGET with its uuid after saving the list to cacheDir/applist/uuid).
 * A tap opens the PC list.
 */
public class GameListWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_REFRESH_WIDGET = "com.limelight.widget.ACTION_REFRESH_WIDGET";
    public static final String EXTRA_COMPUTER_UUID = "com.limelight.widget.EXTRA_COMPUTER_UUID";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REFRESH_WIDGET.equals(intent.getAction())) {
            String uuid = intent.getStringExtra(EXTRA_COMPUTER_UUID);
            if (uuid != null) {
                context.getSharedPreferences("game_list_widget", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, GameListWidgetProvider.class)));
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        String uuid = context.getSharedPreferences("game_list_widget", Context.MODE_PRIVATE).getString("uuid", null);
        List<String> names = new ArrayList<>();
        File cached = uuid == null ? null : new File(new File(context.getCacheDir(), "applist"), uuid);
        if (cached != null && cached.isFile()) {
            try {
                String list = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
                for (StreamConfig app : TargetModeParser.parseAppList(new StringReader(list))) {
                    names.add(app.appName);
                }
            } catch (Exception e) {
                names.clear();
            }
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_game_list);
        views.setTextViewText(R.id.widgetApps, names.isEmpty() ? context.getString(R.string.widget_game_list_empty) : String.join("\n", names));
        views.setOnClickPendingIntent(R.id.widgetApps, PendingIntent.getActivity(context, 0, new Intent(context, PcView.class),
                PendingIntent.FLAG_IMMUTABLE));
        for (int id : widgetIds) {
            manager.updateAppWidget(id, views);
        }
    }
}
