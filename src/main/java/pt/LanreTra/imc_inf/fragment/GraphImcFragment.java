/*
 * Draws the BMI-by-age chart of the child passed in the arguments. The child's calculations are
 * loaded and merged by month into points, then drawn over coloured bands cut from percentile table
 * columns chosen by the child's sex. The context must be set before initGraph, which reads colours
 * from it, and initGraph runs before setData, which then installs the renderer and data on the
 * configured chart. Neighbouring percentile lines are linked through MyFillFormatter, and the
 * measurement line is added after the bands.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.PercentilTable;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.base.BaseFragment;
import pt.LanreTra.imc_inf.utils.chart.MyFillFormatter;
import pt.LanreTra.imc_inf.utils.chart.MyLineLegendRenderer;
import pt.LanreTra.imc_inf.utils.chart.MyXAxisValueFormatter;

public class GraphImcFragment extends BaseFragment {

    private Context context;
    private Child child;
    private List<Calculo> calculos;
    private LineChart chart;

    public static GraphImcFragment newInstance(final Child child) {
        final Bundle args = new Bundle();
        // The key "CHILD" must match the lookup in onCreateView.
        args.putSerializable("CHILD", child);
        final GraphImcFragment fragment = new GraphImcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object getTiTle() {
        return R.string.grafico_imc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_graph_measurement_imc, container, false);
        // Assigned before initGraph and setData, which both resolve colours through it.
        context = getContext();
        TextView stickyLabel = rootView.findViewById(R.id.sticky_label);

        chart = rootView.findViewById(R.id.lineChart);
        initGraph(chart);

        child = (Child) getArguments().get("CHILD");

        calculos = App.getInstance().getDb().calculoDao().getAllFromChildId(child.getId());
        // The table's rows are months shifted by 23, as setData plots them, and its columns are
        // the percentile positions named by each Cena.
        double[][] table = child.isBoy() ? PercentilTable.RAPAZ : PercentilTable.RAPARIGA;

        // measurements in the same month are averaged into a single point
        ArrayList<Entry> values1 = new ArrayList<>();
        int n = 1;
        for (int i = 0; i < calculos.size(); i++) {
            Calculo calculo = calculos.get(i);
            // Only the previous point is compared, so measurements with the same month merge only
            // when they are adjacent in the DAO order. n counts the values in the last point, so
            // 10, 12 and 14 give 11, then 12. When i > 0 the list is never empty, because the
            // first iteration always adds.
            if (i > 0 && values1.get(values1.size() - 1).getX() == calculo.getNumMeses()) {
                float mean = values1.get(values1.size() - 1).getY();
                values1.get(values1.size() - 1).setY((mean * n + calculo.getImc()) / ++n);
            } else {
                values1.add(new Entry(calculo.getNumMeses(), calculo.getImc()));
                n = 1;
            }
        }


        setData(table, values1);

        return rootView;
    }


    private void setData(double[][] table, ArrayList<Entry> measurement) {

        // Each Cena pairs a band colour with a table column: 0, 2, 6, 8 and 9. Columns 6 and 8
        // share orange.
        List<Cena> cenas = new ArrayList<>();
        cenas.add(new Cena(ContextCompat.getColor(context, R.color.colorBlue), 0));
        cenas.add(new Cena(ContextCompat.getColor(context, R.color.colorGreen), 2));
        cenas.add(new Cena(ContextCompat.getColor(context, R.color.colorOrange), 6));
        cenas.add(new Cena(ContextCompat.getColor(context, R.color.colorOrange), 8));
        cenas.add(new Cena(ContextCompat.getColor(context, R.color.colorRed), 9));


        // percentis de linhas
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (Cena cena : cenas) {
            // Every fourth table row, starting at row 1, is plotted at its month (row + 23) on the
            // same axis as the measurements. Row 1 goes to x 24 and row 5 to x 28; row 0 is never plotted.
            for (int index = 1; index < table.length; index += 4) {
                cena.values.add(new Entry(index + 23, (float) table[index][cena.position]));
                // This runs for every plotted row, and each call builds a set over the same
                // growing values list; cena.set keeps the one built after the last row. The
                // position is passed as the index, which only labels the set in the create branch.
                cena.set = buildLineFilledDataSet(cena.values, cena.color, cena.position);
            }
        }

        // Each set is paired with its neighbours. With five sets the final pairing is 0 to 1, 1 to
        // 2, 2 to 3, 3 to 4, and 4 back to 3, because each later iteration overwrites the
        // formatter of set i-1.
        for (int i = 1; i < cenas.size(); i++) {
            cenas.get(i - 1).set.setFillFormatter(new MyFillFormatter(cenas.get(i).set));
            cenas.get(i).set.setFillFormatter(new MyFillFormatter(cenas.get(i - 1).set));
        }

        // The dataset order follows the cena order, so the band sets take indices 0 to 4 and the
        // measurement set takes index 5.
        for (int i = 0; i < cenas.size(); i++) {
            dataSets.add(cenas.get(i).set);
        }


        //meausurement
        dataSets.add(buildLineDataSet(measurement, null, 100));

        // set data
        chart.setRenderer(new MyLineLegendRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        final LineData data = new LineData(dataSets);
        data.setDrawValues(false);
        chart.setData(data);

        chart.invalidate();
    }


    /**
     * Fixes the left Y axis to the range 12 to 36 and hides the right axis and the legend. It
     * steps the X axis by one month through MyXAxisValueFormatter and turns off pinch zoom and Y
     * scaling, so only X can be scaled.
     */
    private void initGraph(final LineChart mChart) {

        mChart.setBackgroundColor(Color.WHITE);
        mChart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mChart.setDrawGridBackground(true);
        mChart.setDrawBorders(true);
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setScaleYEnabled(false);


        mChart.getLegend().setEnabled(false);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new MyXAxisValueFormatter());
        xAxis.setDrawGridLines(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMaximum(36f);
        leftAxis.setAxisMinimum(12f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.invalidate();
    }


    /**
     * When the chart already holds data, this replaces the values of the set at the given index
     * and notifies the chart. Otherwise it creates a fill-only set: zero line width, no circles,
     * fully opaque fill in the given colour, and highlighting off.
     */
    public LineDataSet buildLineFilledDataSet(ArrayList<Entry> values, Integer backgroundColor, int index) {

        final LineDataSet set;
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set = (LineDataSet) chart.getData().getDataSetByIndex(index);
            set.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set = new LineDataSet(values, "DataSet " + index);

            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(Color.rgb(0, 0, 0));
            set.setDrawCircles(false);
            set.disableDashedLine();
            set.setLineWidth(0f);
            set.setCircleRadius(0f);
            set.setFillAlpha(255);
            set.setDrawFilled(true);
            set.setHighLightColor(Color.rgb(244, 117, 117));
            set.setDrawCircleHole(false);
            set.setHighlightEnabled(false);

            if (backgroundColor != null) {
                set.setFillColor(backgroundColor);
            }
        }
        return set;
    }


    /**
     * Like buildLineFilledDataSet, but the new set is a white horizontal-bezier line with 4 px
     * white circles, used for the measured points.
     */
    public LineDataSet buildLineDataSet(ArrayList<Entry> values, Integer backgroundColor, int index) {
        final LineDataSet set;
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set = (LineDataSet) chart.getData().getDataSetByIndex(index);
            set.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set = new LineDataSet(values, "DataSet " + index);

            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set.setCubicIntensity(0.3f);
            set.setDrawCircles(true);
            set.setLineWidth(1.8f);
            set.setCircleRadius(4f);
            set.setCircleColor(ContextCompat.getColor(context, R.color.colorWhite));
            set.setColor(ContextCompat.getColor(context, R.color.colorWhite));
            set.setFillColor(Color.WHITE);
            set.setFillAlpha(100);
            set.setHighLightColor(Color.rgb(244, 117, 117));
            set.setDrawCircleHole(false);

            if (backgroundColor != null) {
                set.setFillColor(backgroundColor);
            }
        }
        return set;

    }


    /**
     * Holds a band's colour, its table column, its points and the dataset built from them; setData
     * uses the constructor that starts with an empty list.
     */
    class Cena {
        int position;
        int color;
        ArrayList<Entry> values;
        LineDataSet set;

        public Cena(ArrayList<Entry> values, int color, int position) {
            this.values = values;
            this.color = color;
            this.position = position;
        }

        public Cena(int color, int position) {
            this.values = new ArrayList<>();
            this.color = color;
            this.position = position;
        }
    }

}
