/*
 * Keeps three parallel lists with one entry per page, filled together by addFragment so that an
 * index means the same page in each; getItem, getPageTitle, getIcon and getCount read them by
 * position. Titles are turned from string resource ids into text when added, using the context
 * given at construction. The behavior flag makes the base adapter resume only the fragment at the
 * current position.
 */
package pt.LanreTra.imc_inf.adapter.viewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titlesList = new ArrayList<>();
    List<Integer> iconsList = new ArrayList<>();

    private Context context;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public ViewPagerAdapter addFragment(int title, Fragment fragment) {
        // Stores a null icon, which TabLayoutView reads as a tab whose icon is hidden.
        return addFragment(null, title, fragment);
    }

    /**
     * Returns the adapter itself so that calls can be chained.
     */
    public ViewPagerAdapter addFragment(Integer icon, int title, Fragment fragment) {
        iconsList.add(icon);
        titlesList.add(getContext().getString(title));
        fragmentList.add(fragment);
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titlesList.get(position);
    }

    public Integer getIcon(int pos) {
        // Gives null only when no page was added; otherwise a position outside the list throws.
        if (iconsList == null || iconsList.size() == 0)
            return null;
        else
            return iconsList.get(pos);
    }


    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public Context getContext() {
        return context;
    }
}
