/*
 * Sample task that reports the constant matching the type chosen at construction to its listener,
 * then signals completion after post-execution.
 */
package pt.LanreTra.imc_inf.utils.tasks;

import android.content.Context;

public class ExemploTask extends BaseProgressLoadingTask {

    public static final int EX_TASK1 = 1;
    public static final int EX_TASK2 = 2;
    private Context context;
    private TaskListener listner;
    private int typeTask;

    public ExemploTask(Context context, int typeTask, TaskListener listner) {
        super(context);

        this.context = context;
        this.listner = listner;
        this.typeTask = typeTask;
    }

    @Override
    protected String doInBackground(String... strings) {

        // Any type other than EX_TASK1 or EX_TASK2 skips onResult, but onFinish is still called
        // later.
        switch (typeTask) {
            case EX_TASK1:
                listner.onResult(EX_TASK1);
                break;
            case EX_TASK2:
                listner.onResult(EX_TASK2);
                break;
        }


        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs after the base class's post-execute handling has finished.
        listner.onFinish();
    }

    public interface TaskListener {
        void onResult(Object result);

        void onFinish();
    }
}
