package pt.LanreTra.imc_inf.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import pt.LanreTra.imc_inf.Activity_Master;
import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.Ui;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;

import static org.robolectric.Shadows.shadowOf;
import static pt.LanreTra.imc_inf.Ui.idle;

/**
 * Test helpers: stores children and measurements, and drives a list row the way a finger does
 * (real MotionEvents to the RecyclerView, which is drawn after each move as the screen would be).
 */
final class Screens {

    static final long DAY = 24L * 60 * 60 * 1000;

    static Child child(String name, int years, boolean boy) {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        Child child = new Child();
        child.setName(name);
        child.setNacimento(birth.getTimeInMillis());
        child.setBoy(boy);
        App.getInstance().getDb().childDao().insert(child);
        return child;
    }

    static Calculo measurement(Child child, long date, float imc, int percentil, int numMeses) {
        Calculo calculo = new Calculo('M');
        calculo.setChildId(child.getId());
        calculo.setDate(date);
        calculo.setPeso(imc);
        calculo.setAlturaMenor(100);
        calculo.setImc(imc);
        calculo.setPercentil(percentil);
        calculo.setNumMeses(numMeses);
        App.getInstance().getDb().calculoDao().insert(calculo);
        return calculo;
    }


    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The children list, opened from the drawer of a later launch (past the first-launch screen). */
    static Activity_Master openChildrenList() {
        Activity_Master master = Ui.openDashboard();
        ((NavigationView) master.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigation_historico, 0);
        idle();
        return master;
    }

    static float buttonWidth(View view) {
        return 100 * view.getResources().getDisplayMetrics().density;
    }

    /** Swipes the row to the right (left button) or to the left (right button) and leaves it open. */
    static void openButton(RecyclerView list, int row, boolean left) {
        swipe(list, row, (left ? 1 : -1) * list.getWidth() / 2f);
    }

    /** Taps the middle of the button that openButton revealed. */
    static void tapButton(RecyclerView list, int row, boolean left) {
        View item = list.getChildAt(row);
        float x = left ? buttonWidth(list) / 2 : list.getWidth() - buttonWidth(list) / 2;
        tap(list, x, item.getTop() + item.getHeight() / 2f);
    }

    /** Drags the row by dx and lets go, then lets the swipe-back animation run out. */
    private static void swipe(RecyclerView list, int row, float dx) {
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, t + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
            draw(list);
        }
        touch(list, t + 176, MotionEvent.ACTION_UP, x + dx, y);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            draw(list);
        }
    }

    private static void tap(RecyclerView list, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, x, y);
        touch(list, t + 50, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static void touch(RecyclerView list, long t, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

}
