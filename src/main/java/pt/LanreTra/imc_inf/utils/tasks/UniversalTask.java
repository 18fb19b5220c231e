/*
 * Runs an action supplied by a listener in the background step, then notifies the same listener
 * after post-execution.
 */
package pt.LanreTra.imc_inf.utils.tasks;

import android.content.Context;

public class UniversalTask extends BaseProgressLoadingTask {

    private Listener listner;

    public UniversalTask(Context context, Listener listner) {
        super(context);
        this.listner = listner;
    }


    @Override
    protected String doInBackground(String... strings) {
        listner.doAction();
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Called after the base class's post-execute handling.
        listner.onFinish();
    }


    public interface Listener {
        void doAction();

        void onFinish();
    }
}
