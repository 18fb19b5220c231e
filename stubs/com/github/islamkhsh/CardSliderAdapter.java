// Stand-in for the card slider library's CardSliderAdapter, written for this app: a PagerAdapter
// that inflates each item's content layout and lets the subclass fill it in bindView.
package com.github.islamkhsh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class CardSliderAdapter<T> extends PagerAdapter {

    private final List<T> items;

    public CardSliderAdapter(List<T> items) {
        this.items = items;
    }

    /** Fills itemContentView, inflated from getItemContentLayout(position), with item. */
    public abstract void bindView(int position, View itemContentView, T item);

    public abstract int getItemContentLayout(int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(getItemContentLayout(position), container, false);
        bindView(position, view, items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
