/*
 * A Robolectric run that moves from SplashActivity to HomeActivity by hand. Robolectric records
 * started activities, so each next activity is built from the recorded intent. The main looper is
 * advanced explicitly: past the splash delay first, then in steps until the menu has rows or 30 s
 * of real time pass. The result is printed and drawn into a bitmap.
 */
package com.ixdeno.cruisingoffduty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host would, with the backend up (README): SplashActivity from the launcher
 * intent, the manifest's permissions granted as an install grants them, then the HomeActivity it
 * opens. Once the menu has come from the backend it prints the home screen and saves it as
 * target/home.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission names come from the package's requested list, so any permission the
        // manifest adds is granted too.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 2 s of looper time covers SplashActivity's 1500 ms postDelayed, so its Runnable has run
        // and asked for HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric records the intent instead of launching it; the recorded intent keeps any
        // extras the splash copied in.
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        // Wall-clock deadline, because the backend answers outside the looper's virtual clock.
        // Each pass idles the looper 100 ms so posted results run, then sleeps 50 ms of real time.
        long deadline = System.currentTimeMillis() + 30000;
        while ((menu.getAdapter() == null || menu.getAdapter().getCount() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // One more second of looper time lets the filled adapter's rows lay out before they are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Home screen: " + ((TextView) home.findViewById(R.id.tvTitleBar)).getText());
        for (int i = 0; i < menu.getCount(); i++) {
            // getChildAt returns only rows that have views, so a row without one prints an empty
            // title.
            View row = menu.getChildAt(i);
            System.out.println("  menu: " + (row == null ? "" : ((TextView) row.findViewById(R.id.tv_title)).getText()));
        }
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's size; at mdpi one dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }
}
