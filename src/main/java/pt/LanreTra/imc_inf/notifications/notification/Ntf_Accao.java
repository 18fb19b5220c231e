/*
 * Holds the PendingIntent a notification opens when tapped, which Notifications reads; icon and
 * title are kept only by the two four-argument constructors.
 */
package pt.LanreTra.imc_inf.notifications.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Ntf_Accao {

    PendingIntent pendingIntent;

    int icon;
    String title;

    public Ntf_Accao(Context context, String activityClassPath) {
        // A String builds an implicit intent with that action under request code 1, while the
        // class constructors use an explicit intent under code 0; with flags 0, an equal existing
        // PendingIntent is reused.
        pendingIntent = PendingIntent.getActivity(context, 1, new Intent(activityClassPath), 0);
    }

    public Ntf_Accao(Context context, Class<?> activityClass) {
        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), 0);
    }

    public Ntf_Accao(Context context, PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public Ntf_Accao(Context context, int icon, String title, String activityClass) {
        pendingIntent = PendingIntent.getActivity(context, 1, new Intent(activityClass), 0);
        this.icon = icon;
        this.title = title;
    }

    public Ntf_Accao(Context context, int icon, String title, Class<?> activityClass) {
        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), 0);
        this.icon = icon;
        this.title = title;
    }
}
