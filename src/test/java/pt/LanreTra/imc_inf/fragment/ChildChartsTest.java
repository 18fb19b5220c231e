/*
 * Opens the BMI chart, the percentile chart and the measurement tabs for one child with three
 * stored measurements, each through FragmentWorkFlow.replaceFragment in a running Activity_Master.
 * The charts are checked through their MPAndroidChart data sets and by drawing them to a bitmap
 * with native graphics. A Canvas subclass records every text drawn into texts, and pixels are read
 * at points converted from chart values. The fixed screen size gives the charts a known layout to
 * draw into.
 */
package pt.LanreTra.imc_inf.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.Activity_Master;
import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.Statics;
import pt.LanreTra.imc_inf.adapter.viewpager.TabLayoutView;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.app.PercentilTable;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.base.FragmentWorkFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.LanreTra.imc_inf.fragment.Screens.DAY;
import static pt.LanreTra.imc_inf.Ui.idle;
import static pt.LanreTra.imc_inf.Ui.text;

/** The child's BMI and percentile charts and the tabs screen, opened in Activity_Master as the app opens screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ChildChartsTest {

    private Activity_Master master;
    private Child child;
    /**
     * draw fills this with each label the chart paints; tests read it after drawing.
     */
    private final List<String> texts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        child = Screens.child("Bruno", 5, true);
        long now = System.currentTimeMillis();
        // drawn in the DAO's order (newest first): the two of month 60 are averaged
        Screens.measurement(child, now - 400 * DAY, 17, 20, 48);
        Screens.measurement(child, now - 2 * DAY, 15, 40, 60);
        Screens.measurement(child, now - DAY, 16, 60, 60);
        AppPreferencias.getInstance(App.getInstance()).firstTimeOpenApp(false);
        master = Robolectric.buildActivity(Activity_Master.class).setup().get();
    }

    private Fragment open(Fragment fragment) {
        FragmentWorkFlow.replaceFragment(master, fragment, true);
        // idle lets the pending fragment transaction run, so the lookup finds the new fragment and
        // its view.
        idle();
        return master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Draws the chart to a bitmap, keeping the texts drawn. */
    private Bitmap draw(LineChart chart) {
        // The bitmap is sized from the chart's laid-out width and height, which createBitmap needs
        // to be positive.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return bitmap;
    }

    private int pixel(LineChart chart, Bitmap bitmap, float month, double imc) {
        float[] point = {month, (float) imc};
        chart.getTransformer().pointValuesToPixel(point);
        // pointValuesToPixel overwrites the array with screen coordinates; the int casts truncate
        // them to a pixel.
        return bitmap.getPixel((int) point[0], (int) point[1]);
    }

    private int color(int res) {
        return ContextCompat.getColor(master, res);
    }

    @Test
    public void bmiChartPlotsTheMonthlyBmiOverTheFilledPercentileBands() {
        LineChart chart = open(GraphImcFragment.newInstance(child)).getView().findViewById(R.id.lineChart);

        List<ILineDataSet> sets = chart.getData().getDataSets();
        assertEquals(6, sets.size());
        ILineDataSet bmi = sets.get(5);
        // Three measurements give two points because the two taken at month 60 merge: BMIs 15 and
        // 16 average to 15.5.
        assertEquals(2, bmi.getEntryCount());
        Entry month60 = bmi.getEntryForIndex(0);
        assertEquals(60f, month60.getX(), 0f);
        assertEquals(15.5f, month60.getY(), 0.001f);
        // The second point is month 48, so points follow the newest-first order rather than rising
        // months.
        assertEquals(48f, bmi.getEntryForIndex(1).getX(), 0f);

        Bitmap bitmap = draw(chart);
        // each band is filled up to its neighbour's line (MyLineLegendRenderer + MyFillFormatter),
        // not down to the bottom: at month 104, P3..P10 blue, P10..P85 green, under P3 no band
        double[] row = PercentilTable.RAPAZ[104 - 23];
        // The midpoints between row columns 0 and 2 and between columns 2 and 6 lie inside the two
        // bands the comment names.
        assertEquals(color(R.color.colorBlue), pixel(chart, bitmap, 104, (row[0] + row[2]) / 2));
        assertEquals(color(R.color.colorGreen), pixel(chart, bitmap, 104, (row[2] + row[6]) / 2));
        // A BMI of 12.5 is expected to fall under P3, so the pixel there has the primary colour,
        // not a band colour.
        assertEquals(color(R.color.colorPrimary), pixel(chart, bitmap, 104, 12.5));
        // months on the x axis through MyXAxisValueFormatter
        assertTrue(texts.toString(), texts.contains("4a 2m"));
        assertTrue(texts.toString(), texts.contains("8a 4m"));
    }

    @Test
    public void percentileChartHasOnePointPerStoredMeasurement() {
        LineChart chart = open(GraphPercentilFragment.newInstance(child)).getView().findViewById(R.id.lineChart);

        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        // There is one entry per stored measurement, with no merging by month, and they run oldest
        // first: 20 is the percentile of the measurement 400 days back.
        assertEquals(3, set.getEntryCount());
        assertEquals(20f, set.getEntryForIndex(0).getY(), 0f);
        assertEquals(40f, set.getEntryForIndex(1).getY(), 0f);
        assertEquals(60f, set.getEntryForIndex(2).getY(), 0f);
        draw(chart);
        // The values are also drawn as labels on the chart.
        assertTrue(texts.toString(), texts.containsAll(List.of("20", "40", "60")));
    }

    @Test
    public void tabsScreenShowsTheChildsHistoryAndPercentileTabs() {
        Fragment tabs = open(MeasuermentBaseTabFragment.newInstance(child));

        // Opening the tabs screen also sets the activity title.
        assertEquals("Histórico de medições", master.getTitle().toString());
        TabLayoutView tabLayout = tabs.getView().findViewById(R.id.tab_layout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Histórico", ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.nav_text)).getText().toString());
        assertEquals("Gráfico", ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.nav_text)).getText().toString());
        // The pages are children of the tabs fragment's own fragment manager: history first, then
        // the percentile chart.
        List<Fragment> pages = tabs.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof MeasuermentListFragment);
        assertEquals("Bruno", text(pages.get(0).getView(), R.id.tv_name));
        assertTrue(pages.get(1) instanceof GraphPercentilFragment);
        // The chart page holds the same three percentile points as when it is opened alone.
        assertEquals(3, ((LineChart) pages.get(1).getView().findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getEntryCount());
    }
}
