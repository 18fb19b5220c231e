/*
 * Replaces MPAndroidChart's linear fill for line charts so the shaded area runs between the data
 * set's line and a second boundary line taken from MyFillFormatter, instead of running down to a
 * fill level. drawLinearFill walks the visible entry range in chunks. For each chunk,
 * generateFilledPath builds a closed path in value space, which is then converted to pixels and
 * drawn with the data set's fill drawable or its fill colour and alpha. Data entries and boundary
 * entries are matched by the same index.
 */
package pt.LanreTra.imc_inf.utils.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class MyLineLegendRenderer extends LineChartRenderer{


    public MyLineLegendRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
       super(chart,animator,viewPortHandler);
    }

    @Override
    protected void drawLinearFill(Canvas canvas, ILineDataSet dataSet, Transformer trans, BarLineScatterCandleBubbleRenderer.XBounds bounds) {

        Path filled = this.mGenerateFilledPathBuffer;
        int startingIndex = bounds.min;
        // endingIndex is inclusive, as the path loops below read up to and including it.
        int endingIndex = bounds.range + bounds.min;

        // fill is drawn in chunks of this many entries
        int indexInterval = 128;
        int currentStartIndex = 0;
        int currentEndIndex = indexInterval;
        int iterations = 0;

        // Trace for min 0 and range 300: chunks are 0 to 128, 128 to 256 and 256 to 300, then the
        // start reaches 384, which exceeds 300, and the loop ends. Neighbouring chunks share their
        // edge index, so the pieces join without a gap.
        do {
            currentStartIndex = startingIndex + iterations * indexInterval;
            currentEndIndex = currentStartIndex + indexInterval;
            currentEndIndex = currentEndIndex > endingIndex ? endingIndex : currentEndIndex;
            if(currentStartIndex <= currentEndIndex) {
                this.generateFilledPath(dataSet, currentStartIndex, currentEndIndex, filled);
                // The path is built in chart values and must be converted to pixels before it is
                // drawn.
                trans.pathValueToPixel(filled);
                // A fill drawable, when set, takes precedence over the plain fill colour.
                Drawable drawable = dataSet.getFillDrawable();
                if(drawable != null) {
                    this.drawFilledPath(canvas, filled, drawable);
                } else {
                    this.drawFilledPath(canvas, filled, dataSet.getFillColor(), dataSet.getFillAlpha());
                }
            }

            ++iterations;

        } while(currentStartIndex <= currentEndIndex);
    }

    // Builds a path between the data set line and the boundary line supplied by MyFillFormatter
    private void generateFilledPath(final ILineDataSet dataSet, final int startIndex, final int endIndex, final Path outputPath) {
        // A path is built only when the fill formatter is a MyFillFormatter, because the boundary
        // line comes from it.
        if(dataSet.getFillFormatter() instanceof MyFillFormatter){
            // The boundary list must hold an entry for each index up to endIndex, aligned with the
            // data set's entry indexes.
            List<Entry> boundary = ((MyFillFormatter) dataSet.getFillFormatter()).getFillLineBoundary() ;
            // The animation's Y phase scales the y values added in the loops below, so the fill
            // grows with the line.
            float phaseY = mAnimator.getPhaseY();
            outputPath.reset();
            Entry entry = dataSet.getEntryForIndex(startIndex);

            // The path starts at the boundary entry for startIndex, the start of this chunk.
            outputPath.moveTo(boundary.get(startIndex).getX(),boundary.get(startIndex).getY());
            // The forward pass traces the data line from startIndex to endIndex inclusive.
            outputPath.lineTo(entry.getX(), entry.getY() * phaseY);
            for (int x = startIndex + 1; x <= endIndex; x++) {
                entry = dataSet.getEntryForIndex(x);
                outputPath.lineTo(entry.getX(), entry.getY() * phaseY);
            }

            // The backward pass returns along the boundary from endIndex down to startIndex + 1,
            // leaving close() to join back to the starting boundary point.
            for (int x = endIndex; x > startIndex; x--) {
                entry = boundary.get(x);
                outputPath.lineTo(entry.getX(), entry.getY() * phaseY);
            }

            outputPath.close();
        }
    }
}
