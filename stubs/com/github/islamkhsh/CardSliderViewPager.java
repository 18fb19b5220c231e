// Stand-in for the card slider library's CardSliderViewPager, written for this app: a ViewPager
// of cards with a gap between them and the neighbouring cards peeking in at the sides.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CardSliderViewPager extends ViewPager {

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setPageMargin((int) (8 * density));
        setPadding((int) (24 * density), 0, (int) (24 * density), 0);
        setClipToPadding(false);
    }
}
