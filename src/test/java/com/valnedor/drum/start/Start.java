/*
 * Launches the app the way a user opens it, outside a test build's normal run. main starts a
 * StubServer on the local data folder, puts its config and info URLs into system properties, and
 * only then runs the nested Run class through JUnitCore. Run.open sets up the manifest's launcher
 * activity, taps the agreement's confirm button if the agreement is showing, and steps the looper
 * until the splash starts its next activity, which it then sets up. shot renders an activity's
 * decor view into a PNG file.
 */
package com.valnedor.drum.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.valnedor.drum.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -q test-compile exec:exec): runs the app in its host, Robolectric, as a user opens it.
 * The stand-in server serves the config and the self ads; the host creates MyApplication, the launcher
 * activity named in the manifest opens, the first-run agreement is accepted by tapping its button, and
 * each screen reached (the splash, Home) is written as a PNG under target/start. A runner, not a test.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server take any free port, so the URLs are read back from the server.
        StubServer server = StubServer.start(0, new File("stubs/server/data"));
        System.setProperty("kv.config.url", server.getUrl("/v1/config"));
        System.setProperty("selfad.url", server.getUrl("/v1/info"));
        // JUnitCore collects failures instead of throwing them, so the server is always stopped
        // and every trace is printed.
        Result result = new JUnitCore().run(Run.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h450dp-land")
    public static class Run {
        @Test
        public void open() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            Dialog agreement = ShadowDialog.getLatestDialog();
            // The agreement may not appear, so its button is tapped only when a dialog is showing.
            if (agreement != null && agreement.isShowing()) {
                agreement.findViewById(R.id.bt_confirm).performClick();
            }
            ViewGroup ad = splash.findViewById(R.id.ad_view_splash);
            // the splash is shot once its ad has been on screen for a second
            int shownAt = -1;
            Intent next = null;
            // Each round sleeps 50 ms and then idles 100 ms of looper time, for at most 300
            // rounds. The loop ends as soon as the splash starts another activity.
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // shownAt records the first round in which the ad container has a child.
                if (shownAt < 0 && ad.getChildCount() > 0) {
                    shownAt = i;
                }
                // This matches exactly one round, ten rounds after the ad first appeared, so the
                // splash is shot only once.
                if (shownAt >= 0 && i == shownAt + 10) {
                    shot(splash, "splash");
                }
                next = shadowOf(splash).getNextStartedActivity();
            }
            // If the ad never appeared, the splash is still shot once at the end.
            if (shownAt < 0) {
                shot(splash, "splash");
            }
            if (next == null) {
                throw new AssertionError("Home was not reached");
            }
            Activity home = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            ShadowLooper.idleMainLooper();
            shot(home, "home");
        }
    }

    static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the view must already be set up and
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " screen: " + file.getAbsolutePath());
    }
}
