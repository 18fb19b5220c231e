/*
 * Launches the app twice in a row and saves a picture after each screen appears. launch builds the
 * splash activity, advances the main looper 3 s so its timer fires, then builds Activity_Master
 * from the intent the splash started. picture draws the window's decor view into an ARGB_8888
 * bitmap and writes it as PNG. NATIVE graphics mode renders real pixels, at the size set by the
 * 360×640 dp xhdpi qualifiers.
 */
package pt.LanreTra.imc_inf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (README: the start command): App from the manifest, the launcher
 * Activity_SplashScreen, its 3 s timer, then the Activity_Master it asks for. Writes a picture of
 * each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        launch("1-splash.png", "2-first-launch.png");
        // a later launch opens on the dashboard
        launch("3-splash.png", "4-dashboard.png");
    }

    private static void launch(String splashPicture, String mainPicture) throws Exception {
        Activity splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        picture(splash, splashPicture);

        // Moves the main looper forward by 3 s, so the splash timer fires and starts the next
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not launch the recorded intent by itself, so the next screen is built
        // from it.
        Activity master = Robolectric.buildActivity(Activity_Master.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        picture(master, mainPicture);
    }

    private static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; at xhdpi, 360×640 dp is about 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // A relative path, so pictures land under the directory the tests run from.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: wrote " + new File(dir, name).getAbsolutePath());
    }
}
