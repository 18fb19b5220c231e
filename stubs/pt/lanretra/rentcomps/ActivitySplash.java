// Stand-in for the maker's splash screen (rentcomps), written for this app: shows the given
// background, waits the given time on the main looper, tells the listener and closes.
package pt.lanretra.rentcomps;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import pt.lanretra.rentcomps.listners.OnSplashFinished;

public class ActivitySplash extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View background;
    private Runnable finishSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = new View(this);
        setContentView(background);
    }

    public void setBackgraund(int drawableRes) {
        background.setBackgroundResource(drawableRes);
    }

    /** After millis, listener.onTimeFinish() runs and the splash finishes. */
    public void setSplashDisplayTimer(long millis, final OnSplashFinished listener) {
        finishSplash = new Runnable() {
            @Override
            public void run() {
                listener.onTimeFinish();
                finish();
            }
        };
        handler.postDelayed(finishSplash, millis);
    }

    /** A splash left before its time opens nothing. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishSplash);
        super.onDestroy();
    }
}
