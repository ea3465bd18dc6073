package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.limelight.ShortcutTrampoline;
import com.limelight.cyberpalm.R;

import java.util.Collections;

/**
 * Launcher shortcuts of the apps in the app lists (Android 7.1 and later): one per host app, which
 * opens that host's app list on the app (ShortcutTrampoline). Kept while the host lists the app.
 */
public final class ShortcutHelper {
    public final Context context;
    private final ShortcutManager manager;

    public ShortcutHelper(Context context) {
        this.context = context;
        this.manager = Build.VERSION.SDK_INT >= 25 ? context.getSystemService(ShortcutManager.class) : null;
    }

    private static String idOf(PcHost computer, StreamConfig app) {
        return computer.uuid + "/" + app.appId;
    }

    public void addShortcut(PcHost computer, StreamConfig app) {
        if (manager == null || computer == null || computer.uuid == null) {
            return;
        }
        String id = idOf(computer, app);
        for (ShortcutInfo existing : manager.getDynamicShortcuts()) {
            if (existing.getId().equals(id)) {
                return;
            }
        }
        // The launcher takes a limited number; the first apps listed keep theirs.
        if (manager.getDynamicShortcuts().size() >= manager.getMaxShortcutCountPerActivity()) {
            return;
        }
        Intent intent = new Intent(context, ShortcutTrampoline.class).setAction(Intent.ACTION_VIEW)
                .putExtra("UUID", computer.uuid).putExtra("PcName", computer.name)
                .putExtra("AppId", app.appId).putExtra("AppName", app.appName);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, id)
                .setShortLabel(app.appName != null && !app.appName.isEmpty() ? app.appName : String.valueOf(app.appId))
                .setLongLabel(app.appName + " (" + computer.name + ")")
                .setIcon(Icon.createWithResource(context, R.drawable.app_boxart_placeholder))
                .setIntent(intent)
                .build();
        manager.addDynamicShortcuts(Collections.singletonList(shortcut));
    }

    public void removeShortcut(PcHost computer, StreamConfig app) {
        if (manager == null || computer == null || computer.uuid == null) {
            return;
        }
        manager.removeDynamicShortcuts(Collections.singletonList(idOf(computer, app)));
    }
}
