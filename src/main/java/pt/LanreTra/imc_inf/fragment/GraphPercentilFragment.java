/*
 * Draws a child's stored percentil values as a line chart. onCreateView reads the Child that
 * newInstance put in the argument bundle and asks the database DAO for that child's percentil
 * list. Each value becomes an Entry whose x is its list position, and setData turns the entries
 * into the chart's single white, filled data set. Every later call to chart.getData() in
 * onCreateView depends on setData having already run, so the styling steps must stay after it.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.base.BaseFragment;

public class GraphPercentilFragment extends BaseFragment {

    private LineChart chart;
    private Context context;
    private Child child;

    @Override
    protected Object getTiTle() {
        return R.string.grafico_percentil;
    }

    /**
     * The Child is stored under "CHILD", and onCreateView reads that exact key back, so the two
     * strings must match.
     */
    public static GraphPercentilFragment newInstance(Child child) {
        Bundle args = new Bundle();
        args.putSerializable("CHILD", child);
        GraphPercentilFragment fragment = new GraphPercentilFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_graph_measurement_percentil, container, false);

        context = getContext();
        chart = rootView.findViewById(R.id.lineChart);
        // The fragment must be created through newInstance (or given an equivalent bundle),
        // otherwise the arguments or the key are missing here.
        child = (Child) getArguments().getSerializable("CHILD");

        // no description text
        chart.getDescription().setText("");

        // get the list
        List<Integer> list = App.getInstance().getDb().calculoDao().getAllPercentilFromChildId(child.getId());

        // The x value is the position in the list, not a date, so points are evenly spaced; e.g.
        // [40, 55, 70] gives (0,40), (1,55), (2,70). An empty list yields an empty data set.
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Integer percentil = list.get(i);
            values.add(new Entry(i, percentil));
        }

        // The view is freshly inflated and has no data yet, so setData takes its create branch
        // here.
        setData(values);

        // legend
        Legend l = chart.getLegend();
        l.setEnabled(true);

        // Converts 15 dp to pixels for the left and right margins; e.g. at density 2 that is 30 px
        // each side, with no top or bottom margin.
        chart.setViewPortOffsets(15 * getResources().getDisplayMetrics().density, 0, 15 * getResources().getDisplayMetrics().density, 0);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        // dont show highlight
        chart.getData().setHighlightEnabled(false);

        // Colors
        {
            // This runs after setData, so it wins over the colorPrimary value text and the
            // data-wide setDrawValues(false) set there; values end up drawn in white.
            for (IDataSet<?> set : chart.getData().getDataSets()) {

                set.setDrawValues(true);
                set.setValueTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
        }
        // Limits the visible window to a span of five x units, so longer histories scroll; moving
        // the view to x = list size pushes it to the newest entries.
        chart.setVisibleXRangeMaximum(5);
        chart.moveViewToX(list.size());

        {  // // X-Axis Style // //
            chart.getXAxis().setEnabled(false);
        }

        {   // // Y-Axis Style // //
            YAxis axisLeft = chart.getAxisLeft();
            // The axis is hidden, but the 0 to 100 minimum and maximum below still fix the
            // vertical scale, and the fill formatter reads that minimum.
            axisLeft.setEnabled(false);
            axisLeft.setLabelCount(2, false);
            axisLeft.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.setDrawGridLines(false);
            axisLeft.setAxisLineColor(Color.WHITE);
            axisLeft.setTextSize(12f);
            axisLeft.setAxisMinimum(0f);
            axisLeft.setAxisMaximum(100f);

            chart.getAxisRight().setEnabled(false);
        }

        chart.invalidate();
        return rootView;
    }

    /**
     * Reuses the first existing data set when there is one, replacing its values and notifying
     * both the data and the chart so the ranges are recomputed. Otherwise it builds and styles a
     * new set.
     */
    private void setData(ArrayList<Entry> values) {
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            LineDataSet set1;

            // create a dataset and give it a type
            set1 = new LineDataSet(values, getString(R.string.percentil));
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setCubicIntensity(0.3f);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(ContextCompat.getColor(context, R.color.colorWhite));
            set1.setColor(ContextCompat.getColor(context, R.color.colorWhite));
            set1.setDrawFilled(true);
            set1.setFillColor(Color.WHITE);
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills down to the left axis minimum, which onCreateView sets to 0, so the
                    // area under the curve reaches the bottom of the chart.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Floors and truncates so a label shows as a whole number, e.g. 54.0 becomes
                    // "54".
                    return String.valueOf((int) Math.floor(value));
                }
            });
            set1.setDrawValues(true);
            set1.setValueTextColor(ContextCompat.getColor(context, R.color.colorPrimary));


            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setValueTextSize(12f);
            data.setDrawValues(false);

            // set data
            chart.setData(data);
        }
    }
}
