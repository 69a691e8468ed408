/*
 * Runs the app from a cold start under Robolectric on a fixed 360x640 dp xhdpi screen with native
 * graphics. start() builds each activity from the intent the previous screen fired and stops once
 * ten seconds pass with no new start, so the last screen built is the one reached. It then reports
 * whether the config reached the session, prints the visible texts and renders the decor view to a
 * PNG.
 */
package com.soldelor.bandhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.server.BandhuServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: `mvn -q test -Dtest=AppRun`. Starts the stand-in server, launches the app as the phone does
 * (BandhuApp from the manifest, then the launcher activity), lets the main looper run past the splash,
 * prints each activity started and the texts of the screen reached, and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, so requests made while a screen is
        // set up find it listening.
        BandhuServer.start();
        TestSupport.startProcess();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // setup() drives the activity through create, start, post-create, resume and visible
            // before the looper is run for the next start.
            screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("started: " + screen.getClass().getName());
            intent = nextStartedActivity(app);
        }
        System.out.println("config in the session: "
                + (new SessionManager<>(app).getConfigDetails() != null ? "stored" : "none"));
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView(), "  ");
        writePng(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Loads the activity class named by the intent's explicit component.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper (the splash waits 3 s, replies arrive on it) until a screen starts another, or 10 s pass. */
    private static Intent nextStartedActivity(Application app) throws InterruptedException {
        // 200 rounds of 50 ms add up to 10 s of looper time; the real 50 ms sleep in each round
        // gives background network threads time to post their replies.
        for (int i = 0; i < 200; i++) {
            // idleFor advances the paused looper's clock and runs any delayed posts that fall due,
            // so a 3 s delay fires in round 60 (60 × 50 ms).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, and every line gets the same indent, so the output is
        // a flat list, not a tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void writePng(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Sized to the decor view's laid-out size; at xhdpi (2 px per dp), a window filling the
        // 360x640 dp screen gives a 720x1280 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens and any missing parents, relative to the working directory; it
        // returns false when they already exist, and that result is ignored.
        dir.mkdirs();
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getPath());
    }
}
