package pt.LanreTra.imc_inf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.view.MyDataPicker;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: opening the dashboard past the first-launch screen, pressing the
 * date picker's buttons as a finger does, and reading the snackbar a dialog shows.
 */
public final class Ui {

    public static Activity_Master openDashboard() {
        AppPreferencias.getInstance(RuntimeEnvironment.getApplication()).firstTimeOpenApp(false);
        Activity_Master master = Robolectric.buildActivity(Activity_Master.class).setup().get();
        idle();
        return master;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The picker steps on touch down in a thread of its own, which touch up ends; each press waits
     * for that thread and for the screen update it posts.
     */
    static void press(View button, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            long now = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (thread.getClass().getName().startsWith(MyDataPicker.class.getName() + "$"))
                    thread.join();
            idle();
        }
    }

    /** The snackbar message(s) on the dialog once the previous one has gone. */
    static List<String> snackbar(Dialog dialog) {
        return snackbar(dialog.getWindow().getDecorView());
    }

    /** The snackbar message(s) under root (a window's decor view) once the previous one has gone. */
    public static List<String> snackbar(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.text && view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    public static Fragment screen(Activity_Master master) {
        return master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
