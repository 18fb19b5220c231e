package pt.LanreTra.imc_inf.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Pre-26 path: started by MyAlarmReceiver with the child id under UtilAlarm.CHILD_ID, posts that
 * child's reminder the same way AlarmJobService does and stops.
 */
public class MyAlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int childId = intent.getIntExtra(UtilAlarm.CHILD_ID, 0);
        Log.v("#JM#", "MyAlarmService.onStartCommand: " + childId);

        AlarmJobService.buildNotification(getApplicationContext(), childId);

        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
