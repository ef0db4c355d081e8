/*
 * Runs the app headless under Robolectric with native graphics and captures its first screen. It
 * resolves the launcher activity through the package manager and drives it to the resumed, visible
 * state with frames paused. It then advances the main looper in small steps, draws the decor view
 * into a bitmap saved as a PNG, and walks the view tree to print every visible, non-empty text.
 * The qualifiers give a screen of 411 by 891 dp at xhdpi's factor of 2, so 822 by 1782 pixels.
 */
package eu.zensarix.android.routeplanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start command's host part (not a test): Robolectric creates the Application the manifest names,
 * this launches the manifest's launcher activity, lets the main looper settle, writes a PNG of the
 * screen to target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        // Null when the manifest declares no launcher activity, and then the next statement
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName returns Class<?>, so the cast to an Activity class is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Frames run only as the clock advances, so the list's endless empty-hint animation lets the
        // looper settle.
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out once it returns.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Twenty rounds of 50 ms advance the looper clock by one simulated second in total and run
        // the tasks that fall due.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time passes as well, for work done off the main looper that the simulated clock
            // does not drive.
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, and createBitmap rejects a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to app/target/start.png; texts on screen:");
        printTexts(root);
    }

    /**
     * Walks the tree depth-first in child order, so texts print top to bottom as the views are
     * nested.
     */
    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
