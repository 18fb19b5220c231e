// Stand-in for MPAndroidChart's ChartAnimator, written for this app: the charts here are never animated, so the phase stays at 1 (everything drawn in full).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public float getPhaseY() {
        return 1f;
    }
}
