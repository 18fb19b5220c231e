/*
 * Drives the children list in a running Activity_Master opened through Screens, after children and
 * measurements are put in the local database. Each test acts as a user does: reading rows,
 * clicking the per-row and all-children reminder boxes, swiping a row open to its edit or delete
 * button, and filling the child dialog. Results are checked both on screen and in the database
 * through the DAOs. AsyncTask work runs at once on the calling thread, so row labels are set
 * before the asserts.
 */
package pt.LanreTra.imc_inf.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

import pt.LanreTra.imc_inf.Activity_Master;
import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.Statics;
import pt.LanreTra.imc_inf.Ui;
import pt.LanreTra.imc_inf.adapter.ChildsListAdapter;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.bd.local.Database;
import pt.LanreTra.imc_inf.data.dto.Child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.LanreTra.imc_inf.fragment.Screens.DAY;
import static pt.LanreTra.imc_inf.Ui.idle;
import static pt.LanreTra.imc_inf.Ui.text;

/** The children list, opened from the drawer's history item (a tap on a row: MeasuermentListFragmentTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class ChildrenListFragmentTest {

    private Activity_Master master;
    private Database db;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // the days label is counted by an AsyncTask: run it on the calling thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = App.getInstance().getDb();
    }

    private RecyclerView openList() {
        master = Screens.openChildrenList();
        assertTrue(master.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ChildrenListFragment);
        // The content slot must show ChildrenListFragment before its RecyclerView is returned, so
        // a wrong screen fails here.
        return master.findViewById(R.id.childList);
    }

    private String title() {
        return text(master.findViewById(R.id.fragment_content), R.id.tv_numero_criancas_registadas);
    }

    /**
     * Reads the stored child again, so the asserts see what was saved, not what the row shows.
     */
    private boolean notify(Child child) {
        return db.childDao().getById(child.getId()).isToNotify();
    }

    @Test
    public void rowsShowNameBirthAndTheDaysSinceTheLastMeasurement() {
        long now = System.currentTimeMillis();
        Child ana = Screens.child("Ana", 5, false);
        Screens.measurement(Screens.child("Bruno", 6, true), now, 15, 50, 72);
        Screens.measurement(Screens.child("Carla", 7, false), now - 29 * DAY, 15, 50, 84);
        // Rows come in the order the children were inserted. Ages of 0, 29 and 30 days put the
        // three measured children in the today, under-30 and too-long bands, and the first child
        // has no measurement.
        Screens.measurement(Screens.child("Duarte", 8, true), now - 30 * DAY, 15, 50, 96);

        RecyclerView list = openList();

        // All four children are counted, including the one with no measurement.
        assertEquals("4 crianças registadas", title());
        assertEquals("Ana", text(list.getChildAt(0), R.id.tv_name));
        assertEquals(ana.getNacimentoString(), text(list.getChildAt(0), R.id.tv_nascimento));
        // bands: no measurement, today, under num_dias_minimo (30), from it on
        assertEquals("Sem medições", text(list.getChildAt(0), R.id.lastCalc));
        assertEquals("Última medição hoje", text(list.getChildAt(1), R.id.lastCalc));
        assertEquals("Última medição há 29 dias", text(list.getChildAt(2), R.id.lastCalc));
        assertEquals("Demasiado tempo sem medições", text(list.getChildAt(3), R.id.lastCalc));

        // rows bound in simple mode show the label and the box again once it is off
        ChildsListAdapter adapter = (ChildsListAdapter) list.getAdapter();
        adapter.setSimplesMode(true);
        idle();
        // Simple mode hides the reminder box with INVISIBLE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.cb_notify).getVisibility());
        adapter.setSimplesMode(false);
        idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cb_notify).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.lastCalc).getVisibility());
    }

    @Test
    public void reminderTogglesAreStoredPerChildAndForAll() {
        Child ana = Screens.child("Ana", 5, false);
        Child bruno = Screens.child("Bruno", 6, true);
        RecyclerView list = openList();
        CheckBox all = master.findViewById(R.id.cb_notify_all);
        assertFalse(all.isChecked()); // checked means "reminders off"

        // Clicking only the first row's box turns reminders off for that child alone.
        list.getChildAt(0).findViewById(R.id.cb_notify).performClick();
        assertFalse(notify(ana));
        assertTrue(notify(bruno));

        // With the all box checked every child's reminder is off and the row boxes are redrawn
        // unchecked; a second click turns them all on again.
        all.performClick();
        idle();
        assertFalse(notify(ana) || notify(bruno));
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_notify)).isChecked());

        all.performClick();
        idle();
        assertTrue(notify(ana) && notify(bruno));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_notify)).isChecked());
    }

    @Test
    public void swipeRightThenEditButtonEditsTheChild() {
        Screens.child("Ana", 5, false);
        Child bruno = Screens.child("Bruno", 6, true);
        RecyclerView list = openList();

        Screens.openButton(list, 1, true);
        View row = list.getChildAt(1);
        // the row stays open over the blue edit button on its left
        assertEquals(Screens.buttonWidth(list), row.getTranslationX(), 0.5f);
        assertEquals(ContextCompat.getColor(master, R.color.colorBlue), Screens.draw(list).getPixel(2, row.getTop() + 2));
        Screens.tapButton(list, 1, true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.tv_name);
        assertEquals("Bruno", name.getText().toString());
        name.setText("Bruno Silva");
        dialog.findViewById(R.id.saveChild).performClick();
        idle();

        assertEquals("Bruno Silva", db.childDao().getById(bruno.getId()).getName());
        // There are still two children, so saving the dialog updated the row rather than inserting
        // a new one.
        assertEquals(2, (int) db.childDao().getCount());
        assertEquals("Bruno Silva", text(list.getChildAt(1), R.id.tv_name));
        // Saving also closes the swiped row back to its place.
        assertEquals(0f, list.getChildAt(1).getTranslationX(), 0f);
    }

    @Test
    public void swipeLeftThenDeleteButtonDeletesTheChildAndItsMeasurementsAfterConfirmation() {
        Child ana = Screens.child("Ana", 5, false);
        Child bruno = Screens.child("Bruno", 6, true);
        Screens.measurement(ana, System.currentTimeMillis(), 15, 50, 60);
        Screens.measurement(bruno, System.currentTimeMillis(), 15, 50, 72);
        RecyclerView list = openList();

        Screens.openButton(list, 0, false);
        View row = list.getChildAt(0);
        // the row stays open over the red delete button on its right
        assertEquals(-Screens.buttonWidth(list), row.getTranslationX(), 0.5f);
        assertEquals(ContextCompat.getColor(master, R.color.colorRed), Screens.draw(list).getPixel(list.getWidth() - 2, row.getTop() + 2));
        Screens.tapButton(list, 0, false);
        Screens.confirm();

        assertNull(db.childDao().getById(ana.getId()));
        // The deleted child's measurements go with it, while the other child's single measurement
        // stays.
        assertTrue(db.calculoDao().getAllFromChildId(ana.getId()).isEmpty());
        assertEquals(1, db.calculoDao().getAllFromChildId(bruno.getId()).size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bruno", text(list.getChildAt(0), R.id.tv_name));
        // The count label switches to the singular form for one child.
        assertEquals("1 criança registada", title());
    }

    @Test
    public void fabAddsAChildToAnEmptyListAndTheAllRemindersBoxThenTurnsItsReminderOff() {
        RecyclerView list = openList();

        master.findViewById(R.id.fb_addNew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_name)).setText("Bruno");
        // Clicking raraz before saving is what the isBoy assert below checks.
        dialog.findViewById(R.id.raraz).performClick();
        dialog.findViewById(R.id.saveChild).performClick();
        idle();

        // The list was empty, so the first stored child is the one the dialog saved.
        Child bruno = db.childDao().getAll().get(0);
        assertEquals("Bruno", bruno.getName());
        assertTrue(bruno.isBoy());
        assertEquals("Bruno", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("1 criança registada", title());

        // Checking the all box with one child turns its reminder off and shows a snackbar, which
        // is read once the looper has run a second.
        master.findViewById(R.id.cb_notify_all).performClick();
        assertFalse(notify(bruno));
        assertEquals(Collections.singletonList("Lembretes de medição desligados."), Ui.snackbar(master.getWindow().getDecorView()));
    }
}
