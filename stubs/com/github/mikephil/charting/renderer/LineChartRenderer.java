// Stand-in for MPAndroidChart's LineChartRenderer, written for this app: draws each line data set of the chart (fill, line, circles) and its value labels onto a canvas.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected LineDataProvider mChart;
    protected Path mGenerateFilledPathBuffer = new Path();

    private final Path linePath = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Data sets here hold sizes in dp, and this system density turns them into pixels at draw
     * time. The library's data sets already hold pixels.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    // Data sets in list order, so later ones cover earlier ones: each one's fill (through
    // drawLinearFill), then its line (none for width 0) and its circles.
    public void drawData(Canvas c) {
        Transformer trans = mChart.getTransformer();
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (dataSet.getEntryCount() == 0) {
                continue;
            }
            mXBounds.set(dataSet);
            if (dataSet.isDrawFilledEnabled()) {
                drawLinearFill(c, dataSet, trans, mXBounds);
            }
            // The animator is never read, so values are drawn unscaled. The library multiplies y
            // by the animator's phase.
            float[] pts = toPixels(dataSet, trans);
            if (dataSet.getLineWidth() > 0) {
                drawLine(c, dataSet, pts);
            }
            // Circles are drawn right after this set's line, so a later set's fill or line covers
            // them. The library draws all circles after all lines.
            if (dataSet.isDrawCirclesEnabled()) {
                fillPaint.setColor(dataSet.getCircleColor());
                for (int i = 0; i < pts.length; i += 2) {
                    c.drawCircle(pts[i], pts[i + 1], dataSet.getCircleRadius() * density, fillPaint);
                }
            }
        }
    }

    // Each entry's y, as its set's ValueFormatter writes it, centred above the point.
    public void drawValues(Canvas c) {
        Transformer trans = mChart.getTransformer();
        fillPaint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isDrawValuesEnabled() || dataSet.getEntryCount() == 0) {
                continue;
            }
            fillPaint.setColor(dataSet.getValueTextColor());
            fillPaint.setTextSize(dataSet.getValueTextSize() * density);
            // The library lifts labels by 1.75 times the circle radius, halved when circles are
            // off.
            float lift = ((dataSet.isDrawCirclesEnabled() ? dataSet.getCircleRadius() : 0) + 4) * density;
            float[] pts = toPixels(dataSet, trans);
            for (int i = 0; i < pts.length; i += 2) {
                String text = dataSet.getValueFormatter().getFormattedValue(dataSet.getEntryForIndex(i / 2).getY());
                c.drawText(text, pts[i], pts[i + 1] - lift, fillPaint);
            }
        }
    }

    // Fills between the line and the y its fill formatter gives (the lowest y shown if it has none).
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        float fillY = dataSet.getFillFormatter() != null
                ? dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart) : mChart.getYChartMin();
        Path filled = mGenerateFilledPathBuffer;
        filled.reset();
        filled.moveTo(dataSet.getEntryForIndex(bounds.min).getX(), fillY);
        for (int i = bounds.min; i <= bounds.min + bounds.range; i++) {
            filled.lineTo(dataSet.getEntryForIndex(i).getX(), dataSet.getEntryForIndex(i).getY());
        }
        filled.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillY);
        filled.close();
        trans.pathValueToPixel(filled);
        Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(c, filled, drawable);
        } else {
            drawFilledPath(c, filled, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    // filledPath is in pixels; fillAlpha 0..255.
    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        fillPaint.setColor((fillAlpha << 24) | (fillColor & 0xffffff));
        c.drawPath(filledPath, fillPaint);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        RectF content = mViewPortHandler.getContentRect();
        c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
        drawable.draw(c);
        c.restore();
    }

    // Straight segments, or for HORIZONTAL_BEZIER curves that leave and reach each point level,
    // over cubicIntensity of the gap on each side.
    private void drawLine(Canvas c, ILineDataSet dataSet, float[] pts) {
        linePath.reset();
        linePath.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            if (dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                // The library's HORIZONTAL_BEZIER puts both control points halfway between the two
                // points and ignores cubicIntensity.
                float dx = (pts[i] - pts[i - 2]) * dataSet.getCubicIntensity();
                linePath.cubicTo(pts[i - 2] + dx, pts[i - 1], pts[i] - dx, pts[i + 1], pts[i], pts[i + 1]);
            } else {
                linePath.lineTo(pts[i], pts[i + 1]);
            }
        }
        linePaint.setColor(dataSet.getColor());
        linePaint.setStrokeWidth(dataSet.getLineWidth() * density);
        c.drawPath(linePath, linePaint);
    }

    private float[] toPixels(ILineDataSet dataSet, Transformer trans) {
        float[] pts = new float[dataSet.getEntryCount() * 2];
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            pts[2 * i] = dataSet.getEntryForIndex(i).getX();
            pts[2 * i + 1] = dataSet.getEntryForIndex(i).getY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }
}
