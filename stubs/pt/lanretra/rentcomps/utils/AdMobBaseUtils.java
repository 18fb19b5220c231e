// Stand-in for the maker's AdMob helper (rentcomps), written for this app: no ad ever loads, so
// the banner container stays empty, no interstitial shows and a rewarded video never completes.
package pt.lanretra.rentcomps.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class AdMobBaseUtils {

    public interface AdRewardedListener {
        /** conclude is true when the video was watched to the end. */
        void onDetectFim(boolean conclude);

        void onNotLoadComplete();
    }

    public AdMobBaseUtils(Context context) {
    }

    protected abstract Bundle getNetworkExtrasBundle();

    protected abstract String getAppId();

    protected abstract boolean isDebug();

    /** Would load an interstitial; none ever loads. */
    public void initAnuncioGrande(String adUnitId) {
    }

    /** Would load an interstitial shown on every showEvery-th call after the first firstAfter; none ever loads. */
    public void initAnuncioGrande(String adUnitId, int firstAfter, int showEvery) {
    }

    /** Whether the interstitial has loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Would show the interstitial at its turn; there is never one loaded. */
    public void showAnuncioGrandeCount(Context activity, String adUnitId) {
    }

    /** Would add a banner to container; no banner ever loads, so it stays empty. */
    public void createAndAdd(String adUnitId, ViewGroup container) {
    }

    /** Would load a rewarded video; none ever loads. */
    public void initRewardedVideoAd(String adUnitId) {
    }

    /** No video is loaded, so the listener hears onNotLoadComplete. */
    public void showRewardedVideoAd(Context activity, String adUnitId, AdRewardedListener listener) {
        listener.onNotLoadComplete();
    }
}
