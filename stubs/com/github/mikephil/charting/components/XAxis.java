// Stand-in for MPAndroidChart's XAxis, written for this app: the horizontal axis; its labels are drawn along the bottom of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
