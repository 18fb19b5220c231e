/*
 * Hosts a two-tab pager for one child. A measurement list and a percentil chart are both built
 * from the same Child taken from the arguments. A TabLayoutView is bound to the pager so the tabs
 * switch pages.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import pt.LanreTra.imc_inf.Activity_Master;
import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.adapter.viewpager.TabLayoutView;
import pt.LanreTra.imc_inf.adapter.viewpager.ViewPagerAdapter;
import pt.LanreTra.imc_inf.data.dto.Child;

public class MeasuermentBaseTabFragment extends Fragment {
    private Context context;

    public static MeasuermentBaseTabFragment newInstance(Child currentChild) {
        Bundle args = new Bundle();
        args.putSerializable("CHILD", currentChild);

        MeasuermentBaseTabFragment myFragment = new MeasuermentBaseTabFragment();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_measurement_view_pager, container, false);
        // Sets the screen title through the static Activity_Master instance rather than through
        // getActivity().
        Activity_Master.getInstance().setTitle(getString(R.string.historico_medicoes));

        context = getContext();
        final Child currentChild = (Child) getArguments().getSerializable("CHILD");

        // The order of the addFragment calls fixes the tab order, with the list first and the
        // chart second. The child fragment manager nests the pages inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getContext(), getChildFragmentManager())
                .addFragment(R.drawable.ic_list, R.string.historico, MeasuermentListFragment.newInstance(currentChild))
                .addFragment(R.drawable.ic_chart, R.string.grafico, GraphPercentilFragment.newInstance(currentChild));
        ((ViewPager) rootView.findViewById(R.id.view_pager)).setAdapter(adapter);

        ((TabLayoutView) rootView.findViewById(R.id.tab_layout)).setupWithViewPager(rootView.findViewById(R.id.view_pager));
        return rootView;
    }


    /**
     * Android re-creates fragments with the no-argument constructor and restores the bundle, which
     * is why the Child travels in the arguments and not through a constructor.
     */
    public MeasuermentBaseTabFragment() {
        // Required empty public constructor
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
