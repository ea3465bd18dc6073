package com.limelight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.SwitchedTask;

/**
 * Where a launcher shortcut of an app lands (ShortcutHelper): opens the host's app list with that
 * app to be selected, then closes itself once the window is up (SwitchedTask 9).
 */
public class ShortcutTrampoline extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent shortcut = getIntent();
        String uuid = shortcut.getStringExtra("UUID");
        if (uuid != null) {
            Intent appList = new Intent(this, AppView.class)
                    .putExtra(AppView.EXTRA_UUID, uuid)
                    .putExtra(AppView.EXTRA_NAME, shortcut.getStringExtra("PcName"))
                    .putExtra(AppView.EXTRA_SELECT_APP_ID, shortcut.getIntExtra("AppId", 0))
                    .putExtra(AppView.EXTRA_SELECT_APP_NAME, shortcut.getStringExtra("AppName"));
            startActivity(appList);
        }
        getWindow().getDecorView().post(new SwitchedTask(9, this));
    }
}
