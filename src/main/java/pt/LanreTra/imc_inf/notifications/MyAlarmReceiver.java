/*
 * Receives the AlarmManager broadcast that UtilAlarm sets below Android O and forwards its child
 * ID to MyAlarmService through startService.
 */
package pt.LanreTra.imc_inf.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // The intent UtilAlarm builds always carries the child ID, so getExtras() is non-null for
        // it.
        Log.v("#JM#", "MyAlarmReceiver.onReceive: "+bundle.getInt(UtilAlarm.CHILD_ID));

        Intent intentService = new Intent(context, MyAlarmService.class);
        intentService.putExtra(UtilAlarm.CHILD_ID, bundle.getInt(UtilAlarm.CHILD_ID));
        context.startService(intentService);
    }
}
