package com.limelight;

import static com.limelight.StandInHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.limelight.cyberpalm.R;
import com.limelight.terminal.CyberPalmTerminalActivity;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInHost standIn;
    private AppView appView;

    /**
     * The app list as PcView opens it for the stand-in host, once the host service knows the host (among the hosts
     * that other test runs on the machine announce on loopback).
     */
    @Before
    public void openAppList() throws Exception {
        standIn = new StandInHost("Stand-in PC");
        await(() -> standIn.service().computers.stream().anyMatch(pc -> standIn.host.uuid.equals(pc.uuid) && pc.isAvailable()));
        Intent intent = new Intent(app, AppView.class).putExtra("UUID", standIn.host.uuid).putExtra("PcName", "Stand-in PC");
        appView = Robolectric.buildActivity(AppView.class, intent).setup().get();
        await(() -> grid().getChildCount() == 4);
    }

    @After
    public void stop() throws Exception {
        standIn.close();
    }

    @Test
    public void listsTheHostsAppsByNameThenTheTerminal() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            names.add(((TextView) grid().getChildAt(i).findViewById(R.id.appName)).getText().toString());
        }
        assertEquals(List.of("Desktop", "Steam Big Picture", "Stand-in Racer", "Terminal"), names);
    }

    @Test
    public void tappingAnAppStartsTheStreamWithTheHostsExtrasAndTheChosenScreenMode() throws Exception {
        appView.findViewById(R.id.appScreenModeButton).performClick();
        ViewGroup choice = (ViewGroup) ((ViewGroup) appView.findViewById(R.id.appScreenModeOverlay)).getChildAt(0);
        choice.getChildAt(3).performClick(); // the card of mode 2 (after the title)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("list_screen_combination_mode", null));

        grid().getChildAt(2).performClick();
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(Game.class.getName(), game.getComponent().getClassName());
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), game.getStringExtra("Host"));
        assertEquals(standIn.host.httpPort(), game.getIntExtra("Port", 0));
        assertEquals(standIn.host.httpsPort(), game.getIntExtra("HttpsPort", 0));
        assertEquals(standIn.service().idManager.uniqueId, game.getStringExtra("UniqueId"));
        assertEquals(3, game.getIntExtra("AppId", 0));
        assertEquals("Stand-in Racer", game.getStringExtra("AppName"));
        assertEquals("Stand-in PC", game.getStringExtra("PcName"));
        assertEquals(standIn.host.uuid, game.getStringExtra("UUID"));
        assertEquals(2, game.getIntExtra("Screen combination mode", -1));
    }

    @Test
    public void quitIsRefusedForAnotherClientsSessionAndReachesTheHostForOurs() throws Exception {
        standIn.host.runningApp = 3;
        standIn.host.runningFor = "another-device";
        View quit = appView.findViewById(R.id.appQuitButton);
        await(() -> quit.getVisibility() == View.VISIBLE);
        confirmQuit(quit);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("This session wasn't started by this device"));
        assertEquals(3, standIn.host.runningApp);

        standIn.host.runningFor = standIn.service().idManager.uniqueId;
        confirmQuit(quit);
        String quitted = appView.getString(R.string.applist_quit_success) + " Stand-in Racer";
        await(() -> quitted.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, standIn.host.runningApp);
    }

    @Test
    public void terminalSendsALineAndShowsWhatTheHostAnswers() throws Exception {
        grid().getChildAt(3).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CyberPalmTerminalActivity.class.getName(), intent.getComponent().getClassName());
        CyberPalmTerminalActivity terminal = Robolectric.buildActivity(CyberPalmTerminalActivity.class, intent).setup().get();
        TextView output = terminal.findViewById(R.id.terminalOutput);
        await(() -> output.getText().toString().contains("stand-in terminal"));
        ((TextView) terminal.findViewById(R.id.terminalInput)).setText("echo hello");
        terminal.findViewById(R.id.terminalSend).performClick();
        await(() -> output.getText().toString().contains("$ echo hello\necho hello\n"));
        ((TextView) terminal.findViewById(R.id.terminalInput)).setText("exit");
        terminal.findViewById(R.id.terminalSend).performClick();
        await(() -> output.getText().toString().endsWith(terminal.getString(R.string.terminal_ended)));
    }

    private void confirmQuit(View quit) {
        quit.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private RecyclerView grid() {
        return appView.findViewById(R.id.appRecyclerView);
    }
}
