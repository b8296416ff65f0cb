/*
 * Starts the app the way a launcher would: the launcher activity is found through the package
 * manager and taken through Robolectric's full setup. The code waits until the update line shows
 * the result of the first refresh, prints the screen's text, then draws the whole window into a
 * bitmap and writes it out as a PNG.
 */
package com.obtelio.mmcurrency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test run): opens the manifest's launcher activity under Robolectric,
 * lets the first refresh answer, prints the update line and each row, and saves the home screen as
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage names the manifest's MAIN/LAUNCHER activity; the later cast to
        // HomeActivity fails if the launcher is any other activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final HomeActivity home = (HomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Unlike startHome, this leaves queued requests alone. The wait also ends on a failed
        // refresh, since the update line then shows "Update At : NO UPDATE".
        TestSupport.waitFor(() -> home.update.getText().toString().startsWith("Update At : "));

        System.out.println(home.update.getText());
        for (String row : TestSupport.rows(home))
            System.out.println(row);
        View screen = home.getWindow().getDecorView();
        // Native graphics mode makes draw render real pixels; the bitmap is the size of the
        // laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist. try-with-resources closes the file even when
        // compress throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }
}
