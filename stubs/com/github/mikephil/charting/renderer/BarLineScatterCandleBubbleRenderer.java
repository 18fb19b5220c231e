// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleRenderer, written for this app: what a chart renderer holds (animator, content area) and the index range of the entries it draws.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer {

    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.mAnimator = animator;
        this.mViewPortHandler = viewPortHandler;
    }

    // Entries min to min + range (inclusive) of one data set are drawn.
    public static class XBounds {
        public int min;
        public int range;

        // All the set's entries: the chart clips drawing to its content area, so entries outside
        // the x range shown are simply not seen.
        public void set(IDataSet<?> dataSet) {
            min = 0;
            range = dataSet.getEntryCount() - 1;
        }
    }
}
