/*
 * Tests the dashboard screen of Activity_Master: the children count block, the overdue and
 * high-percentile strips of cards, the tip pager, the FAB menu and the rate prompt. Children and
 * measurements are seeded straight into the DAOs, then the dashboard is launched and its views are
 * read back. AsyncTasks go to a paused executor, so launchDashboard has to run that queue and then
 * idle the main looper before the views hold data. Navigation helpers come from Ui, and the child
 * and measurement helpers come from ReminderTest.
 */
package pt.LanreTra.imc_inf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.ChildrenListFragment;
import pt.LanreTra.imc_inf.fragment.DashboardFragment;
import pt.LanreTra.imc_inf.fragment.InfoFragment;
import pt.LanreTra.imc_inf.fragment.MeasuermentListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.LanreTra.imc_inf.Ui.idle;
import static pt.LanreTra.imc_inf.Ui.openDashboard;
import static pt.LanreTra.imc_inf.Ui.screen;

/** The dashboard's blocks, strips, tips and FAB menu. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Milliseconds in a day; the long literal keeps the whole product in long arithmetic, and so
     * does daysAgo * DAY: 40 days is 3,456,000,000 ms, which is above the int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Tasks sent to this executor wait until runAll() is called, so the test chooses when
     * background work happens.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // Routes AsyncTask work for this test to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @Test
    public void stripsShowOverdueAndHighPercentileChildrenWithTheirLineAndOpenThem() {
        // Last measurements: Ana 40 days ago at P95, Rui 29 days ago at P85, Eva 30 days ago at
        // P84, plus a 90-day P99 row for a child id that matches none of them.
        Child ana = child("Ana"), rui = child("Rui"), eva = child("Eva");
        calc(ana, 40, 95);
        calc(rui, 29, 85);
        calc(eva, 30, 84);
        calc(null, 90, 99); // a measurement whose child is gone

        Activity_Master master = launchDashboard();
        assertEquals("3 crianças registadas", text(master, R.id.detailChildremListTitle));
        assertEquals(View.VISIBLE, master.findViewById(R.id.openChildList).getVisibility());
        assertEquals(View.GONE, master.findViewById(R.id.openChildDetail).getVisibility());
        assertEquals(View.GONE, master.findViewById(R.id.ll_firt_time).getVisibility());

        // Ana (40 days) and Eva (30) are overdue but Rui (29) is not, so the cut-off lies between
        // 29 and 30 days; the orphan row is not listed.
        assertEquals("[Ana|Última medição há 40 dias, Eva|Última medição há 30 dias]", cards(master, R.id.horizontalCards_atrasos));
        // Ana (95) and Rui (85) are listed but Eva (84) is not, which puts the cut-off at 85, the
        // start of the overweight band in PercentilRulesTest; the orphan's 99 is not listed.
        assertEquals("[Ana|Percentil: 95, Rui|Percentil: 85]", cards(master, R.id.horizontalCards_obesas));

        // Card 1 of that strip is Rui, so clicking it opens his measurement list.
        card(master, R.id.horizontalCards_obesas, 1).performClick();
        idle();
        assertTrue(screen(master) instanceof MeasuermentListFragment);
        assertEquals("Rui", text(master, R.id.tv_name));
        // Back returns to the dashboard before the list button is tried.
        master.onBackPressed();
        idle();
        master.findViewById(R.id.openChildList).performClick();
        idle();
        assertTrue(screen(master) instanceof ChildrenListFragment);
    }

    @Test
    public void oneChildBlockOpensThatChildAndStripsStayHiddenWithoutMeasurements() {
        child("Ana");
        Activity_Master master = launchDashboard();
        // With one child the title is singular, the list button is hidden, and the detail button
        // opens that child directly.
        assertEquals("1 criança registada", text(master, R.id.detailChildremListTitle));
        assertEquals(View.GONE, master.findViewById(R.id.openChildList).getVisibility());
        assertEquals(View.GONE, master.findViewById(R.id.contentCriancasMedicoesAtrasadas).getVisibility());
        assertEquals(View.GONE, master.findViewById(R.id.contentCriancasObesas).getVisibility());
        master.findViewById(R.id.openChildDetail).performClick();
        idle();
        assertEquals("Ana", text(master, R.id.tv_name));
    }

    @Test
    public void tipCardsAndReadMoreOpenTheInfoScreen() {
        Activity_Master master = launchDashboard();
        ViewPager tips = master.findViewById(R.id.viewPager);
        // Five tips; setCurrentItem(4, false) jumps to the last one without animation.
        assertEquals(5, tips.getAdapter().getCount());
        tips.setCurrentItem(4, false);
        idle();
        View lastTip = null;
        // The pager's child order does not follow page positions, so the last tip is found by its
        // title instead of by an index.
        for (int i = 0; i < tips.getChildCount(); i++) {
            if (text(tips.getChildAt(i).findViewById(R.id.tv_title)).equals(master.getString(R.string.dashboard_dica_5_title)))
                lastTip = tips.getChildAt(i);
        }
        // If no child carried that title, lastTip would be null and this line would fail the test.
        lastTip.performClick();
        idle();
        assertTrue(screen(master) instanceof InfoFragment);
        assertEquals(master.getString(R.string.dashboard_dica_5_title), text(master, R.id.infoTitle));
        assertEquals(master.getString(R.string.dashboard_dica_5_msg), text(master, R.id.infoSummary));
        // A tip's info page shows its title and text with the web view hidden.
        assertEquals(View.GONE, master.findViewById(R.id.webView).getVisibility());

        master.onBackPressed();
        idle();
        // Read more opens the same info screen with the app's name and welcome text.
        master.findViewById(R.id.readMore).performClick();
        idle();
        assertEquals(master.getString(R.string.app_name), text(master, R.id.infoTitle));
        assertEquals(master.getString(R.string.welcome_content), text(master, R.id.infoSummary));
    }

    @Test
    public void fabMenuOpensNewCalculationForAChosenChildQuickCalculationAndNewChild() {
        Activity_Master empty = launchDashboard();
        // with no child, the first-time button and "new calculation" both add a child first
        empty.findViewById(R.id.insert1aChild).performClick();
        assertEquals(empty.getString(R.string.new_child), dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();
        empty.findViewById(R.id.fltam_novo_calculo).performClick();
        // The shown-dialog list also keeps dismissed dialogs, so 2 means the dismissed first one
        // plus the new one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(empty.getString(R.string.new_child), dialogTitle());

        // With one child in place, a fresh dashboard is launched and "new calculation" now asks
        // which child to use.
        Child ana = child("Ana");
        Activity_Master master = launchDashboard();
        master.findViewById(R.id.fltam_novo_calculo).performClick();
        idle();
        assertEquals(master.getString(R.string.selecte_child), dialogTitle());
        RecyclerView children = ShadowDialog.getLatestDialog().findViewById(R.id.childList);
        // Picking the child in the selection dialog leads to the new-calculation dialog for that
        // child.
        children.getChildAt(0).performClick();
        assertEquals(master.getString(R.string.novo_calculo), dialogTitle());
        ReminderTest.measure();
        // 500 ms of main-looper time lets the saved measurement and the switch to Ana's history
        // both appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, App.getInstance().getDb().calculoDao().getAllFromChildId(ana.getId()).size());
        assertTrue(screen(master) instanceof MeasuermentListFragment);
        assertEquals("Ana", text(master, R.id.tv_name));

        master.onBackPressed();
        idle();
        // The quick-calculation and new-child items each open their own dialog.
        master.findViewById(R.id.fltam_novo_calculo_sem_crianca).performClick();
        assertEquals(master.getString(R.string.novo_calculo_rapido), dialogTitle());
        master.findViewById(R.id.fltam_new_child).performClick();
        assertEquals(master.getString(R.string.new_child), dialogTitle());
    }

    @Test
    public void ratePromptTakesEveryFifthClickOnlyOnceACalculationExists() {
        Activity_Master master = launchDashboard();
        // With no calculation stored, five read-more clicks each open the info screen and no
        // dialog appears.
        for (int i = 0; i < 5; i++) readMoreAndBack(master, true);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        calc(child("Ana"), 1, 50);
        master = launchDashboard();
        // After a calculation exists, the first four clicks still open info, but the fifth shows
        // one dialog and the dashboard stays.
        for (int i = 0; i < 4; i++) readMoreAndBack(master, true);
        readMoreAndBack(master, false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(screen(master) instanceof DashboardFragment);
    }

    /**
     * Clicks read more and asserts whether the info screen came up; it goes back only when it did,
     * so the next click starts from the dashboard.
     */
    private void readMoreAndBack(Activity_Master master, boolean opens) {
        master.findViewById(R.id.readMore).performClick();
        idle();
        assertEquals(opens, screen(master) instanceof InfoFragment);
        if (opens) {
            master.onBackPressed();
            idle();
        }
    }

    /**
     * The order matters: open the dashboard, run the queued background tasks, then idle so their
     * results are posted to the views.
     */
    private Activity_Master launchDashboard() {
        Activity_Master master = openDashboard();
        background.runAll();
        idle();
        assertTrue(screen(master) instanceof DashboardFragment);
        return master;
    }

    private static Child child(String name) {
        // Shares ReminderTest's child builder, always passing true.
        return ReminderTest.child(name, true);
    }

    private static void calc(Child child, int daysAgo, int percentil) {
        Calculo calculo = new Calculo('M');
        // A null child gets id 999, which no seeded child has, so the row becomes an orphan
        // measurement.
        calculo.setChildId(child == null ? 999 : child.getId());
        calculo.setDate(System.currentTimeMillis() - daysAgo * DAY);
        calculo.setPercentil(percentil);
        App.getInstance().getDb().calculoDao().insert(calculo);
    }

    private static View card(Activity_Master master, int strip, int position) {
        // A strip's first child is the row that holds its cards; position indexes into that row.
        return ((ViewGroup) ((ViewGroup) master.findViewById(strip)).getChildAt(0)).getChildAt(position);
    }

    private static String cards(Activity_Master master, int strip) {
        List<String> cards = new ArrayList<>();
        ViewGroup row = (ViewGroup) ((ViewGroup) master.findViewById(strip)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each card becomes "name|info", and the list's toString joins them as "[a, b]".
            cards.add(text(row.getChildAt(i).findViewById(R.id.tv_name)) + "|" + text(row.getChildAt(i).findViewById(R.id.info_aux)));
        }
        return cards.toString();
    }

    private static String dialogTitle() {
        // The title of the most recently shown dialog.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title));
    }

    private static String text(Activity_Master master, int id) {
        return text(master.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
