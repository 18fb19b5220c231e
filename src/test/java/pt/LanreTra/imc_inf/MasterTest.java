/*
 * Covers the shell of Activity_Master: the first launch with its info page and terms dialog, the
 * stored flag that sends a new process to the dashboard, the drawer's screen swaps and outgoing
 * intents, the toolbar menu, back handling and the two AsyncTask helpers. State is read through
 * Robolectric shadows: the WebView's last loaded data, the dialogs shown, and the activities
 * started, each of which getNextStartedActivity hands out once.
 */
package pt.LanreTra.imc_inf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.fragment.ChildrenListFragment;
import pt.LanreTra.imc_inf.fragment.DashboardFragment;
import pt.LanreTra.imc_inf.fragment.InfoFragment;
import pt.LanreTra.imc_inf.fragment.SettingsFragment;
import pt.LanreTra.imc_inf.utils.tasks.ExemploTask;
import pt.LanreTra.imc_inf.utils.tasks.UniversalTask;
import pt.lanretra.rentcomps.utils.UtilsMarcket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.LanreTra.imc_inf.Ui.idle;
import static pt.LanreTra.imc_inf.Ui.openDashboard;
import static pt.LanreTra.imc_inf.Ui.screen;

/** First launch and info screen, drawer and options menu, background helpers. */
@RunWith(RobolectricTestRunner.class)
public class MasterTest {

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    @Test
    public void firstLaunchShowsTheInfoPageAndTermsOnceThenTheDashboard() throws Exception {
        // Launched with no extras and before the first-run flag is stored.
        Activity_Master master = launch();
        assertTrue(screen(master) instanceof InfoFragment);
        // The info page is loaded with loadDataWithBaseURL, so its HTML is read from the shadow
        // instead of from a URL.
        String html = shadowOf((WebView) master.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<TITLE>IMC Infantil : Informação</TITLE>"));
        assertTrue(html.contains(master.getString(R.string.welcome_summary)));
        assertTrue(html.contains(master.getString(R.string.welcome_content)));

        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(master.getString(R.string.termos_e_consicoes), ((TextView) terms.findViewById(android.R.id.message)).getText().toString());
        // The terms are accepted before continuing.
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        master.findViewById(R.id.bt_continue).performClick();
        idle();
        assertTrue(screen(master) instanceof DashboardFragment);

        // the stored flag: a new process opens on the dashboard, without the terms
        Statics.reset();
        assertTrue(screen(launch()) instanceof DashboardFragment);
        // One shown dialog in all: the terms from the first launch, and none from the second.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerSwapsScreensAndItsActionsSendIntentsKeepingTheCheckedScreen() {
        Activity_Master master = openDashboard();
        NavigationView nav = master.findViewById(R.id.nav_view);
        // Pairs of a drawer item and the fragment class it must show; after each one, the checked
        // item must be that same item.
        Object[][] screens = {{R.id.navigation_historico, ChildrenListFragment.class}, {R.id.navigation_info, InfoFragment.class},
                {R.id.navigation_main, DashboardFragment.class}, {R.id.navigation_config, SettingsFragment.class}};
        for (Object[] s : screens) {
            nav.getMenu().performIdentifierAction((Integer) s[0], 0);
            idle();
            assertEquals(s[1], screen(master).getClass());
            assertEquals(s[0], nav.getCheckedItem().getItemId());
        }

        // These three actions start outside activities; the send and share actions go through a
        // chooser, while more apps opens a market URI directly.
        nav.getMenu().performIdentifierAction(R.id.send_sugestao, 0);
        assertEquals(Intent.ACTION_SENDTO, chosen(shadowOf(master).getNextStartedActivity()).getAction());
        nav.getMenu().performIdentifierAction(R.id.more_apps, 0);
        assertEquals("market", shadowOf(master).getNextStartedActivity().getData().getScheme());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_SEND, chosen(shadowOf(master).getNextStartedActivity()).getAction());
        idle();
        // After the actions, the checked item and the screen are still the settings entry from the
        // end of the loop.
        assertEquals(R.id.navigation_config, nav.getCheckedItem().getItemId());
        assertTrue(screen(master) instanceof SettingsFragment);
    }

    @Test
    public void optionsMenuHandlesItsItemsAndBackClosesTheDrawerFirst() {
        Activity_Master master = openDashboard();
        Menu menu = ((Toolbar) master.findViewById(R.id.toolbar)).getMenu();
        // Three options items; the share item's id comes from UtilsMarcket, and its text starts
        // with the app's name.
        assertEquals(3, menu.size());
        menu.performIdentifierAction(UtilsMarcket.MENU_SHARE, 0);
        assertTrue(chosen(shadowOf(master).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT).startsWith("IMC Infantil "));

        DrawerLayout drawer = master.findViewById(R.id.drawer_layout);
        final List<Integer> states = new ArrayList<>();
        // Records every drawer state change that follows.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public void onDrawerStateChanged(int newState) { states.add(newState); }
        });
        // Opening without animation records no state here, so the list afterwards holds only what
        // the back press caused.
        drawer.openDrawer(GravityCompat.START, false);
        master.onBackPressed();
        // the drawer slides shut (no frames are drawn here to finish the slide) and the screen stays
        assertEquals("[" + DrawerLayout.STATE_SETTLING + "]", states.toString());
        assertFalse(master.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        // With the drawer closed, back finishes the activity.
        master.onBackPressed();
        assertTrue(master.isFinishing());
    }

    @Test
    public void backgroundTasksWorkOffTheMainThreadAndFinishOnItWithTheirProgress() {
        Activity_Master master = openDashboard();
        PausedExecutorService background = new PausedExecutorService();
        // Both tasks queue on this executor, so nothing runs until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        final List<String> calls = new ArrayList<>();
        final Thread main = Thread.currentThread();

        new UniversalTask(master, new UniversalTask.Listener() {
            // Each callback records whether it ran off the main thread (doAction, onResult) or on
            // it (onFinish).
            public void doAction() { calls.add("action:" + (Thread.currentThread() != main)); }
            public void onFinish() { calls.add("finish:" + (Thread.currentThread() == main)); }
        }).execute();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        new ExemploTask(master, ExemploTask.EX_TASK2, new ExemploTask.TaskListener() {
            public void onResult(Object result) { calls.add("result" + result + ":" + (Thread.currentThread() != main)); }
            public void onFinish() { calls.add("finish:" + (Thread.currentThread() == main)); }
        }).execute();
        Dialog progress2 = ShadowDialog.getLatestDialog();
        // Each task shows its own progress dialog as soon as it is executed.
        assertNotSame(progress, progress2);
        assertTrue(calls.isEmpty());

        background.runAll();
        // runAll runs the background parts, then idle delivers the main-thread completions in the
        // order the tasks were started.
        idle();
        assertEquals("[action:true, result2:true, finish:true, finish:true]", calls.toString());
        assertFalse(progress.isShowing());
        // Both progress dialogs are closed once their tasks finish.
        assertFalse(progress2.isShowing());
    }

    private static Activity_Master launch() {
        // A bare launch with no intent extras, idled so the first screen is in place.
        Activity_Master master = Robolectric.buildActivity(Activity_Master.class).setup().get();
        idle();
        return master;
    }

    private static Intent chosen(Intent chooser) {
        // Asserts that the intent is a chooser, then returns the intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
