// Stand-in for MPAndroidChart's Transformer, written for this app: maps data values (x, y) to pixels of the content area for the x and y range being shown.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {

    private final Matrix matrix = new Matrix();

    // xMin..xMax spans the content width left to right, yMin..yMax its height bottom to top.
    public void prepare(float xMin, float xMax, float yMin, float yMax, RectF content) {
        matrix.setTranslate(-xMin, -yMin);
        matrix.postScale(content.width() / (xMax - xMin), -content.height() / (yMax - yMin));
        matrix.postTranslate(content.left, content.bottom);
    }

    public void pathValueToPixel(Path path) {
        path.transform(matrix);
    }

    // pts holds x, y pairs; they are replaced by their pixels.
    public void pointValuesToPixel(float[] pts) {
        matrix.mapPoints(pts);
    }
}
