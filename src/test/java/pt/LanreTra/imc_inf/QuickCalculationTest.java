/*
 * Drives the dashboard's no-child calculation dialog under Robolectric. Each test resets shared
 * state, opens the dashboard, clicks the button that opens the dialog and keeps that dialog. The
 * tests fill in weight, height and birth date through the dialog's own views, then press calcular.
 * They read the outcome from snackbar text, from a later dialog, from the activity the dashboard's
 * shadow records as started, or from the result screen built from that intent. Ui.idle is called
 * before reading anything the dialog posts later.
 */
package pt.LanreTra.imc_inf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.utils.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick calculation: the dashboard's "sem criança" button, with no child. */
@RunWith(RobolectricTestRunner.class)
public class QuickCalculationTest {

    /**
     * Hosts the dialog; its shadow records any activity the dialog starts, so a null next activity
     * means nothing was launched.
     */
    private Activity_Master master;
    /**
     * Kept in a field because any later notice or alert replaces it as ShadowDialog's latest
     * dialog.
     */
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so state left by an earlier test cannot reach this
        // one.
        Statics.reset();
        master = Ui.openDashboard();
        master.findViewById(R.id.fltam_novo_calculo_sem_crianca).performClick();
        // Read right after the click, so the latest dialog is the one this button opened.
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusesMissingValuesAndAgesOutsideTwoToTwenty() throws Exception {
        assertEquals("Cálculo rápido", Ui.text(dialog.getWindow().getDecorView(), R.id.tv_title));
        View calcular = dialog.findViewById(R.id.calcular);
        calcular.performClick();
        // With every field empty only the weight message appears, so weight is checked before
        // height.
        assertEquals(Collections.singletonList("Indique o peso."), Ui.snackbar(dialog));

        ((EditText) dialog.findViewById(R.id.et_peso)).setText("20");
        calcular.performClick();
        assertEquals(Collections.singletonList("Indique a altura."), Ui.snackbar(dialog));

        // the birth date starts at today
        ((EditText) dialog.findViewById(R.id.et_altura)).setText("110");
        calcular.performClick();
        // Weight and height are now set but the birth date is still today, an age of 0, which is
        // under the 2-year floor.
        assertEquals(Collections.singletonList("O cálculo só é possível a partir dos 2 anos de idade."), Ui.snackbar(dialog));

        // the year button stops at 20 years back
        View birth = dialog.findViewById(R.id.date_nascimento);
        // 21 presses, one more than the limit: if the current year is Y the label must read Y −
        // 20, not Y − 21.
        Ui.press(birth.findViewById(R.id.b_menos_3), 21);
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 20), Ui.text(birth, R.id.texto_ano));
        // At 20 years the age passes the snackbar check, but a separate notice dialog opens
        // instead of a result.
        calcular.performClick();
        Ui.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, notice);
        assertTrue(notice.isShowing());
        // The notice text is taken as the first child of the notice's content view.
        TextView message = (TextView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(message.getText().toString().startsWith("O IMC por percentis aplica-se dos 2 aos 20 anos."));

        // The calculation dialog stays open under the notice, and no result activity is started.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(master).getNextStartedActivity());
    }

    @Test
    public void aHeldDateButtonStopsWhenAnotherIsPressedOrItsTouchIsCancelled() throws Exception {
        View birth = dialog.findViewById(R.id.date_nascimento);
        long now = SystemClock.uptimeMillis();
        // Starts a hold on the year-back button; both event times are the same uptime value.
        birth.findViewById(R.id.b_menos_3).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A real wait, well under the 1 s delay before a held button repeats.
        Thread.sleep(100);
        // A press on the month-back button has to end the hold on the year button.
        birth.findViewById(R.id.b_menos_2).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // CANCEL ends the month button's own hold, so it steps once and does not repeat.
        birth.findViewById(R.id.b_menos_2).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // past the 1 s after which a held button repeats
        Thread.sleep(1500);
        // Runs whatever repeats were posted during the wait; if either hold were still active the
        // date would move more than one step.
        Ui.idle();

        // one step each: a year and a month back
        Calendar expected = Calendar.getInstance();
        // Applied in the same order as the single presses, a year first and then a month.
        expected.add(Calendar.YEAR, -1);
        expected.add(Calendar.MONTH, -1);
        // Formatted in the default locale and compared with the first letter upper case and the
        // rest lower case, the form the month label shows.
        String month = new SimpleDateFormat("MMM").format(expected.getTime());
        assertEquals("" + expected.get(Calendar.YEAR), Ui.text(birth, R.id.texto_ano));
        assertEquals(month.substring(0, 1).toUpperCase() + month.substring(1).toLowerCase(), Ui.text(birth, R.id.texto_mes));
    }

    @Test
    public void showsTheResultOfABoyOfFiveAndAHalfAndStoresNothing() throws Exception {
        View birth = dialog.findViewById(R.id.date_nascimento);
        // 5 year-back presses and 6 month-back presses give 5 years and 6 months.
        Ui.press(birth.findViewById(R.id.b_menos_3), 5);
        Ui.press(birth.findViewById(R.id.b_menos_2), 6);
        dialog.findViewById(R.id.raraz).performClick();
        ((EditText) dialog.findViewById(R.id.et_peso)).setText("20");
        ((EditText) dialog.findViewById(R.id.et_altura)).setText("110");
        dialog.findViewById(R.id.calcular).performClick();
        Ui.idle();
        // A valid calculation closes the dialog.
        assertFalse(dialog.isShowing());

        Intent intent = shadowOf(master).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the recorded intent by itself, so the result screen is built
        // from it here.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        Ui.idle();
        View screen = result.findViewById(R.id.fragment_content);

        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -5);
        // Six one-month steps rather than one add of −6, matching six presses; at month ends these
        // differ, e.g. March 31 minus one month twice gives January 28, but minus two months gives
        // January 31.
        for (int i = 0; i < 6; i++) born.add(Calendar.MONTH, -1);
        assertEquals("Data da medição: " + StringUtils.formatDate(System.currentTimeMillis()), Ui.text(screen, R.id.tvMeasureDate));
        assertEquals("Data de nascimento: " + StringUtils.formatDate(born.getTimeInMillis()), Ui.text(screen, R.id.tvBirthDate));
        assertEquals("Idade (na data da medição): 5 anos e 6 meses", Ui.text(screen, R.id.tvAge));
        assertEquals("Sexo: Rapaz", Ui.text(screen, R.id.tvSex));
        assertEquals("Peso: 20Kg", Ui.text(screen, R.id.tvHeight));
        assertEquals("Altura: 110cm", Ui.text(screen, R.id.tvWeight));
        TextView summary = screen.findViewById(R.id.tvResultSummary);
        // 16.53 is 20 / 1.10² = 20 / 1.21 = 16.528…, shown with two decimals.
        assertEquals("IMC de 16.53 no percentil 78 para um(a) rapaz com 5 anos e 6 meses: peso adequado.", summary.getText().toString());
        // Green goes with the "peso adequado" band.
        assertEquals(ContextCompat.getColor(result, R.color.colorGreen), summary.getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.regua).getVisibility());

        // A further second of main-looper time, so any deferred save has run before the rows are
        // counted; zero rows means the quick result is not stored.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, (int) App.getInstance().getDb().calculoDao().getCount());
    }

    @Test
    public void unusualValuesAskForConfirmationAndImpossibleOnesAreRefused() throws Exception {
        // a boy of 5 years and 6 months, 110 cm: P97 is 18.73, margins 5 and 10
        View birth = dialog.findViewById(R.id.date_nascimento);
        Ui.press(birth.findViewById(R.id.b_menos_3), 5);
        Ui.press(birth.findViewById(R.id.b_menos_2), 6);
        ((EditText) dialog.findViewById(R.id.et_altura)).setText("110");
        EditText peso = dialog.findViewById(R.id.et_peso);
        View calcular = dialog.findViewById(R.id.calcular);

        // A comma decimal is accepted; 36.3 / 1.21 = 30.0, which is 11.27 above P97, past the
        // margin of 10, so the values are refused.
        peso.setText("36,3"); // BMI 30
        calcular.performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("O peso e a altura indicados não são válidos para esta idade. Verifique os valores.",
                Ui.text(refused.getWindow().getDecorView(), android.R.id.message));
        // Accepting the refusal only closes the alert; the calculation dialog stays open for
        // correction.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(dialog.isShowing());

        // 30.25 / 1.21 = 25.0, which is 6.27 above P97, between 5 and 10, so the app asks for
        // confirmation instead of refusing.
        peso.setText("30.25"); // BMI 25
        calcular.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("O peso e a altura indicados são pouco habituais para esta idade. Quer continuar?",
                Ui.text(confirm.getWindow().getDecorView(), android.R.id.message));
        // Declining returns to the dialog without starting the result.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(master).getNextStartedActivity());

        // The same values ask again with a new alert; accepting this one goes on to the result and
        // closes the dialog.
        calcular.performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(dialog.isShowing());
        assertEquals(ResultActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }
}
