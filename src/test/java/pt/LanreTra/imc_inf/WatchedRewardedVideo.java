package pt.LanreTra.imc_inf;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import pt.lanretra.rentcomps.utils.AdMobBaseUtils;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test-only shadow of the ads stand-in: once a test sets watched, a rewarded video counts as
 * watched to the end; until then the stand-in answers as it always does.
 */
@Implements(AdMobBaseUtils.class)
public class WatchedRewardedVideo {

    static boolean watched;

    @RealObject
    private AdMobBaseUtils realObject;

    @Implementation
    protected void showRewardedVideoAd(Context activity, String adUnitId, AdMobBaseUtils.AdRewardedListener listener) {
        if (watched) {
            listener.onDetectFim(true);
        } else {
            reflector(StandIn.class, realObject).showRewardedVideoAd(activity, adUnitId, listener);
        }
    }

    @ForType(AdMobBaseUtils.class)
    interface StandIn {
        @Direct
        void showRewardedVideoAd(Context activity, String adUnitId, AdMobBaseUtils.AdRewardedListener listener);
    }
}
