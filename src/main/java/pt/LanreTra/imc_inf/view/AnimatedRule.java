/*
 * Custom view that draws a percentile scale from four bitmaps, with an arrow that slides
 * horizontally to a given percentile while bobbing vertically. loadImagens loads the bitmaps using
 * the view's width and is called from init or whenever the size changes; nothing is drawn until
 * the bitmaps exist. setPosSeta computes the arrow's x offset and animates toward it. onResume
 * starts the endless vertical bob and onPause stops both animators. Each animator writes a
 * position field and calls postInvalidate, so onDraw paints the latest positions.
 */
package pt.LanreTra.imc_inf.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import pt.LanreTra.imc_inf.R;
import pt.lanretra.droidcomps.view.BaseView;

public class AnimatedRule extends BaseView {
    /**
     * Animators are kept in fields so onPause can stop them.
     */
    ValueAnimator valueAnimatorVertical;
    ValueAnimator valueAnimatorHorizontal;
    private Bitmap barra = null;
    private Bitmap seta = null;
    private Bitmap seta_fundo = null;
    private Bitmap bonecos = null;
    /**
     * Screen density, used to turn the arrow's bob range from dp into pixels.
     */
    private float densidade = 1.0f;
    private float posSetaX = 0.0f;
    private float posSetaY = 0.0f;
    private int posSetaY_min = 5;
    /**
     * -1 means no percentile has been set; onSizeChanged repositions the arrow only for values
     * above 0.
     */
    private int percentil = -1;
    private Paint paint;
    private boolean showArrow = true;

    public AnimatedRule(Context context, AttributeSet attrs) {
        super(context, attrs);

        densidade = getResources().getDisplayMetrics().density;



    }

    @Override
    protected void onDraw(Canvas c) {
        // Only barra is checked, but loadImagens assigns all four bitmaps together.
        if (barra != null) {

            //Plano em background e circulo com indicador de %
            c.drawBitmap(barra, 0, getHeight() - bonecos.getHeight(), paint);
            //Seta
            if (showArrow) {
                c.drawBitmap(seta, posSetaX, posSetaY, paint);
                // The background bar, arrow base and figures are all drawn with their tops at
                // bonecos' height above the bottom edge.
                c.drawBitmap(seta_fundo, posSetaX, getHeight() - bonecos.getHeight(), paint);
            }
            //Bonecos ao fundo
            c.drawBitmap(bonecos, 0, getHeight() - bonecos.getHeight(), paint);

        }
    }

    private void startT_Y() {

        // The bob range is 5 to 25 dp; at density 2 the arrow moves between y 10 and y 50 px, 500
        // ms each way, reversing forever.
        valueAnimatorVertical = ValueAnimator.ofFloat(posSetaY_min * densidade, posSetaY_min * densidade + (20 * densidade));

        valueAnimatorVertical.setDuration(500);
        {
            TimeInterpolator interpolator = new AccelerateInterpolator();
            valueAnimatorVertical.setInterpolator(interpolator);
        }
        valueAnimatorVertical.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                posSetaY = (float) updatedAnimation.getAnimatedValue();
                postInvalidate();


            }
        });
        valueAnimatorVertical.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimatorVertical.setRepeatMode(ValueAnimator.REVERSE);

        valueAnimatorVertical.start();
    }

    private void startT_X(final int toX) {


        // Starting from the current x makes a new percentile glide from where the arrow already
        // is, over 600 ms, slowing near the end.
        valueAnimatorHorizontal = ValueAnimator.ofFloat(posSetaX, toX);
        valueAnimatorHorizontal.setDuration(600);
        {
            TimeInterpolator interpolator = new DecelerateInterpolator();
            valueAnimatorHorizontal.setInterpolator(interpolator);
        }
        valueAnimatorHorizontal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                posSetaX = (float) updatedAnimation.getAnimatedValue();
                postInvalidate();


            }
        });
        valueAnimatorHorizontal.start();

    }

    private void loadImagens() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        paint.setAntiAlias(true);


        barra = getBitmap(R.drawable.plano, getWidth(), "W");
        bonecos = getBitmap(R.drawable.bonecos, getWidth(), "W");
        seta = getBitmap(R.drawable.seta, getWidth(), "W");
        seta_fundo = getBitmap(R.drawable.seta_fundo, getWidth(), "W");

    }

    private int calcolarPosXSeta() {
        // Zero is rewritten as 1 in the field itself, not only for this calculation.
        if (percentil == 0) percentil = 1;
        int barraAreaDesenho = (int) ((getWidth() * 0.9f));
        // The result is an offset from x 0 centred on percentile 50. For example, width 1000 gives
        // a 900 px area, so percentile 75 gives 675 - 450 = 225 and percentile 25 gives -225.
        return (int) (barraAreaDesenho * (percentil / 100.0f)) - (barraAreaDesenho / 2);
    }

    public void init() {

        // Call this after layout: getWidth() is passed when loading, so the width must be known.
        loadImagens();
        postInvalidate();
    }


    public void setPosSeta(int percent) {
        showArrow(true);
        percentil = percent;
        // The percentile must be stored before the target is computed, because calcolarPosXSeta
        // reads the field.
        startT_X(calcolarPosXSeta());
    }

    public void showArrow(boolean show) {
        showArrow = show;
        postInvalidate();
    }

    public void onPause() {
        // Sets showArrow to true without invalidating, so the arrow appears again when drawing
        // resumes.
        showArrow = true;
        if (valueAnimatorVertical != null) {
            valueAnimatorVertical.cancel();
            valueAnimatorVertical.end();
        }
        if (valueAnimatorHorizontal != null) {
            valueAnimatorHorizontal.cancel();
            valueAnimatorHorizontal.end();
        }

    }

    public void onResume() {
        showArrow(true);
        // Each call creates a new vertical animator and replaces the field.
        startT_Y();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero size is skipped; otherwise the bitmaps are reloaded so they match the new width.
        if (w + h > 0) {
            loadImagens();
            if (percentil > 0) {
                // Recomputes the arrow target from the new width.
                setPosSeta(percentil);
            }
        }
    }
}
