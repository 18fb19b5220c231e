/*
 * Robolectric tests that drive the add-child dialog from the dashboard and check the child table
 * afterwards. The first walks the dialog's checks on name and birth year before a save that stores
 * the child and opens its measurement list. The second preloads three children and shows that the
 * dialog opens only through the rewarded-video gate, once the WatchedRewardedVideo shadow reports
 * a finished video.
 */
package pt.LanreTra.imc_inf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.MeasuermentListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Adding a child from the dashboard (AppManager.addChild -> DialogAddChild). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchedRewardedVideo.class)
public class AddChildTest {

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    @Test
    public void refusesNoNameAndAgesOutsideTwoToTwentyThenStoresTheChildAndOpensItsHistory() throws Exception {
        Activity_Master master = Ui.openDashboard();
        master.findViewById(R.id.insert1aChild).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Nova criança", Ui.text(dialog.getWindow().getDecorView(), R.id.tv_title));
        View save = dialog.findViewById(R.id.saveChild);

        // the birth date starts 5 years back
        save.performClick();
        // An empty name is refused with this toast.
        assertEquals("Indique o nome da criança.", ShadowToast.getTextOfLatestToast());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((EditText) dialog.findViewById(R.id.tv_name)).setText(" Ana ");
        // Fifteen presses from 5 years back reach year - 20, the oldest age tried here.
        Ui.press(dialog.findViewById(R.id.b_menos_3), 15);
        assertEquals("" + (year - 20), Ui.text(dialog.getWindow().getDecorView(), R.id.texto_ano));
        save.performClick();
        // Saving at 20 years opens a second dialog instead of storing; it is dismissed and the add
        // dialog is used again.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, notice);
        assertTrue(notice.isShowing());
        notice.dismiss();

        // the year button stops at 2 years back, so no younger child can be chosen
        Ui.press(dialog.findViewById(R.id.b_mais_3), 19);
        // From year - 20, 19 presses would reach year - 1, yet the label stops at year - 2, so the
        // last presses change nothing.
        assertEquals("" + (year - 2), Ui.text(dialog.getWindow().getDecorView(), R.id.texto_ano));
        // Neither refused save wrote a row.
        assertEquals(0, (int) App.getInstance().getDb().childDao().getCount());

        dialog.findViewById(R.id.rapariga).performClick();
        save.performClick();
        Ui.idle();
        assertFalse(dialog.isShowing());

        List<Child> children = App.getInstance().getDb().childDao().getAll();
        assertEquals(1, children.size());
        Child ana = children.get(0);
        // The name was typed as " Ana ", so the stored value is trimmed.
        assertEquals("Ana", ana.getName());
        assertFalse(ana.isBoy());
        // The key comes from ChildDao.insert, which asks FireBaseBd for one when it is null.
        assertFalse(ana.getKey().isEmpty());
        // Expected birth instant: today two years back at 12:00:00.000 local time, the time the
        // dialog stores.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -2);
        born.set(Calendar.HOUR_OF_DAY, 12);
        born.set(Calendar.MINUTE, 0);
        born.set(Calendar.SECOND, 0);
        born.set(Calendar.MILLISECOND, 0);
        assertEquals(born.getTimeInMillis(), ana.getNacimento());

        // After saving, the dashboard swaps its content for the new child's measurement list,
        // passed under the CHILD argument.
        Fragment shown = master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(shown instanceof MeasuermentListFragment);
        assertEquals(ana.getId(), ((Child) shown.getArguments().getSerializable("CHILD")).getId());
        assertEquals("Ana", Ui.text(shown.getView(), R.id.tv_name));
    }

    @Test
    public void fromTheThirdChildOnlyAWatchedRewardedVideoOpensTheDialog() throws Exception {
        // ChildDao.insert gives each preloaded child a key and sends it to the cloud copy as well.
        for (String name : new String[]{"Ana", "Rui", "Eva"}) {
            Child child = new Child();
            child.setName(name);
            // About five years back: 5 × 365 days in milliseconds, leaving out leap days.
            child.setNacimento(System.currentTimeMillis() - 5L * 365 * 24 * 3600 * 1000);
            App.getInstance().getDb().childDao().insert(child);
        }
        Activity_Master master = Ui.openDashboard();

        master.findViewById(R.id.fltam_new_child).performClick();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Para registar mais crianças, veja um pequeno vídeo até ao fim.",
                Ui.text(gate.getWindow().getDecorView(), android.R.id.message));
        // Pressing the positive button while watched is false leaves the gate as the latest dialog
        // and adds no child.
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        // no video ever completes in the app
        assertSame(gate, ShadowDialog.getLatestDialog());
        assertEquals(3, (int) App.getInstance().getDb().childDao().getCount());

        // Static flag on the shadow; from here on the video counts as watched.
        WatchedRewardedVideo.watched = true;
        master.findViewById(R.id.fltam_new_child).performClick();
        gate = (AlertDialog) ShadowDialog.getLatestDialog();
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        // A finished video brings a congratulation dialog, and its positive button opens the usual
        // add dialog.
        AlertDialog congratulation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Parabéns! Já pode registar mais uma criança.",
                Ui.text(congratulation.getWindow().getDecorView(), android.R.id.message));
        congratulation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Nova criança", Ui.text(dialog.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) dialog.findViewById(R.id.tv_name)).setText("Luís");
        dialog.findViewById(R.id.saveChild).performClick();
        Ui.idle();
        // Only after the gate is passed is a fourth child stored.
        assertEquals(4, (int) App.getInstance().getDb().childDao().getCount());
    }
}
