// Stand-in for MPAndroidChart's YAxis, written for this app: a vertical axis; the left one's labels are drawn outside the chart area.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    // Labels always go outside the chart area and no zero line is drawn, so these change nothing.
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }
}
