/*
 * Formats X axis month counts as labels, e.g. 24 gives "2anos" and 30 gives "2a 6m".
 */
package pt.LanreTra.imc_inf.utils.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class MyXAxisValueFormatter extends ValueFormatter {

    // Axis values are months; labels show years and remaining months
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        float years = value / 12;
        int wholeYears = (int) years;
        // Only exact multiples of 12 take the year-only label; fractional values have their months
        // truncated.
        if (years == wholeYears) {
            return wholeYears + "anos";
        }
        return wholeYears + "a " + ((int) (value % 12)) + "m";
    }
}
