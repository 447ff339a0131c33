package com.quadavan.movietv.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;
import stub.server.PushServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stub servers on this machine, points the app at them, and starts the app
 * under Robolectric from the manifest's launcher, or from a deep link given as the first argument
 * (a VIEW intent, as a tapped link). Prints the texts on screen and writes a PNG of it.
 */
public class AppStart {

    public static void main(String[] args) {
        ApiServer api = ApiServer.start(0);
        PushServer push = PushServer.start(0);
        System.setProperty("movietv.api", api.url());
        System.setProperty("movietv.push", push.url());
        System.setProperty("movietv.h5", api.url() + "h5/");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("start.link", args[0]);
        }
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        push.shutdown();
        api.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String link = System.getProperty("start.link");
            Intent intent = link != null
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(app.getPackageName());
            Activity activity = launch(app, intent);
            for (int hop = 0; hop < 5 && activity.isFinishing(); hop++) {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                activity = launch(app, next);
            }
            settle(4000);
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("  " + text);
            }
            File png = new File(System.getProperty("start.png", "target/screen.png"));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + png.getAbsolutePath());
        }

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
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle(500);
            return controller.get();
        }

        private static void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }

        private static void collectTexts(View view, List<String> out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    out.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), out);
                }
            }
        }
    }
}
