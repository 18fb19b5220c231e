/*
 * Supplies the app-specific ad settings that the AdMobBaseUtils base class asks for through its
 * overridden hooks: the app ID, extra request parameters and a fixed non-debug flag, plus public
 * ad unit ID constants for callers.
 */
package pt.LanreTra.imc_inf.utils;

import android.content.Context;
import android.os.Bundle;

import pt.lanretra.rentcomps.utils.AdMobBaseUtils;

public class AdMobUtils extends AdMobBaseUtils {
    public static final String imc_inf_main = "YOUR_MAIN_AD_UNIT_ID";
    public static final String imc_inf_premio = "YOUR_PREMIO_AD_UNIT_ID";
    public static final String imc_inf_intercalar = "YOUR_INTERCALAR_AD_UNIT_ID";

    private final String ADMOB_MY_ID = "ca-app-pub-YOUR_PUBLISHER_ID";
    private final String APP_ID ="YOUR_APP_ID";

    public AdMobUtils( Context contex) {
        super(contex);
    }

    @Override
    protected Bundle getNetworkExtrasBundle() {
        Bundle extras = new Bundle();
        // Caps the maximum ad content rating at "PG" for requests that use this bundle.
        extras.putString("max_ad_content_rating", "PG");
        return extras;
    }

    @Override
    protected String getAppId() {
        return APP_ID;
    }

    @Override
    protected boolean isDebug() {
        // Hard-coded false, so this class never reports debug mode, whatever the build type.
        return false;
    }
}
