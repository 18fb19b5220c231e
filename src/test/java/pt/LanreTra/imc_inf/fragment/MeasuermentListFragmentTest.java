/*
 * Robolectric tests of the measurement history screen, MeasuermentListFragment, each one storing
 * children and Calculo rows through Screens and then driving the screen inside Activity_Master. A
 * test seeds the database, reaches the screen from the children list (openHistory) or from a
 * launch intent, acts on it with taps, swipes, dialogs, the chart popup or the toolbar menu, and
 * then checks both the rows on screen and what calculoDao and childDao hold. setUp runs before
 * each test and fixes the order of the children list, which openHistory relies on when it taps a
 * row.
 */
package pt.LanreTra.imc_inf.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import pt.LanreTra.imc_inf.Activity_Master;
import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.ResultActivity;
import pt.LanreTra.imc_inf.Statics;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.bd.local.Database;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.dilalog.Dialog_Fragment;
import pt.LanreTra.imc_inf.utils.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.LanreTra.imc_inf.fragment.Screens.DAY;
import static pt.LanreTra.imc_inf.Ui.idle;
import static pt.LanreTra.imc_inf.Ui.text;

/** A child's measurement history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MeasuermentListFragmentTest {

    private Activity_Master master;
    private Database db;
    private Child child;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // AsyncTask work runs inline on the calling thread, so database reads and writes the
        // screen starts are done before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = App.getInstance().getDb();
        // Ana is stored first and Bruno second; openHistory taps row 1 of the children list and
        // checks that the name shown is Bruno, so this order matters.
        Screens.child("Ana", 7, false);
        child = Screens.child("Bruno", 5, true);
    }

    /** A tap on the child's row in the children list opens its history. */
    private RecyclerView openHistory() {
        master = Screens.openChildrenList();
        ((RecyclerView) master.findViewById(R.id.childList)).getChildAt(1).performClick();
        // Runs the pending fragment transaction so the history screen is attached before it is
        // checked.
        idle();
        assertTrue(screen() instanceof MeasuermentListFragment);
        assertEquals("Bruno", text(screen().getView(), R.id.tv_name));
        // The history list has the id childList, the same id as the children list, so it is looked
        // up in the fragment's own view.
        return screen().getView().findViewById(R.id.childList);
    }

    private Fragment screen() {
        // Whatever fragment currently fills fragment_content; master must be set first.
        return master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * row is an index into the RecyclerView's laid-out child views, not into the adapter, so only
     * rows on screen can be read.
     */
    private static String percentil(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.percentil);
    }

    @Test
    public void historyIsNewestFirstAndATapOpensThatResult() {
        long now = System.currentTimeMillis();
        // Inserted out of date order (30, 1 and 60 days ago), so the order checked below comes
        // from the screen's sort by date and not from insertion: 1 day (60), 30 days (40), 60 days
        // (20).
        Screens.measurement(child, now - 30 * DAY, 15.1f, 40, 59);
        Calculo newest = Screens.measurement(child, now - DAY, 15.3f, 60, 60);
        Screens.measurement(child, now - 60 * DAY, 15.2f, 20, 58);

        RecyclerView list = openHistory();
        // getChildCount counts laid-out rows, so this also needs all three rows to fit on the
        // configured screen size.
        assertEquals(3, list.getChildCount());
        assertEquals("Percentil: 60", percentil(list, 0));
        assertEquals("Percentil: 40", percentil(list, 1));
        assertEquals("Percentil: 20", percentil(list, 2));

        list.getChildAt(0).performClick();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back here and built by hand on the next lines.
        Intent intent = shadowOf(master).getNextStartedActivity();
        assertEquals(Dialog_Fragment.class.getName(), intent.getComponent().getClassName());
        assertEquals("Resultados", intent.getStringExtra(Dialog_Fragment.TITLE));
        Dialog_Fragment dialog = Robolectric.buildActivity(Dialog_Fragment.class, intent).setup().get();
        // The result screen must show the date of the tapped row, the newest one.
        assertTrue(((TextView) dialog.findViewById(R.id.tvMeasureDate)).getText().toString()
                .endsWith(StringUtils.formatDate(newest.getDate())));
    }

    @Test
    public void fabAddsAMeasurementStoredForTheChildShownOnTopAndOpensTheResult() {
        long now = System.currentTimeMillis();
        Screens.measurement(child, now - 30 * DAY, 15.1f, 40, 59);
        Screens.measurement(child, now - 60 * DAY, 15.2f, 20, 58);
        RecyclerView list = openHistory();

        // The FAB opens the measurement dialog for Bruno, a boy of 5 from setUp, which the stored
        // percentile below depends on.
        master.findViewById(R.id.fb_addNew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_peso)).setText("18");
        ((EditText) dialog.findViewById(R.id.et_altura)).setText("110");
        dialog.findViewById(R.id.calcular).performClick();
        // AppManager stores it 250 ms later
        assertEquals(2, db.calculoDao().getAllFromChildId(child.getId()).size());
        // Advances the main looper past the 250 ms delay so the store runs and the activity start
        // is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        Intent result = shadowOf(master).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertNotNull(result.getSerializableExtra(ResultActivity.CALCULATOR));
        // the new row on top, the older ones below it in order
        assertEquals(3, list.getChildCount());
        // 18 kg at 110 cm gives 18 / 1.1² = 18 / 1.21 ≈ 14.876, shown as 14.88.
        assertEquals("IMC: 14.88", text(list.getChildAt(0), R.id.imc));
        assertEquals("Percentil: 40", percentil(list, 1));
        assertEquals("Percentil: 20", percentil(list, 2));

        Calculo stored = db.calculoDao().getAllFromChildId(child.getId()).get(0);
        assertEquals(3, db.calculoDao().getAllFromChildId(child.getId()).size());
        assertNotNull(stored.getKey());
        assertTrue(stored.getId() > 0);
        assertEquals(18f, stored.getPeso(), 0.001f);
        // The percentile is worked out by the app from the child and the new weight and height,
        // not taken from the test.
        assertEquals(31, stored.getPercentil());
        // The top row shows the stored percentile, so the list was refreshed after the store.
        assertEquals("Percentil: 31", percentil(list, 0));
    }

    @Test
    public void aChildNowPast20KeepsMeasurementsDatedBeforeThenEditable() {
        Calendar born = Calendar.getInstance();
        // born is moved to 21 years ago and then forward by 10, so the measurement is dated 11
        // years ago, when Carla was 10; its numMeses of 120 matches that age.
        born.add(Calendar.YEAR, -21);
        Child carla = Screens.child("Carla", 21, false);
        born.add(Calendar.YEAR, 10);
        // Carla is the third child stored, hence row 2 of the children list below.
        Screens.measurement(carla, born.getTimeInMillis(), 15, 40, 120);
        master = Screens.openChildrenList();
        ((RecyclerView) master.findViewById(R.id.childList)).getChildAt(2).performClick();
        idle();
        RecyclerView list = screen().getView().findViewById(R.id.childList);

        // the age is taken at the measurement's date (10), not today (21)
        Screens.openButton(list, 0, true);
        // Taps the left button that the swipe to the right revealed, which opens the edit dialog.
        Screens.tapButton(list, 0, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_peso)).setText("16");
        dialog.findViewById(R.id.calcular).performClick();
        idle();
        // Screens stores alturaMenor as 100, so a weight of 16 gives an IMC of 16 / 1.0² = 16.
        assertEquals(16f, db.calculoDao().getAllFromChildId(carla.getId()).get(0).getImc(), 0.001f);
        assertEquals("IMC: 16", text(list.getChildAt(0), R.id.imc));
    }

    @Test
    public void aReminderForAChildSinceDeletedOpensAnEmptyHistory() {
        // Marks the app as opened before, so the launch goes past the first-launch screen.
        AppPreferencias.getInstance(App.getInstance()).firstTimeOpenApp(false);
        master = Robolectric.buildActivity(Activity_Master.class, new Intent(App.getInstance(), Activity_Master.class)
                .putExtra(Activity_Master.GO_TO, 1).putExtra(Activity_Master.REQUEST_ID, 999)).setup().get();
        idle();
        assertTrue(screen() instanceof MeasuermentListFragment);
        // With no child found, the screen shows its empty layout instead of failing.
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.layoutEmpty).getVisibility());
    }

    @Test
    public void swipeLeftThenDeleteRemovesTheMeasurement() {
        long now = System.currentTimeMillis();
        Calculo kept = Screens.measurement(child, now - 30 * DAY, 15.1f, 40, 59);
        Screens.measurement(child, now - DAY, 15.3f, 60, 60);
        RecyclerView list = openHistory();

        // A swipe to the left reveals the right button, delete; Screens.confirm then accepts the
        // confirmation dialog.
        Screens.openButton(list, 0, false);
        Screens.tapButton(list, 0, false);
        Screens.confirm();

        List<Calculo> stored = db.calculoDao().getAllFromChildId(child.getId());
        assertEquals(1, stored.size());
        // The row dated one day ago was on top and is the one removed; the 30-day row stays.
        assertEquals(kept.getId(), stored.get(0).getId());
        assertEquals(1, list.getChildCount());
        assertEquals("Percentil: 40", percentil(list, 0));
    }

    @Test
    public void swipeRightThenEditUpdatesTheMeasurement() {
        Calculo calculo = Screens.measurement(child, System.currentTimeMillis() - DAY, 15, 40, 60);
        RecyclerView list = openHistory();

        Screens.openButton(list, 0, true);
        Screens.tapButton(list, 0, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText peso = dialog.findViewById(R.id.et_peso);
        // Screens stores the weight equal to the IMC (15), so the dialog is prefilled with "15.0".
        assertEquals("15.0", peso.getText().toString());
        peso.setText("16");
        dialog.findViewById(R.id.calcular).performClick();
        idle();

        List<Calculo> stored = db.calculoDao().getAllFromChildId(child.getId());
        assertEquals(1, stored.size());
        assertEquals(calculo.getId(), stored.get(0).getId());
        assertEquals(16f, stored.get(0).getImc(), 0.001f);
        // Saving works the percentile out again instead of keeping the stored 40.
        assertNotEquals(40, stored.get(0).getPercentil());
        assertEquals("IMC: 16", text(list.getChildAt(0), R.id.imc));
        assertEquals("Percentil: " + stored.get(0).getPercentil(), percentil(list, 0));
    }

    @Test
    public void chartButtonOpensThePopupAndEachEntryItsChart() {
        Screens.measurement(child, System.currentTimeMillis() - DAY, 15, 40, 60);
        openHistory();

        screen().getView().findViewById(R.id.ib_chart).performClick();
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.selector_graph_imc).performClick();
        idle();
        assertTrue(screen() instanceof GraphImcFragment);

        // Goes back to the history screen so its chart button exists again for the second popup.
        master.getSupportFragmentManager().popBackStackImmediate();
        screen().getView().findViewById(R.id.ib_chart).performClick();
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.selector_graph_percentil).performClick();
        idle();
        assertTrue(screen() instanceof GraphPercentilFragment);
    }

    @Test
    public void optionsMenuEditsAndDeletesTheChild() {
        Screens.measurement(child, System.currentTimeMillis() - DAY, 15, 40, 60);
        openHistory();
        Menu menu = ((Toolbar) master.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.menu_child_edit, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_name)).setText("Bruno Silva");
        dialog.findViewById(R.id.saveChild).performClick();
        idle();
        assertEquals("Bruno Silva", db.childDao().getById(child.getId()).getName());
        // The header name is refreshed in place after the save, not only in the database.
        assertEquals("Bruno Silva", text(screen().getView(), R.id.tv_name));

        menu.performIdentifierAction(R.id.menu_child_delete, 0);
        Screens.confirm();
        assertNull(db.childDao().getById(child.getId()));
        // Deleting the child also removes its measurements, and the screen goes back to the
        // children list.
        assertTrue(db.calculoDao().getAllFromChildId(child.getId()).isEmpty());
        assertTrue(screen() instanceof ChildrenListFragment);
    }
}
