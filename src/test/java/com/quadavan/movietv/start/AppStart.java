/*
 * Starts the app under Robolectric from a command line, without a device. main copies a link
 * argument into the start.link property and runs the Screen test through JUnitCore. It prints each
 * failure trace and exits with 0 on success or 1 on failure. Screen launches the activity for the
 * link or the launcher, follows any chain of activities that finish at once, and prints the
 * screen's texts. It then draws the decor view into a PNG.
 */
package com.quadavan.movietv.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.quadavan.movietv.AppTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;



/**
 * The start: runs the stub servers on this machine, points the app at them, and starts the app
 * under Robolectric from the manifest's launcher, or from a deep link given as the first argument
 * or as -Dstart.link
 * (a VIEW intent, as a tapped link). Prints the texts on screen and writes a PNG of it.
 */
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            // A link given as an argument replaces any start.link set with -D.
            System.setProperty("start.link", args[0]);
        }
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics make the draw into a Bitmap produce real pixels for the PNG.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen extends AppTest {

        @Test
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String link = System.getProperty("start.link");
            Intent intent = link != null
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // Limits intent resolution to this app's own activities.
            intent.setPackage(app.getPackageName());
            Activity activity = launch(app, intent);
            // An activity that finishes at once, such as one that only forwards, is replaced by
            // the next one it started, for at most five hops.
            for (int hop = 0; hop < 5 && activity.isFinishing(); hop++) {
                Intent next = nextStarted();
                if (next == null) {
                    break;
                }
                activity = launch(app, next);
            }
            // Four simulated seconds let the screen load its data before the texts and pixels are
            // read.
            settle(4000);
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            for (String text : texts(root)) {
                System.out.println("  " + text);
            }
            // The output path defaults to target/screen.png and can be set with -Dstart.png.
            File png = new File(System.getProperty("start.png", "target/screen.png"));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + png.getAbsolutePath());
        }

        /**
         * An intent that names its component is used as it is; any other is resolved through the
         * package manager to the activity that would handle it.
         */
        private static Activity launch(Application app, Intent intent) throws Exception {
            String name;
            if (intent.getComponent() != null) {
                name = intent.getComponent().getClassName();
            } else {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                name = info.activityInfo.name;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // Hands off to the launch(Class, Intent) that Screen inherits, with the class loaded
            // by name.
            return launch(type, intent);
        }
    }
}
