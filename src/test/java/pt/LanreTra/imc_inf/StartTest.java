/*
 * Drives the launch path under Robolectric. The splash screen is built, the first-launch
 * preference is written false, and the main looper is advanced in virtual time to show that
 * Activity_Master starts at 3000 ms and not at 2900 ms. The captured intent then builds
 * Activity_Master, whose content slot must hold a DashboardFragment with the ll_firt_time view
 * visible.
 */
package pt.LanreTra.imc_inf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.fragment.DashboardFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    @Test
    public void splashOpensMasterAfterThreeSecondsWithTheDashboard() {
        Activity splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        AppPreferencias.getInstance(splash).firstTimeOpenApp(false);

        // Only tasks due within 2900 ms of virtual time run, so nothing may have started yet; the
        // next 100 ms bring the total to 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getNextStartedActivity removes the intent it returns, unlike the peek above.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Master.class.getName(), next.getComponent().getClassName());

        Activity_Master master = Robolectric.buildActivity(Activity_Master.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(master.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, master.findViewById(R.id.ll_firt_time).getVisibility());
    }
}
