// Stand-in for the maker's base custom view (droidcomps), written for this app: a View that can
// render a drawable resource into a Bitmap of a given width.
package pt.lanretra.droidcomps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class BaseView extends View {

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawable resId drawn into a Bitmap size pixels wide (side "W", the only one used), its
     * height keeping the drawable's proportions; a drawable without an intrinsic size comes out
     * square.
     */
    protected Bitmap getBitmap(int resId, int size, String side) {
        Drawable drawable = getContext().getDrawable(resId);
        int width = Math.max(size, 1);
        int height = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                ? Math.max(1, Math.round(width * (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()))
                : width;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
