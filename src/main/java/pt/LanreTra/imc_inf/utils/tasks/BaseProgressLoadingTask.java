package pt.LanreTra.imc_inf.utils.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Shows a progress dialog from just before doInBackground until the result is back on the UI
 * thread. Subclasses that override onPreExecute or onPostExecute must call super.
 */
public abstract class BaseProgressLoadingTask extends AsyncTask<String, Void, String> {

    private Context context;
    private ProgressDialog progressDialog;

    public BaseProgressLoadingTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
