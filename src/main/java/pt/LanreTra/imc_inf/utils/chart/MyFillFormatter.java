package pt.LanreTra.imc_inf.utils.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a percentile band down (or up) to the line of its neighbouring band instead of to a fixed
 * height. MyLineLegendRenderer reads the neighbour's entries through getFillLineBoundary().
 */
public class MyFillFormatter implements IFillFormatter {

    private ILineDataSet boundaryDataSet;

    public MyFillFormatter(ILineDataSet boundaryDataSet) {
        this.boundaryDataSet = boundaryDataSet;
    }

    // Not used: MyLineLegendRenderer draws the fill against the boundary line
    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return 0;
    }

    public List<Entry> getFillLineBoundary() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < boundaryDataSet.getEntryCount(); i++) {
            entries.add(boundaryDataSet.getEntryForIndex(i));
        }
        return entries;
    }
}
