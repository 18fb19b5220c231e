/*
 * Wraps the default SharedPreferences in typed getters and setters, each setter committing at
 * once. getInstance keeps one shared instance, but the preferences and editor fields are static
 * and are reassigned by every constructor call.
 */
package pt.LanreTra.imc_inf.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

// Classe para utilizar nossas proprias preferencias
public class AppPreferencias {

    private static SharedPreferences appSharedPrefs;
    private static SharedPreferences.Editor prefsEditor;
    private final String APP_SHARED_PREFS = "pt.LanreTra.imc_inf.utils";
    static AppPreferencias instance;

    public AppPreferencias(Context context) {
        appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = appSharedPrefs.edit();
    }

    public static AppPreferencias getInstance(Context context){
        if (instance == null){
            instance = new AppPreferencias(context);
        }
        return instance;
    }

    public char unidadeMedida() {
        // Only the first character of the stored string is returned, with "M" when nothing is
        // stored.
        return appSharedPrefs.getString("unidadeMedida", "M").charAt(0);
    }

    public void unidadeMedida(char value) {
        prefsEditor.putString("unidadeMedida", String.valueOf(value));
        // commit writes synchronously and returns once the value is stored.
        prefsEditor.commit();
    }

    // É a primeira vez que se abre a App?
    public boolean firstTimeOpenApp() {
        // True until firstTimeOpenApp(false) has been saved.
        return appSharedPrefs.getBoolean("1time", true);
    }

    public void firstTimeOpenApp(boolean value) {
        prefsEditor.putBoolean("1time", value);
        prefsEditor.commit();
    }


}
