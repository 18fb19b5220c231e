/*
 * Job that turns a scheduled reminder into a notification for one child. UtilAlarm schedules it on
 * Android O and later with the child ID in its extras. onStartJob hands that ID to
 * buildNotification, which reads the child from the app database and posts a notification that
 * opens the child's details in Activity_Master.
 */
package pt.LanreTra.imc_inf.notifications;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import pt.LanreTra.imc_inf.Activity_Master;
import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.notifications.notification.Notifications;
import pt.LanreTra.imc_inf.notifications.notification.Ntf_Accao;
import pt.LanreTra.imc_inf.notifications.notification.Ntf_Dados;

public class AlarmJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {

        int childId = params.getExtras().getInt(UtilAlarm.CHILD_ID);
        Log.v("#JM#", "AlarmJobService.onStartJob: "+childId);

        buildNotification(getApplicationContext(), childId);

        // The notification is posted before this returns, so the job is already finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to run the job again if it is stopped early.
        return true;
    }

    public static void buildNotification(Context context, int childId){
        Child child = App.getInstance().getDb().childDao().getById(childId);

        // A child that no longer exists, or one with notifications turned off, gets nothing.
        if(child != null && child.isToNotify()) {

            Intent intentGoTo = new Intent(context, Activity_Master.class)
                    .putExtra(Activity_Master.GO_TO, Activity_Master.CHILD_DETAILS)
                    .putExtra(Activity_Master.REQUEST_ID, childId);

            // Using the child ID as the request code keeps each child's PendingIntent distinct,
            // since intents that differ only in extras would otherwise share one.
            PendingIntent contIntent = PendingIntent.getActivity(context, childId, intentGoTo, 0);

            Notifications notifications = Notifications.getInstance(context, NotificationCompat.VISIBILITY_PRIVATE);

            // The child ID is also the notification ID and the channel suffix, so a new
            // notification for the same child replaces the previous one.
            Ntf_Dados ntfDados = new Ntf_Dados(childId, child.isBoy() ? R.drawable.ic_homem_checked : R.drawable.ic_mulher_checked, R.drawable.ic_notification, context.getString(R.string.novo_calculo)+": " + child.getName(), context.getString(R.string.app_name));
            notifications.newMotification(ntfDados, new Ntf_Accao(context, contIntent));
            Log.v("#JM#", "LogicOnTriggerAlarm.buildNotification: " + childId+" Build Notification!");
        }
    }
}
