package com.seltetra.theme_keyboard;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.seltetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.ThemeStoreServer;

/**
 * Starts the app as Android would, from its manifest: the Application, then the launcher activity,
 * through the privacy consent to the home screen, against the theme-store stand-in on this machine.
 * Writes a PNG of each screen under target/screens and prints each activity's name. Run alone:
 * mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RunApp {

    private static void png(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void run() throws IOException {
        ThemeStoreServer.startShared();
        // One storage root as on a phone: Download lies inside external storage, the FileProvider's
        // external-path root, so downloaded wallpapers can be set and shared.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        System.out.println("activity: " + splash.getClass().getName());
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        png(splash.getWindow().getDecorView(), "1-splash");
        Dialog consent = ShadowDialog.getLatestDialog();
        png(consent.getWindow().getDecorView(), "2-privacy");
        ((ViewGroup) consent.findViewById(R.id.agree_layout)).getChildAt(0).performClick();

        Intent next = Waits.nextStarted(splash);
        Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("activity: " + home.getClass().getName());
        long end = System.currentTimeMillis() + 3000;
        Waits.until(() -> System.currentTimeMillis() > end);
        png(home.getWindow().getDecorView(), "3-home");
    }
}
