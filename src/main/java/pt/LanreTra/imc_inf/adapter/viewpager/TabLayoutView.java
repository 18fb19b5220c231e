/*
 * Extends the material TabLayout so that, when it is linked to a ViewPager whose adapter is a
 * ViewPagerAdapter, each tab shows an inflated custom view with a label and an optional icon.
 * setupWithViewPager first lets the base class create the tabs, then aplyCustomLayout replaces
 * each tab's view and registers this same object as its tab-selection listener. The initial build
 * and the select and unselect callbacks all go through setColor, which tints icon and label
 * together: colorPrimary for the selected tab and colorAccent for the others.
 */
package pt.LanreTra.imc_inf.adapter.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;

import pt.LanreTra.imc_inf.R;

public class TabLayoutView extends TabLayout implements OnTabSelectedListener {


    public TabLayoutView(Context context) {
        super(context);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // The base call must run first, because it creates the tabs that aplyCustomLayout reads
        // through getTabCount and getTabAt.
        super.setupWithViewPager(viewPager);
        aplyCustomLayout(viewPager);
    }

    /**
     * Returns false and leaves the default tabs untouched when the adapter is not a
     * ViewPagerAdapter, including when it is null, since only that type supplies getIcon. Each
     * call that passes the check registers this view as a listener again.
     */
    public boolean aplyCustomLayout(ViewPager viewPager) {
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            addOnTabSelectedListener(this);
            ViewPagerAdapter mAdapter = (ViewPagerAdapter) viewPager.getAdapter();
            for (int i = 0; i < super.getTabCount(); i++) {
                // Inflated with no parent, so the root's XML layout params are not applied here;
                // the tab takes the view through setCustomView.
                LinearLayout tabLayout_cv = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_layout, null);
                TextView tab_label = tabLayout_cv.findViewById(R.id.nav_text);
                ImageView tab_icon = tabLayout_cv.findViewById(R.id.nav_icon);

                tab_label.setText(mAdapter.getPageTitle(i));
                // Pages added without an icon hold null in the adapter, so their ImageView is
                // hidden instead of being given an image.
                if (mAdapter.getIcon(i) != null) {
                    tab_icon.setImageResource(mAdapter.getIcon(i));
                } else
                    tab_icon.setVisibility(View.GONE);

                // Colors the tab that is already selected at build time, because the listener
                // reports only later selection changes.
                setColor(getSelectedTabPosition() == i, tab_icon, tab_label);

                super.getTabAt(i).setCustomView(tabLayout_cv);

            }
            return true;
        }
        return false;
    }

    @Override
    public void onTabSelected(final Tab tab) {
        // Skips tabs without a custom view, where the two lookups would have nothing to search.
        if (tab.getCustomView() != null)
            setColor(true, tab.getCustomView().findViewById(R.id.nav_icon), tab.getCustomView().findViewById(R.id.nav_text));

    }

    @Override
    public void onTabUnselected(Tab tab) {
        if (tab.getCustomView() != null)
            setColor(false, tab.getCustomView().findViewById(R.id.nav_icon), tab.getCustomView().findViewById(R.id.nav_text));
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    private void setColor(boolean select, ImageView tab_icon, TextView tab_label) {
        int color = ContextCompat.getColor(getContext(), select ? R.color.colorPrimary : R.color.colorAccent);
        tab_icon.setColorFilter(color);
        tab_label.setTextColor(color);
    }
}
