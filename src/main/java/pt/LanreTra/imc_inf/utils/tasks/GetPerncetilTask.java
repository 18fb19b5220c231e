/*
 * Looks up a child's latest calculation on a background thread and hands its percentile to a
 * listener on the main thread. Both constructors are private, so the task is started through
 * newExecute.
 */
package pt.LanreTra.imc_inf.utils.tasks;

import android.os.AsyncTask;
import android.util.Log;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Calculo;

public class GetPerncetilTask extends AsyncTask<Integer, Integer, Integer> {

    private Listener listener;


    public static void newExecute(int childId, Listener listener) {
        new GetPerncetilTask(listener).execute(childId);
    }

    private GetPerncetilTask() {

    }

    private GetPerncetilTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Log.d("ANDRO_ASYNC", "onPreExecute");
    }

    @Override
    protected Integer doInBackground(Integer... integers) {

        int childId = integers[0];
        Calculo calculo = App.getInstance().getDb().calculoDao().getLastFromChildId(childId);

        if (calculo != null) {
            return calculo.getPercentil();
        }

        // -1 signals that the child has no saved calculation, so listeners must handle it apart
        // from real percentiles.
        return -1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        listener.onFinish(integer);
    }

    public interface Listener {
        void onFinish(int percentil);
    }
}
