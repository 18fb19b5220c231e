/*
 * Shows the registered children in a swipeable list backed by the app database, with a count
 * header, an empty-state layout and a checkbox that toggles notifications for all children at
 * once. onCreateView loads the rows, then wires the checkbox, adapter, add button and swipe
 * actions. Each change writes to the database first and then refreshes the adapter, title and
 * empty layout. Tapping a row opens that child's measurement list. The right action deletes the
 * child after confirmation; the left one opens the edit dialog.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.adapter.ChildsListAdapter;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppManager;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.dilalog.DialogAddChild;
import pt.LanreTra.imc_inf.fragment.base.BaseFragment;
import pt.LanreTra.imc_inf.fragment.base.FragmentWorkFlow;
import pt.LanreTra.imc_inf.utils.DialogAlertUtils;
import pt.LanreTra.imc_inf.utils.swipController.SwipeController;
import pt.LanreTra.imc_inf.utils.swipController.SwipeControllerActions;
import pt.LanreTra.imc_inf.view.SuperSnackbar;

public class ChildrenListFragment extends BaseFragment {



    private View rootView;
    private  Context context;

    /**
     * Cached copy of the database rows; reassigned after an add or an edit and handed to the
     * adapter.
     */
    private List<Child> childs;



    public static ChildrenListFragment newInstance(){

        return new ChildrenListFragment();
    }

    @Override
    protected Object getTiTle() {
        return R.string.child_list_title;
    }


    @Override
    protected Integer getCorrentFragment() {
        return R.id.navigation_historico;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup mContainer, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_list_child,mContainer,false);
        context = rootView.getContext();


        // A plain DAO call returning a List, so the read runs on the calling thread each time the
        // view is created.
        childs = App.getInstance().getDb().childDao().getAll();

        // The notify checkbox is wired whatever the count; its initial state is set and the empty
        // layout is hidden only when at least one child exists.
        CheckBox cb_notify_all = rootView.findViewById(R.id.cb_notify_all);
        if(childs.size() > 0) {

            // The state is read from the first child only. This relies on setAllNotify keeping the
            // flag equal for all children.
            // the box is checked when notifications are off
            cb_notify_all.setChecked(!childs.get(0).isToNotify());
        }
            cb_notify_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    // The CheckBox has already toggled when onClick runs, so this is the new
                    // state.
                    boolean checked = ((CheckBox)view).isChecked();



                    // Storage is updated before the cached objects, so the list redraws with flags
                    // that match the database.
                    App.getInstance().getDb().childDao().setAllNotify(!checked);



                    for (Child child: childs){
                        child.setToNotify(!checked);
                    }


                    mAdapter.notifyDataSetChanged();

                    SuperSnackbar.show(view, !checked ? R.string.alerta_alarme_mensar_on : R.string.alerta_alarme_mensar_off);

                }
            });

        if(childs.size() > 0) {

            if(childs.size() >= 2) {

                // Called only when two or more children exist; the id string is passed as given.
                App.adMob().initRewardedVideoAd("1926376257");

            }
            rootView.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        }

        setTitle(childs.size());
        setEmptyLayout(childs.size());

        // Assigned before any listener below can fire, which the checkbox handler relies on, since
        // the field is declared further down.
        mAdapter = new ChildsListAdapter(getContext(),childs);

        setupRecyclerView(rootView.findViewById(R.id.childList),  mAdapter);
        mAdapter.setOnClickItem(new ChildsListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(Child child, int position) {

                FragmentWorkFlow.replaceFragment(getActivity(),MeasuermentListFragment.newInstance(child),true);

            }
        });

        FloatingActionButton fab = rootView.findViewById(R.id.fb_addNew);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.addChild(getActivity(), new AppManager.OnAddChildValid() {
                    @Override
                    public void onAddChild(Child child) {


                        // Reloads everything from the database instead of appending, so the list
                        // takes whatever order getAll returns.
                        childs = App.getInstance().getDb().childDao().getAll();
                        mAdapter.setList(childs);
                        setTitle(childs.size());
                        setEmptyLayout(childs.size());

                    }
                });
            }
        });

        return rootView;
    }



    private ChildsListAdapter mAdapter;
    private void setTitle(int size){


        // size both picks the plural form and fills the format argument, e.g. 1 selects the
        // singular text showing 1.
        String message = getResources().getQuantityString(R.plurals.numero_criancas_registadas, size, size);


        TextView tv_numero_criancas_registadas = rootView.findViewById(R.id.tv_numero_criancas_registadas);

        tv_numero_criancas_registadas.setText(message);


    }

    private void setEmptyLayout(int size){
        // Zero shows the empty-state layout; any other count hides it.
        rootView.findViewById(R.id.layoutEmpty).setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up a vertical list with dividers and attaches a swipe controller whose two actions
     * trigger delete or edit.
     */
    private void setupRecyclerView(final RecyclerView recyclerView, final ChildsListAdapter mAdapter) {

        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        RecyclerView.LayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(mAdapter);

        SwipeControllerActions swipeControllerActions = new SwipeControllerActions() {
            @Override
            public void onRightClicked(final int position) {

                // position is captured when the action is pressed and used only after the user
                // confirms.
                DialogAlertUtils.showConfirmation(getContext(), R.string.settings_child_delete_confirm, new DialogAlertUtils.ConfirmationListner() {
                    @Override
                    public void onConfirmationListner() {
                        // The row leaves the adapter list and is animated out before the database
                        // rows go. notifyItemRangeChanged rebinds the shifted rows below so their
                        // positions stay current.
                        Child child = mAdapter.childList.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount());

                        // Measurements linked to the child's id are deleted before the child row
                        // itself.
                        App.getInstance().getDb().calculoDao().deleteById(child.getId());
                        App.getInstance().getDb().childDao().delete(child);

                        setTitle(mAdapter.childList.size());
                        setEmptyLayout(childs.size());
                        // Once the last child is gone the fragment leaves by popping the back
                        // stack, but only if a fragment manager is attached.
                        if(mAdapter.childList.size() == 0){
                            if(getFragmentManager() != null) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }
                });
            }

            @Override
            public void onLeftClicked(int position) {

               // Edits the child at this position; when the dialog concludes, the whole list is
               // reloaded from the database.
               new DialogAddChild(context, mAdapter.childList.get(position), new DialogAddChild.OnConcludeListener() {
                   @Override
                   public void onConclude(Child childRes) {

                       childs = App.getInstance().getDb().childDao().getAll();
                       mAdapter.setList(childs);

                   }
               });

            }
        };


        final SwipeController swipeController = new SwipeController(swipeControllerActions);

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerView);

        // ItemTouchHelper moves only the swiped item; this decoration lets the controller draw
        // onto the list canvas each time the list is drawn.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
    }

}
