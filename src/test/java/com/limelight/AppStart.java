package com.limelight;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.limelight.cyberpalm.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, which stands in for the Android host: starts the stand-in host PC (stubs/host)
 * with discovery pointed at loopback, launches the manifest's MAIN/LAUNCHER Activity as Android would, then goes
 * through STEPS as a user would, writing a screenshot of each screen to target/screens/.
 * Run by `mvn -q test -Pstart` (README), not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** One screen of the start: what it shows once ready (then the screenshot), and what the user does there. */
    record Step(Class<? extends Activity> screen, Predicate<Activity> ready, Consumer<Activity> act) {
    }

    /** The screens in order; each act opens the next screen. Extend the start by adding steps. */
    static final List<Step> STEPS = List.of(
            // The PC list shows the stand-in host online; tap it.
            new Step(PcView.class, pc -> text(pc, R.id.pcState).equals(pc.getString(R.string.pcview_state_online)),
                    pc -> StandInHost.tap(((GridView) pc.findViewById(R.id.pcGrid)).getChildAt(0))),
            // Its app list shows the host's apps.
            new Step(AppView.class, apps -> ((RecyclerView) apps.findViewById(R.id.appRecyclerView)).getChildCount() > 1,
                    null));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no MAIN/LAUNCHER Activity in the manifest", launcher);
        try (StandInHost host = new StandInHost("Stand-in PC")) {
            Intent intent = launch.setClassName(app, launcher.activityInfo.name);
            for (int screen = 1; screen <= STEPS.size(); screen++) {
                Step step = STEPS.get(screen - 1);
                assertNotNull("no screen opened for " + step.screen.getSimpleName(), intent);
                assertEquals(step.screen.getName(), intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(step.screen, intent).setup().get();
                StandInHost.await(() -> step.ready.test(activity));
                screenshot(activity, String.format("%02d-%s.png", screen, step.screen.getSimpleName()));
                if (step.act != null) {
                    step.act.accept(activity);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name);
    }
}
