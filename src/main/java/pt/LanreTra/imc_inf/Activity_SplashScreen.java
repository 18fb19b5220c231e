/*
 * Splash screen built on ActivitySplash: onCreate sets a 3 * 1000 display timer and the
 * background, starts interstitial loading and Firebase sync. When the base class calls
 * onTimeFinish, Activity_Master is started.
 */
package pt.LanreTra.imc_inf;

import android.content.Intent;
import android.os.Bundle;

import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.bd.firebase.FireBaseBd;
import pt.lanretra.rentcomps.ActivitySplash;
import pt.lanretra.rentcomps.listners.OnSplashFinished;

public class Activity_SplashScreen extends ActivitySplash implements OnSplashFinished {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setSplashDisplayTimer(3 * 1000, this);
        super.setBackgraund(R.drawable.shape_splash_bg);

        App.adMob().initAnuncioGrande("YOUR_INTERSTITIAL_AD_UNIT_ID");
        FireBaseBd.startSync();
    }


    @Override
    public void onTimeFinish() {

        Intent mainIntent = new Intent(this, Activity_Master.class);
        startActivity(mainIntent);
    }

    /**
     * Tells ActivitySplash whether the interstitial started in onCreate has loaded.
     */
    @Override
    public boolean checkIsLoaded() {
        return App.adMob().isLoaded();
    }


}
