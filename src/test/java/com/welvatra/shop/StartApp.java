/*
 * Runs one Robolectric test from a plain main method through JUnitCore, printing each failure's
 * trace and exiting with 0 on success and 1 otherwise. The nested test starts StubBackend before
 * the application and opens the splash screen, passing the guide if it appears. It then waits for
 * MainActivity's home tab to hold goods and a loaded product logo, prints the shown texts, and
 * draws the window into target/start.png. Native graphics mode and a fixed screen size let that
 * drawing produce real pixels at a known size.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.welvatra.shop.module.main.activity.GuideActivity;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.main.activity.SplashActivity;
import com.welvatra.shop.shopwanpan.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README: mvn -q test-compile exec:exec@start): one Robolectric run that starts
 * the stand-in backend, the application and SplashActivity, follows the app through the guide to
 * MainActivity, prints the texts of the home tab and writes its screenshot to target/start.png.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code lets a calling build step fail when the test fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The w360dp-h640dp qualifiers fix the window size the decor view is measured at, and so the
     * size of the screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Run {

        @BeforeClass
        public static void backend() {
            // before the application's onCreate, whose start-up requests go to the backend
            ShopRun.server();
        }

        @Test
        public void start() throws Exception {
            Robolectric.buildActivity(SplashActivity.class).setup();
            ShopRun.idle(2000);
            Activity screen = ShopRun.next();
            // The guide appears only when isFirstIn has not yet been stored as false; otherwise
            // the splash's next screen is MainActivity itself.
            if (screen instanceof GuideActivity) {
                System.out.println("== GuideActivity: " + ShopRun.texts(screen.getWindow().getDecorView()));
                ShopRun.click(screen.findViewById(R.id.guide_start));
                screen = ShopRun.next();
            }
            final MainActivity main = (MainActivity) screen;
            ShopRun.until(() ->
                    ((GridView) main.findViewById(R.id.gridview)).getCount() > 0);
            // The second wait holds the screenshot until the product logo has loaded, so the
            // picture does not show an empty image slot.
            ShopRun.until(() -> ((android.widget.ImageView) main.findViewById(R.id.home_view_product_logo)).getDrawable() != null);
            View decor = main.getWindow().getDecorView();
            System.out.println("== MainActivity, home tab:");
            for (String text : ShopRun.texts(decor)) {
                System.out.println("  " + text);
            }
            // The decor is measured and laid out again at its current size with EXACTLY specs, so
            // drawing uses settled bounds; it is then rendered into an ARGB_8888 bitmap of that
            // size.
            int w = decor.getWidth(), h = decor.getHeight();
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        }
    }
}
