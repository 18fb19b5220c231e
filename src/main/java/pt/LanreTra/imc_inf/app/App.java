/*
 * Application subclass that stores itself in a static field when created, so that static helpers
 * can reach it, and sets up Firebase Remote Config before any screen starts. The AdMob helper is
 * built on first request and then reused, while getDb asks Database.getInstance on every call.
 */
package pt.LanreTra.imc_inf.app;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.data.bd.local.Database;
import pt.LanreTra.imc_inf.utils.AdMobUtils;

public class App extends Application {

    AdMobUtils admob;
    private Database db;
    public static App instance;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initRemoteConfig, which reads the config object back through
        // getInstance.
        instance = this;

        initRemoteConfig();
    }

    public static AdMobUtils adMob() {
        if (instance.admob == null) {
            instance.admob = new AdMobUtils(instance.getApplicationContext());
        }
        return instance.admob;
    }

    private void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Allows fetches as little as two seconds apart.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(2)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The defaults from the XML resource apply until a fetch activates server values, so
        // getLong calls elsewhere get a value either way.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Fetch and activation run in the background; the result is not awaited here.
        App.getRemoteConfig().fetchAndActivate();
    }

    public static App getInstance() {
        return instance;
    }

    public Database getDb() {
        return Database.getInstance(this);
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return App.getInstance().mFirebaseRemoteConfig;
    }



}
