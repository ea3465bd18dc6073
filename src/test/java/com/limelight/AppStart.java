package com.limelight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.ReleaseServerStandIn;
import standin.ShadowMoonBridge;

import static com.limelight.StandInHost.tap;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, which stands in for the Android host: starts the stand-in host PC and release
 * server (stubs/host) on loopback, launches the manifest's MAIN/LAUNCHER Activity as Android would, then goes through
 * STEPS as a user would, writing a screenshot of each screen to target/screens/.
 * Run by `mvn -q test -Pstart` (README), not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land") // a phone held sideways, as for a stream
public class AppStart {

    /**
     * One screen of the start, on the top Activity: the window it shows once ready (null before; then the screenshot,
     * unless the step has no name: a screen seen before), and what the user does there. A screen of this app that
     * the act starts opens on top; an Activity that it finishes closes, and the one beneath comes back.
     */
    record Step(String name, Function<Activity, View> shows, Consumer<Activity> act) {
    }

    /** A step on the top Activity's own window, ready once ready holds. */
    static Step screen(String name, Predicate<Activity> ready, Consumer<Activity> act) {
        return new Step(name, a -> ready.test(a) ? a.getWindow().getDecorView() : null, act);
    }

    static final List<Step> STEPS = List.of(
            // The PC list shows the stand-in host online; tap it.
            screen("PcView", AppStart::online, pc -> tap(((GridView) pc.findViewById(R.id.pcGrid)).getChildAt(0))),
            // Its app list shows the host's apps and the terminal; tap the first app.
            screen("AppView", apps -> grid(apps).getChildCount() == 4, apps -> grid(apps).getChildAt(0).performClick()),
            // The stream after its first frames, with the performance overlay; tap the float ball.
            screen("Game", game -> ((Game) game).connectionUi == null && ShadowMoonBridge.framesSubmitted() > 5,
                    game -> tap(((Game) game).getFloatBallHandler().floatBall.view)),
            // The float-ball menu's window; leave the stream from it.
            new Step("Game-menu", game -> visible(menu(game)), game -> tapText(menu(game), R.string.float_ball_exit)),
            // Back on the app list, the app still running on the host; tap the terminal tile.
            screen("AppView", apps -> visible(apps.findViewById(R.id.appQuitButton)) != null,
                    apps -> grid(apps).getChildAt(3).performClick()),
            // The host terminal's session opens; send a line, which the host echoes; then back to the PC list.
            screen(null, t -> text(t, R.id.terminalOutput).contains("stand-in terminal"), t -> {
                ((TextView) t.findViewById(R.id.terminalInput)).setText("echo hello");
                t.findViewById(R.id.terminalSend).performClick();
            }),
            screen("Terminal", t -> text(t, R.id.terminalOutput).contains("$ echo hello\necho hello\n"), Activity::onBackPressed),
            screen(null, apps -> true, apps -> apps.findViewById(R.id.appBackButton).performClick()),
            // The settings screen at its Input tab; its keyboard-to-gamepad mapping entry opens the mapping screen.
            screen(null, AppStart::online, pc -> pc.findViewById(R.id.pcSettingsButton).performClick()),
            screen(null, settings -> list(settings) != null, settings -> tapText(settings.getWindow().getDecorView(), R.string.category_input)),
            screen("StreamSettings", settings -> mappingEntry(settings) != null, settings -> mappingEntry(settings).performClick()),
            screen("GamepadMapping", mapping -> true, Activity::onBackPressed),
            screen(null, settings -> true, Activity::onBackPressed),
            // About, whose update check finds the release stand-in's newer release and offers it; not now.
            screen(null, AppStart::online, pc -> pc.findViewById(R.id.pcAboutButton).performClick()),
            new Step("About", pc -> dialog(R.id.aboutUpdateCheck), pc -> dialog(R.id.aboutUpdateCheck).findViewById(R.id.aboutUpdateCheck).performClick()),
            new Step("Update", pc -> dialog(R.id.update_available_version), pc -> dialogButton(AlertDialog.BUTTON_NEGATIVE)),
            // The EasyTier dialog with its config; cancel.
            screen(null, pc -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), pc -> pc.findViewById(R.id.pcEasyTierButton).performClick()),
            new Step("EasyTier", pc -> dialog(R.id.easytier_network_name), pc -> dialogButton(AlertDialog.BUTTON_NEGATIVE)));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no MAIN/LAUNCHER Activity in the manifest", launcher);
        ReleaseServerStandIn releases = new ReleaseServerStandIn(Files.createTempDirectory("releases").toFile(), "1.06.2", 405).start();
        // The user's settings: the stream's performance overlay on; updates from the release stand-in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkbox_enable_perf_overlay", true)
                .putString("update_manifest_url", releases.manifestUrl()).commit();
        StandInHost.addDecoder();
        try (StandInHost host = new StandInHost("Stand-in PC")) {
            Deque<ActivityController<? extends Activity>> open = new ArrayDeque<>();
            open.push(Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                    launch.setClassName(app, launcher.activityInfo.name)).setup());
            int shots = 0;
            for (Step step : STEPS) {
                Activity top = open.peek().get();
                View[] window = new View[1];
                StandInHost.await(() -> (window[0] = step.shows.apply(top)) != null);
                if (step.name != null) {
                    screenshot(window[0], String.format("%02d-%s.png", ++shots, step.name));
                }
                step.act.accept(top);
                shadowOf(Looper.getMainLooper()).idle();
                follow(app, open);
            }
            while (!open.isEmpty()) {
                open.pop().pause().stop().destroy();
            }
        } finally {
            releases.stop();
        }
    }

    /** The Activities the user's act finished close (the one beneath comes back); one of this app it started opens. */
    private static void follow(Application app, Deque<ActivityController<? extends Activity>> open) throws Exception {
        while (open.peek().get().isFinishing()) {
            ActivityController<? extends Activity> closed = open.pop().pause();
            open.peek().restart().resume();
            closed.stop().destroy();
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                ActivityController<? extends Activity> below = open.peek().pause();
                open.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                below.stop();
            } // else a system screen (the VPN consent EasyTier asks for): not this app's
        }
    }

    private static boolean online(Activity pc) {
        View tile = ((GridView) pc.findViewById(R.id.pcGrid)).getChildAt(0);
        return tile != null && text(tile, R.id.pcState).startsWith(pc.getString(R.string.pcview_state_online));
    }

    private static RecyclerView grid(Activity apps) {
        return apps.findViewById(R.id.appRecyclerView);
    }

    private static RecyclerView list(Activity settings) {
        StreamSettings.SettingsFragment fragment = (StreamSettings.SettingsFragment)
                ((StreamSettings) settings).getSupportFragmentManager().findFragmentById(R.id.preference_container);
        return fragment == null ? null : fragment.getListView();
    }

    /** The settings list's keyboard-to-gamepad mapping entry while it shows. */
    private static View mappingEntry(Activity settings) {
        RecyclerView list = list(settings);
        RecyclerView.ViewHolder entry = list.findViewHolderForAdapterPosition(((PreferenceGroup.PreferencePositionCallback)
                list.getAdapter()).getPreferenceAdapterPosition("pref_keyboard_gamepad_mapping"));
        return entry == null ? null : visible(entry.itemView);
    }

    private static View menu(Activity game) {
        return ((Game) game).getFloatBallHandler().dialogHolder.menuView;
    }

    private static View visible(View view) {
        return view != null && view.isShown() ? view : null;
    }

    /** The window of the latest dialog while it shows the view id. */
    private static View dialog(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = dialog == null ? null : visible(dialog.findViewById(id));
        return view == null ? null : view.getRootView();
    }

    private static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    /** Taps the view under root that shows the string, where it takes taps. */
    private static void tapText(View root, int string) {
        View view = find(root, root.getResources().getString(string));
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view under root that shows text. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void screenshot(View window, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name);
    }
}
