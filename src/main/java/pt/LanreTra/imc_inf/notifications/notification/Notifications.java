/*
 * Posts a notification built from an Ntf_Dados and an Ntf_Accao through one shared instance.
 * getInstance keeps the context and visibility from the first call and ignores later arguments.
 * newMotification creates a channel for each ID on Android O and later, then builds and posts the
 * notification under the data's ID.
 */
package pt.LanreTra.imc_inf.notifications.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class Notifications {

    private int tipoVisiblidade;
    private Context context;

    private static Notifications ourInstance = null;

    public static Notifications getInstance(Context context, int tipoVisiblidade) {
        if (ourInstance == null) {
            ourInstance = new Notifications(context, tipoVisiblidade);
        }
        return ourInstance;
    }

    private Notifications(Context context, int tipoVisiblidade) {
        this.context = context;
        this.tipoVisiblidade = tipoVisiblidade;
    }

    public static int NOTIFICATION_ID = 123;

    public void newMotification(Ntf_Dados dados, Ntf_Accao ntf_accao) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {

            int notificacao_id = dados.id;
            String channelId = "channel-"+dados.id;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not change its settings, so the
                // importance set here holds only when the channel is first created.
                NotificationChannel channel = new NotificationChannel(channelId, "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setVisibility(tipoVisiblidade)
                    .setContentIntent(ntf_accao.pendingIntent)
                    .setSmallIcon(dados.iconSmall)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), dados.iconLarg))
                    .setContentTitle(dados.title)
                    .setContentText(dados.text)
                    .setTicker(dados.msg)
                    .setAutoCancel(true);

            // The pattern waits 500 ms, then vibrates and pauses alternately for 500 ms each, and
            // the light is on 3 s, off 3 s; on Android O and later the channel's settings apply
            // instead.
            builder.setVibrate(new long[]{500, 500, 500, 500, 500});
            builder.setLights(Color.BLUE, 3000, 3000);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // Reusing an ID replaces the notification already shown with that ID.
            notificationManager.notify(notificacao_id, builder.build());
        }
    }

}
