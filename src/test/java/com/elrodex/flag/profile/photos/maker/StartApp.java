/*
 * Finds the launcher activity from the package manager's launch intent rather than a fixed class,
 * and runs it through setup. It then draws the activity's decor view into a bitmap and writes that
 * bitmap as target/start.png.
 */
package com.elrodex.flag.profile.photos.maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the start (README: mvn -B test -Dtest=StartApp), kept out of the suite by its
 * name: starts the manifest's launcher activity as Android would and saves what its window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View window = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Relative to the working directory, then made absolute so the printed path can be opened
        // as is.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app's start screen: " + file);
    }
}
