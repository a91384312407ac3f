/*
 * Runs the app once under Robolectric as a launcher start and reports where it ends up. It starts
 * the local backend and places the device through AppHost, then follows the splash screen's chain
 * of activities. At the end it lists the visible fragments and draws the window into a PNG; native
 * graphics mode makes that drawing produce real pixels.
 */
package nl.selsaren.gohere;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import nl.selsaren.gohere.ui.splash.SplashActivity;

/**
 * The start (README): the app in Robolectric, its host. Starts the backend stand-in, places the
 * device, launches the launcher activity as Android would, follows it until it settles, prints the
 * screen it reached and writes a screenshot of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHost.backend();
        AppHost.placeDevice();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Each hop of the chain gets up to 5000 ms, and the returned activity is the first that
        // starts no other in that time.
        Activity screen = AppHost.follow(AppHost.launch(SplashActivity.class, launcher).get(), 5000);
        // Two more seconds let loads that finish after the last hop reach the screen before it is
        // drawn.
        AppHost.settle(2000);

        StringBuilder shown = new StringBuilder("Screen reached: " + screen.getClass().getName());
        if (screen instanceof FragmentActivity) {
            // Only fragments held by the support manager are listed; a plain Activity prints just
            // its class name.
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // a pager's neighbouring pages are added too, but not visible to the user
                if (fragment.isVisible() && fragment.getUserVisibleHint()) {
                    shown.append("\n  showing ").append(fragment.getClass().getName());
                }
            }
        }
        View decor = screen.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, which an unmeasured decor view has; the
        // floor of 1 still yields a one-pixel image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Drawing the decor view captures the window's whole view tree.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot open.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(shown + "\nScreenshot: " + file.getAbsolutePath());
    }
}
