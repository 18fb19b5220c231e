/*
 * Builds the home dashboard from database counts and repository queries, and routes every button
 * through onClick. With no children it shows a first-time panel; otherwise it shows a count title
 * and a button that opens either the only child's measurements or the children list. Two
 * horizontal selectors list the children returned for the overdue-days threshold and for
 * percentile 85, and each item opens that child's measurement list. A card slider of tips opens an
 * info screen. The counts read in onCreateView are kept in fields that onClick reads later.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.github.islamkhsh.CardSliderViewPager;

import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.adapter.HorisontalChildSelector;
import pt.LanreTra.imc_inf.adapter.ViewCardSliderAdapter;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppManager;
import pt.LanreTra.imc_inf.app.Constant;
import pt.LanreTra.imc_inf.app.PercentilCalculator;
import pt.LanreTra.imc_inf.data.Repository;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.data.dto.Movie;
import pt.LanreTra.imc_inf.dilalog.DialogNewMeaseurement;
import pt.LanreTra.imc_inf.dilalog.DialogSelectChild;
import pt.LanreTra.imc_inf.fragment.base.BaseFragment;
import pt.LanreTra.imc_inf.fragment.base.FragmentWorkFlow;
import pt.lanretra.droidcomps.view.horizontalListButtons.HorizontalListButtons;
import pt.lanretra.rentcomps.dialogs.DialogSimpleRate;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Number of stored children, read in onCreateView; it picks the visible panels and, in
     * onClick, whether the new-calculation button asks to pick a child or to add one.
     */
    private int countChild = 0;
    /**
     * Number of stored calculations; when it is above zero, each click first offers the rating
     * dialog.
     */
    private int countCalculos = 0;
    /**
     * Closed after each menu action and by a touch while it is open.
     */
    private FloatingActionMenu mFabMenu;
    private Context context;
    private View rootView;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * Stores both objects as serializable arguments under the keys "child" and "calculo".
     */
    public static DashboardFragment newInstance(final Child child, final Calculo calculo) {
        final Bundle args = new Bundle();
        args.putSerializable("child", child);
        args.putSerializable("calculo", calculo);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object getTiTle() {
        return R.string.app_name;
    }

    @Override
    protected Integer getCorrentFragment() {
        return R.id.navigation_main;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Both counts are read synchronously on every view creation, so they reflect the database
        // at the moment the view was inflated, not at the moment of a later click.
        countCalculos = App.getInstance().getDb().calculoDao().getCount();
        countChild = App.getInstance().getDb().childDao().getCount();
        // Only one of these two panels is made visible here; the title uses the plural resource
        // with countChild as both the quantity and the format argument, so 3 selects the plural
        // form and inserts 3.
        if (countChild == 0) {
            rootView.findViewById(R.id.ll_firt_time).setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.detailChildremList).setVisibility(View.VISIBLE);
            String quantityString = getResources().getQuantityString(R.plurals.numero_criancas_registadas, countChild, countChild);
            ((TextView) rootView.findViewById(R.id.detailChildremListTitle)).setText(quantityString);
            // The detail button is shown only for exactly one child, which matches onClick taking
            // the first child from getAll().
            if (countChild == 1) {
                rootView.findViewById(R.id.openChildDetail).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.openChildList).setVisibility(View.VISIBLE);
            }
        }

        // The remote value is a long narrowed to int for the query; when no child is overdue, the
        // whole section keeps its layout visibility.
        long numMinDiasDefault = App.getRemoteConfig().getLong(Constant.NUM_DIAS_MINIMO);
        List<Child> criancasComMedicoesEmAtraso = Repository.getChildrenByNumberDaysMeasurement((int) numMinDiasDefault);
        if (criancasComMedicoesEmAtraso.size() > 0) {
            HorisontalChildSelector horisontalCards_atrasos = rootView.findViewById(R.id.horizontalCards_atrasos);
            horisontalCards_atrasos.setList(criancasComMedicoesEmAtraso);
            horisontalCards_atrasos.setOnItemClickListener(new HorizontalListButtons.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int itemId) {
                    // The child id comes from the selector's getItemId(position), not from the
                    // listener's own id parameter.
                    FragmentWorkFlow.replaceFragment
                            (getActivity(), MeasuermentListFragment.newInstance(horisontalCards_atrasos.getItemId(position)), true);
                }
            });
            rootView.findViewById(R.id.contentCriancasMedicoesAtrasadas).setVisibility(View.VISIBLE);
        }

        // The mode is set before the list so the items are built in percentile mode; the section
        // is made visible only when at least one child is returned.
        List<Child> criancasComImcIgualObesa = Repository.getChildrenByPercintilMaiorQue(85);
        if (criancasComImcIgualObesa.size() > 0) {
            HorisontalChildSelector horisontalCards_obesas = rootView.findViewById(R.id.horizontalCards_obesas);
            horisontalCards_obesas.setMode(HorisontalChildSelector.PERCENTIL_MODE);
            horisontalCards_obesas.setList(criancasComImcIgualObesa);
            horisontalCards_obesas.setOnItemClickListener(new HorizontalListButtons.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int id) {
                    FragmentWorkFlow.replaceFragment(
                            getActivity(), MeasuermentListFragment.newInstance(horisontalCards_obesas.getItemId(position)), true);
                }
            });
            rootView.findViewById(R.id.contentCriancasObesas).setVisibility(View.VISIBLE);
        }

        // Five tip cards, each with an image address and a title and message from string
        // resources; clicking a card passes its title, summary and image to InfoFragment.
        ArrayList<Movie> movies = new ArrayList<>();
        movies.add(new Movie("https://i.ibb.co/8zgCq8y/actividade.png", getString(R.string.dashboard_dica_1_title), getString(R.string.dashboard_dica_1_msg)));
        movies.add(new Movie("https://i.ibb.co/wWtM1Yt/exemplo.png", getString(R.string.dashboard_dica_2_title), getString(R.string.dashboard_dica_2_msg)));
        movies.add(new Movie("https://i.ibb.co/M921m3f/passeios.jpg", getString(R.string.dashboard_dica_3_title), getString(R.string.dashboard_dica_3_msg)));
        movies.add(new Movie("https://i.ibb.co/Y0252Zw/fruta-3.png", getString(R.string.dashboard_dica_4_title), getString(R.string.dashboard_dica_4_msg)));
        movies.add(new Movie("https://i.ibb.co/vjx3qHS/run.png", getString(R.string.dashboard_dica_5_title), getString(R.string.dashboard_dica_5_msg)));
        ViewCardSliderAdapter adapter = new ViewCardSliderAdapter(movies);

        CardSliderViewPager viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        adapter.setOnClickItenListener(new ViewCardSliderAdapter.OnClickItenListener() {
            @Override
            public void OnClickIten(int position, Movie item) {
                FragmentWorkFlow.replaceFragment(getActivity(), InfoFragment.newInstance(item.getTitle(), item.getSummary(), item.getImage()), true);
            }
        });

        // The list text is rendered with an enlarged first character on each line.
        setBulletText(rootView.findViewById(R.id.tv_content_text), getString(R.string.dashboard_desvantagens_list));
        // All these views share the single onClick below, which switches on the view id.
        rootView.findViewById(R.id.showAll_atrasos).setOnClickListener(this);
        rootView.findViewById(R.id.showAll_obesas).setOnClickListener(this);
        rootView.findViewById(R.id.openChildList).setOnClickListener(this);
        rootView.findViewById(R.id.openChildDetail).setOnClickListener(this);
        rootView.findViewById(R.id.insert1aChild).setOnClickListener(this);
        rootView.findViewById(R.id.fltam_novo_calculo).setOnClickListener(this);
        rootView.findViewById(R.id.fltam_novo_calculo_sem_crianca).setOnClickListener(this);
        rootView.findViewById(R.id.fltam_new_child).setOnClickListener(this);
        rootView.findViewById(R.id.readMore).setOnClickListener(this);


        mFabMenu = rootView.findViewById(R.id.floatingActionMenu);
        // a touch outside the open menu closes it and consumes the event
        mFabMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mFabMenu.isOpened()) {
                    mFabMenu.close(true);
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Splits content on newlines and rebuilds it with the first character of each line at 1.4
     * times the view's current text size, so a 40 px size gives 56 px. Empty content splits into
     * no lines and leaves the text empty.
     */
    public void setBulletText(TextView myEdit, String content) {
        float originalSize = myEdit.getTextSize();

        String[] lines = TextUtils.split(content, "\n");
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // enlarges the first character of each line
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int start = builder.length();
            builder.append(line);
            // A newline is appended after every line except the last; an empty last line gets a
            // zero-width space so the one-character span below still lies inside the text.
            if (i != lines.length - 1)
                builder.append("\n");
            else if (TextUtils.isEmpty(line))
                builder.append("\u200B");
            // The span covers one character. For an empty middle line, that character is the
            // newline just appended; for an empty last line, it is the zero-width space.
            int end = start + 1;
            builder.setSpan(
                    new AbsoluteSizeSpan((int) (originalSize * 1.4f)),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        myEdit.setText(builder);
    }

    @Override
    public void onClick(final View v) {
        // When any calculation exists and DialogSimpleRate.show returns true, the click is
        // consumed and none of the actions below run.
        if (countCalculos > 0)
            if (DialogSimpleRate.show(getContext()))
                return;

        switch (v.getId()) {
            // These three buttons lead to the same children list.
            case R.id.showAll_atrasos:
            case R.id.showAll_obesas:
            case R.id.openChildList:
                FragmentWorkFlow.replaceFragment(getActivity(), ChildrenListFragment.newInstance(), true);
                break;
            case R.id.readMore:
                FragmentWorkFlow.replaceFragment(getActivity(),
                        InfoFragment.newInstance(R.string.app_name, R.string.welcome_content, "https://i.ibb.co/YRL8fQ3/obesidade.jpg"), true);
                break;
            // No break here: after closing the menu, this case falls through into insert1aChild
            // and runs the same add-child flow.
            case R.id.fltam_new_child:
                mFabMenu.close(true);
            case R.id.insert1aChild:
                AppManager.addChild(getActivity(), new AppManager.OnAddChildValid() {
                    @Override
                    public void onAddChild(Child child) {
                        FragmentWorkFlow.replaceFragment(getActivity(), MeasuermentListFragment.newInstance(child), true);
                    }
                });
                break;
            // This button is visible only when exactly one child exists, so index 0 is that child.
            case R.id.openChildDetail: {
                Child child = App.getInstance().getDb().childDao().getAll().get(0);
                FragmentWorkFlow.replaceFragment(getActivity(), MeasuermentListFragment.newInstance(child.getId()), true);
                break;
            }
            // A measurement without a child: null is passed both to the dialog and to
            // onFinishMeasurement. The menu is closed as soon as the dialog is created, not when
            // it finishes.
            case R.id.fltam_novo_calculo_sem_crianca:
                new DialogNewMeaseurement(getActivity(), null, new DialogNewMeaseurement.MeasurementListener() {
                    @Override
                    public void onFinishMeasurement(PercentilCalculator calculo) {
                        AppManager.onFinishMeasurement(v, null, calculo);
                    }
                });
                mFabMenu.close(true);
                break;
            case R.id.fltam_novo_calculo:
                // With children, the user picks one and then measures; with none, the add-child
                // flow runs instead. Both paths then open that child's measurement list.
                if (countChild > 0) {
                    new DialogSelectChild(getContext(), new DialogSelectChild.OnSelectChildListener() {
                        @Override
                        public void onSelectChild(final Child child) {
                            new DialogNewMeaseurement(getContext(), child, new DialogNewMeaseurement.MeasurementListener() {
                                @Override
                                public void onFinishMeasurement(final PercentilCalculator calculo) {
                                    AppManager.onFinishMeasurement(v, child, calculo);
                                    // The list is opened 500 ms after onFinishMeasurement returns,
                                    // through a Handler bound to the calling thread's looper.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentWorkFlow.replaceFragment(getActivity(), MeasuermentListFragment.newInstance(child), true);
                                        }
                                    }, 500);
                                }
                            });
                        }
                    });
                }else{
                    AppManager.addChild(getActivity(), new AppManager.OnAddChildValid() {
                        @Override
                        public void onAddChild(Child child) {
                            FragmentWorkFlow.replaceFragment(getActivity(), MeasuermentListFragment.newInstance(child), true);
                        }
                    });
                }
                mFabMenu.close(true);
                break;
        }
    }
}
