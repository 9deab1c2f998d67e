/*
 * Boots the app under Robolectric and saves a PNG of its first screen. The launcher activity is
 * found through the package manager, taken through its lifecycle, and given two seconds of
 * simulated main-looper time. Then its window, with any dialog still showing on top, is drawn into
 * one bitmap and written out. The test has no assertions, so it fails only when one of these steps
 * throws.
 */
package com.seldebex.box;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its Android host: boots AppApplication from the manifest,
 * launches the LAUNCHER activity, runs the main looper for a while and saves a screenshot of the
 * screen (a showing dialog drawn over the activity) to target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app, so launcher activities of other packages do not
        // match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first LAUNCHER entry is used; if there is none, get(0) throws and the test fails.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // idleFor moves the paused main looper's clock ahead and runs the tasks, including delayed
        // ones, that fall due within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        // Math.max keeps each size at least 1, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The latest dialog may already be dismissed, which is why it is drawn only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // The dialog is drawn centred on the screen: a 1080x1920 screen and a 600x400 dialog
            // shift the canvas by 240 and 760.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws and the test fails.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName()
                + "; screenshot: " + png.getAbsolutePath());
    }
}
