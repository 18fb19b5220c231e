package pt.LanreTra.imc_inf;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;

import pt.LanreTra.imc_inf.app.AppManager;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.bd.local.Database;
import pt.LanreTra.imc_inf.notifications.notification.Notifications;

/**
 * Robolectric gives each test a new App but keeps static fields: this clears the process-wide
 * singletons of the app and of the stand-ins, so each test starts empty and signed out.
 */
public final class Statics {

    public static void reset() throws Exception {
        Database db = (Database) set(Database.class, "instance", null);
        if (db != null) db.close();
        set(AppPreferencias.class, "instance", null);
        set(AppManager.class, "addNovaCrianca", false);
        set(Notifications.class, "ourInstance", null);
        set(FirebaseDatabase.class, "instance", null);
        set(FirebaseAuth.class, "instance", null);
        WatchedRewardedVideo.watched = false;
    }

    private static Object set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}
