/*
 * Runs the real start-up as a test to see what a user would see. follow() builds an activity, lets
 * its delayed work run, and keeps building whatever each activity starts. show() lays out and
 * draws the final activity into a PNG. start() chains these, optionally clicking through the
 * agreement and a tab, each step guarded so it only acts on the expected screen.
 */
package com.braronor.quickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn test -Pstart): Robolectric plays Android. It starts the manifest's
 * launcher activity (the Application class first), lets the start chain run, prints the activity
 * shown and saves a screenshot under target/. With -Dagree=true it then taps the agreement button,
 * as a user would, and follows the chain to the main screen; -Dtab=N then taps the main screen's
 * tab N.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = QuicklyApp.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, so the test starts whatever activity the app declares as
        // its entry rather than a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity shown = follow(launch);
        show(shown, "start");
        // Boolean.getBoolean reads the system property agree; the button is only clicked if the
        // splash still shows it, so a run where agreement is already stored just prints the screen
        // it reached.
        if (Boolean.getBoolean("agree") && shown instanceof SplashActivity) {
            View button = shown.findViewById(R.id.button);
            if (button != null && button.isShown()) {
                button.performClick();
                shown = follow(shown);
                show(shown, "agreed");
            }
        }
        // Null when the tab property is absent or not a number; the value is used as a child index
        // of tabLayout, so 0 is the first tab.
        Integer tab = Integer.getInteger("tab");
        if (tab != null && shown instanceof MainActivity) {
            ((ViewGroup) ((MainActivity) shown).tabLayout).getChildAt(tab).performClick();
            show(shown, "tab" + tab);
        }
    }

    /** Starts the intent's activity and every activity it starts in turn; returns the last. */
    private static Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so anything the activity starts during those is
        // already recorded.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        return follow(activity);
    }

    private static Activity follow(Activity activity) throws Exception {
        // Three seconds of virtual time lets starts posted with a delay happen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns; an intent without a component,
        // such as an implicit one, ends the chain at the current activity.
        return next != null && next.getComponent() != null ? follow(next) : activity;
    }

    private static void show(Activity activity, String name) throws Exception {
        // One more second lets posted animations and layout settle before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Showing: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        // The xxhdpi qualifier gives a density of 3, so the configured 411 by 891 dp screen is
        // 1233 by 2673 pixels.
        int width = 411 * 3, height = 891 * 3;
        // The decor view is measured and laid out by hand at exactly that size, so the bitmap
        // holds the whole screen whatever size the test window had.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels rather than an empty bitmap.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist, as it does in a Maven build.
        File file = new File("target", "screenshot-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
