// Stand-in for the maker's splash listener (rentcomps), written for this app.
package pt.lanretra.rentcomps.listners;

public interface OnSplashFinished {

    /** Called once the splash time is over, just before the splash closes. */
    void onTimeFinish();

    /**
     * Whether the splash's ad is ready. This stand-in never shows ads, so the splash never waits
     * on it.
     */
    boolean checkIsLoaded();
}
