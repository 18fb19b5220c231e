/*
 * Computes on a background thread how many whole days have passed since a child's most recent
 * calculation, then reports the count to a listener on the main thread. Both constructors are
 * private, so callers start the task through newExecute, which passes the child id as the single
 * argument. The result is -1 when the child has no calculation.
 */
package pt.LanreTra.imc_inf.utils.tasks;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Calculo;

public class GetNumberDaysTask extends AsyncTask<Integer, Integer, Integer> {

    private Listener listener;


    public static void newExecute(int childId, Listener listener) {
        new GetNumberDaysTask(listener).execute(childId);
    }

    private GetNumberDaysTask() {

    }

    private GetNumberDaysTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Log.d("ANDRO_ASYNC", "onPreExecute");
    }

    @Override
    protected Integer doInBackground(Integer... integers) {

        // Only the first argument is read; newExecute always supplies exactly one.
        int childId = integers[0];
        Calculo calculo = App.getInstance().getDb().calculoDao().getLastFromChildId(childId);

        if (calculo != null) {

            Calendar lastCalculationCal = Calendar.getInstance();
            lastCalculationCal.setTimeInMillis(calculo.getDate());
            // Counting from midnight of the calculation's day means a calculation at 15:00
            // yesterday, checked at 10:00 today, spans 34 hours and gives 1 day.
            lastCalculationCal.set(Calendar.HOUR_OF_DAY, 0);
            lastCalculationCal.set(Calendar.MINUTE, 0);
            lastCalculationCal.set(Calendar.SECOND, 0);

            long differenceMilis = System.currentTimeMillis() - lastCalculationCal.getTimeInMillis();

            // Integer division truncates, so less than 24 hours since that midnight yields 0.
            return (int) (differenceMilis / 1000 / 60 / 60 / 24);
        }

        return -1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        listener.onFinish(integer);
    }

    public interface Listener {
        void onFinish(int numberofDays);
    }
}
