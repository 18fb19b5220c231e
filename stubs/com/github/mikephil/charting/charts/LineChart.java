// Stand-in for MPAndroidChart's LineChart, written for this app: a View that holds the LineData and the settings the fragments give it and draws them through its renderer (the one set with setRenderer, if any), with x labels from the X axis's ValueFormatter, left axis labels, legend and description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View implements LineDataProvider {

    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private LineData data;
    private LineChartRenderer renderer;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground = false;
    private boolean drawBorders = false;
    // left, top, right, bottom in pixels; null keeps room for the labels and the legend
    private float[] viewPortOffsets;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    // x value wanted at the left edge (clamped when drawn)
    private float viewXStart = -Float.MAX_VALUE;
    private float lastTouchX;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        renderer = new LineChartRenderer(this, animator, viewPortHandler);
    }

    public void setData(LineData data) {
        this.data = data;
        calcMinMax();
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    public void notifyDataSetChanged() {
        calcMinMax();
        invalidate();
    }

    public void setRenderer(LineChartRenderer renderer) {
        this.renderer = renderer;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    @Override
    public Transformer getTransformer() {
        return transformer;
    }

    /**
     * Real MPAndroidChart takes the smaller minimum of the left and right axes; this stub reads
     * the left axis alone.
     */
    @Override
    public float getYChartMin() {
        return axisLeft.getAxisMinimum();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    // Holds its settings only: the stand-in draws the left y axis alone.
    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    // The stand-in never zooms, so these change nothing.
    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    // At most this many x units are shown; dragging scrolls through the rest.
    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
        invalidate();
    }

    // Puts x at the left edge, as far as the data reaches: with x 0..7 and 5 units shown,
    // moveViewToX(8) shows 2..7.
    public void moveViewToX(float x) {
        viewXStart = x;
        invalidate();
    }

    private void calcMinMax() {
        if (data != null) {
            xAxis.calculate(data.getXMin(), data.getXMax());
            axisLeft.calculate(data.getYMin(), data.getYMax());
        }
    }

    private float shownXRange() {
        return Math.min(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), visibleXRangeMaximum);
    }

    private float shownXMin() {
        return Math.max(xAxis.getAxisMinimum(), Math.min(viewXStart, xAxis.getAxisMaximum() - shownXRange()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, MPAndroidChart draws its no-data text; this stub draws nothing at all.
        if (data == null) {
            return;
        }
        calcMinMax();
        placeContent();
        RectF content = viewPortHandler.getContentRect();
        float xMin = shownXMin();
        float xMax = xMin + shownXRange();
        float yMin = axisLeft.getAxisMinimum();
        float yMax = axisLeft.getAxisMaximum();
        transformer.prepare(xMin, xMax, yMin, yMax, content);

        float[] xLabels = xAxis.isEnabled() ? xAxis.computeLabelValues(xMin, xMax) : new float[0];
        float[] yLabels = axisLeft.isEnabled() ? axisLeft.computeLabelValues(yMin, yMax) : new float[0];
        // pixel x of each x label, pixel y of each y label
        float[] xPixels = new float[xLabels.length];
        float[] yPixels = new float[yLabels.length];
        float[] pt = new float[2];
        for (int i = 0; i < xLabels.length; i++) {
            pt[0] = xLabels[i];
            pt[1] = yMin;
            transformer.pointValuesToPixel(pt);
            xPixels[i] = pt[0];
        }
        for (int i = 0; i < yLabels.length; i++) {
            pt[0] = xMin;
            pt[1] = yLabels[i];
            transformer.pointValuesToPixel(pt);
            yPixels[i] = pt[1];
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.LTGRAY);
        if (xAxis.isDrawGridLinesEnabled()) {
            for (float x : xPixels) {
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (axisLeft.isDrawGridLinesEnabled()) {
            for (float y : yPixels) {
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }

        canvas.save();
        canvas.clipRect(content);
        // Only data and values are drawn here; the library's renderer also gets highlight and
        // extras passes that this stub never calls.
        renderer.drawData(canvas);
        canvas.restore();
        renderer.drawValues(canvas);

        if (drawBorders) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xLabels.length; i++) {
            String label = xAxis.getValueFormatter().getAxisLabel(xLabels[i], xAxis);
            canvas.drawText(label, xPixels[i], content.bottom + paint.getTextSize() + 4 * density, paint);
        }
        paint.setColor(axisLeft.getTextColor());
        paint.setTextSize(axisLeft.getTextSize() * density);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yLabels.length; i++) {
            String label = axisLeft.getValueFormatter().getAxisLabel(yLabels[i], axisLeft);
            canvas.drawText(label, content.left - 4 * density, yPixels[i] + paint.getTextSize() / 3, paint);
        }

        paint.setTextSize(10 * density);
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(Color.BLACK);
            canvas.drawText(description.getText(), content.right - 4 * density, content.bottom - 4 * density, paint);
        }
        if (legend.isEnabled()) {
            // a square of each set's colour and its label, left to right along the bottom
            paint.setTextAlign(Paint.Align.LEFT);
            float x = content.left;
            float baseline = getHeight() - 4 * density;
            for (ILineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - 8 * density, x + 8 * density, baseline, paint);
                x += 12 * density;
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + 12 * density;
            }
        }
    }

    // The content area: the given offsets, or else room for the left labels, the x labels and
    // the legend.
    private void placeContent() {
        float[] o = viewPortOffsets;
        if (o == null) {
            paint.setTextSize(axisLeft.getTextSize() * density);
            String widest = axisLeft.getValueFormatter().getAxisLabel(axisLeft.getAxisMaximum(), axisLeft);
            o = new float[]{
                    (axisLeft.isEnabled() ? paint.measureText(widest) + 8 * density : 0) + 8 * density,
                    8 * density,
                    8 * density,
                    (xAxis.isEnabled() ? (xAxis.getTextSize() + 8) * density : 0) + (legend.isEnabled() ? 16 * density : 0) + 8 * density};
        }
        viewPortHandler.setContentRect(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
    }

    // Dragging sideways scrolls when fewer x units are shown than the data spans.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // MPAndroidChart also highlights a tapped value and keeps scrolling after a fling; this
        // stub only scrolls while a finger drags and hands any other touch to View.
        if (!touchEnabled || !dragEnabled || data == null
                || shownXRange() >= xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // keeps a surrounding pager from taking the drag
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - lastTouchX;
            viewXStart = shownXMin() - dx / viewPortHandler.getContentRect().width() * shownXRange();
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }
}
