// Stand-in for MPAndroidChart's ValueFormatter, written for this app: turns point values and axis positions into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public class ValueFormatter {

    // Whole numbers without decimals, others with one: 15 gives "15", 2.5 gives "2.5".
    public String getFormattedValue(float value) {
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
