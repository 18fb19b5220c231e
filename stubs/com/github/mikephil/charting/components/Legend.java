// Stand-in for MPAndroidChart's Legend, written for this app: whether the chart lists its data sets (colour and label) along the bottom.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
