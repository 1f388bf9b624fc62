/*
 * Runs the program once outside the test suite. main serves stubs/feed on the port named by the
 * http.proxyPort system property and runs Run under JUnitCore, so Robolectric sets up the Android
 * environment. It then prints any failure traces and exits with 0 on success and 1 otherwise.
 * Run.start builds MainActivity as the launcher would and idles for about three seconds so the
 * feed can answer. It then registers and starts a WatchHost for a SmartWatch 2, prints the visible
 * phone texts, any dialog showing over them and the watch's texts, and saves the phone screen to
 * target/phone.png.
 */
package com.calderio.sony.watch.evernote;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import feedhost.FeedServer;

/**
 * Starts the program under Robolectric as the phone's launcher and the SmartConnect host would:
 * the vendor feed stand-in, MainActivity, and the watch control on a SmartWatch 2. It prints what
 * the phone and the watch show and saves both screens as PNG files under target/.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        // The port is read from http.proxyPort, so requests sent through the proxy settings reach
        // this server.
        FeedServer feed = FeedServer.start(Integer.getInteger("http.proxyPort"), new File("stubs/feed"));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The server is stopped before System.exit ends the JVM.
        feed.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void start() throws Exception {
            MainActivity phone = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Thirty rounds of idling plus 100 ms sleeps give background feed requests about three
            // seconds to finish and post their results.
            for (int i = 0; i < 30; i++) {
                WatchHost.idle();
                Thread.sleep(100);
            }
            WatchHost watch = new WatchHost(WatchHost.SMARTWATCH_2);
            watch.register();
            watch.start();

            System.out.println("Phone screen:");
            View window = phone.getWindow().getDecorView();
            print(window);
            save(window, "target/phone.png");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog over it:");
                print(dialog.getWindow().getDecorView());
            }
            System.out.println("Watch screen (SmartWatch 2, saved as " + System.getProperty("watch.screen") + "):");
            for (String text : watch.texts()) {
                System.out.println("  " + text);
            }
        }

        static void print(View view) {
            List<String> texts = new ArrayList<String>();
            texts(view, texts);
            for (String text : texts) {
                System.out.println("  " + text);
            }
        }

        static void texts(View view, List<String> texts) {
            // A hidden view skips its whole subtree, and empty TextViews add nothing.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        static void save(View view, String path) throws Exception {
            // The bitmap takes the view's laid-out size; Bitmap.createBitmap rejects a zero width
            // or height, so the view must have been laid out.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(path)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
