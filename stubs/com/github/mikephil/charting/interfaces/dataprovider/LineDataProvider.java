// Stand-in for MPAndroidChart's LineDataProvider, written for this app: what a line renderer and a fill formatter may ask of the chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {

    LineData getLineData();

    // Maps data values to pixels of the chart's content area.
    Transformer getTransformer();

    // Lowest y value shown (the left axis minimum).
    float getYChartMin();
}
