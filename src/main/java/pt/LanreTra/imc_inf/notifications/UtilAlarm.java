/*
 * Schedules a future reminder for one child. ajendarAlertasMedicao sets the time to noon, a
 * configured number of days after a given moment. ajendarAlertas then books it with JobScheduler
 * and AlarmJobService on Android O and later, or with AlarmManager and MyAlarmReceiver before
 * that, keyed by the child ID in both cases.
 */
package pt.LanreTra.imc_inf.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import java.util.Calendar;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.Constant;

public class UtilAlarm {

    public static final String CHILD_ID = "childId";

    public static void ajendarAlertasMedicao(Context context, int childId, long timeMili) {
        if (context == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMili);
        // Hour and minute become 12:00, but the seconds and milliseconds of timeMili stay; for
        // example, 09:30:15 with 7 days from remote config becomes 12:00:15 seven days later.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);

        calendar.add(Calendar.DAY_OF_MONTH, (int)App.getRemoteConfig().getLong(Constant.NUM_DIAS_TO_NOTIFY));

        ajendarAlertas(context, CHILD_ID, childId, calendar.getTimeInMillis());
    }

    private static void ajendarAlertas(Context context, String key, int childId, long timeMili) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long waitTime = timeMili - System.currentTimeMillis();

            Log.v("#JM#", "UtilAlarm.ajendarAlertas waitTime: "+(waitTime/1000L));

            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putInt(key, childId);

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The child ID is the job ID, so rescheduling the same child replaces its pending job;
            // the deadline lets the job run up to five minutes past the delay, and setPersisted
            // keeps it across reboots.
            jobScheduler.schedule(new JobInfo.Builder(childId, new ComponentName(context, AlarmJobService.class))
                    .setMinimumLatency(waitTime)
                    .setOverrideDeadline(waitTime + (5 * 60 * 1000))
                    .setExtras(persistableBundle)
                    .setPersisted(true)
                    .build());
        } else {
            Intent intent = new Intent(context, MyAlarmReceiver.class);
            intent.putExtra(key, childId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, childId, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC fires at wall-clock time without waking the device; the same request code and
            // intent give the same PendingIntent, so a later call for this child replaces its
            // alarm.
            alarmManager.set(AlarmManager.RTC, timeMili, pendingIntent);
        }
    }
}
