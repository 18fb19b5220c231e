/*
 * Shows one child's header and measurement history, and lets the user add, edit, delete, chart and
 * export those measurements. The child arrives serialized in the fragment arguments. onCreateView
 * then fills the header, loads the child's calculos from the database and binds them to a
 * RecyclerView adapter. New measurements are inserted at the top of the in-memory list. Swipe
 * edits and deletes write to the database and then reload the whole list from it. rootView, child,
 * calculos and mAdapter are shared by every listener, so they must be set in onCreateView before
 * any of them fires. HTML export may first ask for the storage permission and resumes from the
 * permission callback.
 */
package pt.LanreTra.imc_inf.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.adapter.MeasurementsListAdapter;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.AppManager;
import pt.LanreTra.imc_inf.app.PercentilCalculator;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.dilalog.DialogAddChild;
import pt.LanreTra.imc_inf.dilalog.DialogNewMeaseurement;
import pt.LanreTra.imc_inf.dilalog.Dialog_Fragment;
import pt.LanreTra.imc_inf.export.html.ExportHtml;
import pt.LanreTra.imc_inf.fragment.base.BaseFragment;
import pt.LanreTra.imc_inf.fragment.base.FragmentWorkFlow;
import pt.LanreTra.imc_inf.utils.DialogAlertUtils;
import pt.LanreTra.imc_inf.utils.files.FileUtils;
import pt.LanreTra.imc_inf.utils.swipController.SwipeController;
import pt.LanreTra.imc_inf.utils.swipController.SwipeControllerActions;
import pt.LanreTra.imc_inf.view.SuperSnackbar;
import pt.lanretra.rentcomps.optionsPopUpList.OptionsPopupWindow;

public class MeasuermentListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so setChild and setEmptyLayout can look up views later; both need onCreateView to have
     * inflated it first.
     */
    private View rootView;
    private Context context;
    private Child child;
    /**
     * Starts as an empty list so the empty-state check and the adapter still work when no child
     * was passed; swipe actions replace it with a fresh database query.
     */
    private List<Calculo> calculos = new ArrayList<>();
    private MeasurementsListAdapter mAdapter;

    /**
     * The child is stored under the "CHILD" key, which onCreateView reads back; the key must match
     * on both sides.
     */
    public static MeasuermentListFragment newInstance(Child child) {
        final Bundle args = new Bundle();
        args.putSerializable("CHILD", child);
        final MeasuermentListFragment fragment = new MeasuermentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The child is looked up synchronously on the calling thread.
     */
    public static MeasuermentListFragment newInstance(final int childId) {
        // If the lookup finds no child, onCreateView skips the header and list load and shows the
        // empty layout.
        return newInstance(App.getInstance().getDb().childDao().getById(childId));
    }

    @Override
    protected Object getTiTle() {
        return R.string.historico_medicoes;
    }

    @Override
    protected Integer getCorrentFragment() {
        return R.id.navigation_historico;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_list_measurement, container, false);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

        context = getContext();

        // Assumes the arguments bundle exists, as both newInstance methods set it.
        Child savedChild = (Child) getArguments().getSerializable("CHILD");
        this.child = savedChild;


        if (savedChild != null) {
            setChild(savedChild);
            this.calculos = App.getInstance().getDb().calculoDao().getAllFromChildId(this.child.getId());
        }

        // Runs after the optional load so the empty view reflects the real count; with no child
        // the count is zero and the empty layout shows.
        setEmptyLayout(calculos.size());

        // The notify flag is saved to the database on every tap, not on leaving the screen, and a
        // snackbar reports the new state.
        rootView.findViewById(R.id.cb_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean isChecked = ((CheckBox) v).isChecked();
                child.setToNotify(isChecked);
                App.getInstance().getDb().childDao().update(child);
                SuperSnackbar.show(v, isChecked ? R.string.alerta_alarme_mensar_on : R.string.alerta_alarme_mensar_off);
            }
        });

        rootView.findViewById(R.id.ib_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup uses this fragment as its click listener, so the chosen item lands in
                // onClick below.
                if (calculos != null && calculos.size() > 0) {
                    OptionsPopupWindow.openPopup(v, R.menu.menu_chart_selector, MeasuermentListFragment.this, null);
                } else {
                    SuperSnackbar.show(v, R.string.alerta_sem_registos_to_show_grafico);
                }
            }
        });


        mAdapter = new MeasurementsListAdapter(context, calculos);
        setupRecyclerView(rootView.findViewById(R.id.childList), mAdapter);
        // Tapping a row opens the result screen for that calculo in a dialog, passing the child so
        // sex and birth date can be shown.
        mAdapter.setOnClickItem(new MeasurementsListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(Calculo calculo, int pos) {
                ResultFragment resultFragment = ResultFragment.newInstance(child, calculo);
                Dialog_Fragment.showDialog(context, resultFragment, getString(R.string.results));
            }
        });

        FloatingActionButton fbAddNew = rootView.findViewById(R.id.fb_addNew);
        fbAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Only the add path inserts locally; it puts the new calculo at index 0 and calls
                // notifyItemInserted(0) so only the top row animates in, then rechecks the empty
                // view.
                new DialogNewMeaseurement(context, child, new DialogNewMeaseurement.MeasurementListener() {
                    @Override
                    public void onFinishMeasurement(final PercentilCalculator calculator) {
                        AppManager.onFinishMeasurement(view, child, calculator);
                        calculos.add(0, calculator.getCalculo());
                        mAdapter.notifyItemInserted(0);
                        setEmptyLayout(calculos.size());
                    }
                });
            }
        });
        return rootView;
    }

    /**
     * Repeats the null check so it is also safe for the edit callback; it refreshes only the
     * header views, not the child field.
     */
    private void setChild(Child child) {
        if (child != null) {
            ((TextView) rootView.findViewById(R.id.tv_name)).setText(child.getName());
            ((TextView) rootView.findViewById(R.id.tv_nascimento)).setText(child.getNacimentoString());
            ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageResource(child.isBoy() ? R.drawable.ic_homem_checked : R.drawable.ic_mulher_checked);
            ((CheckBox) rootView.findViewById(R.id.cb_notify)).setChecked(child.isToNotify());
        }
    }

    private void setEmptyLayout(int size) {
        // For example, size 0 shows the empty layout and size 3 hides it with GONE, so it takes no
        // space.
        rootView.findViewById(R.id.layoutEmpty).setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items added by the activity or earlier fragments, so only this
        // screen's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_child_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled case breaks rather than returning true, so the result always comes from the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_navigation_line_chart:
                FragmentWorkFlow.replaceFragment(getActivity(), GraphPercentilFragment.newInstance(child), true);
                break;
            case R.id.menu_save_html:
                exportHtml();
                break;
            case R.id.menu_child_edit:
                new DialogAddChild(context, child, new DialogAddChild.OnConcludeListener() {
                    @Override
                    public void onConclude(Child newChild) {
                        setChild(newChild);
                    }
                });

                break;
            case R.id.menu_child_delete:

                DialogAlertUtils.showConfirmation(context, R.string.settings_child_delete_confirm,
                        new DialogAlertUtils.ConfirmationListner() {
                            @Override
                            public void onConfirmationListner() {
                                // Runs only after confirmation: the child's id goes to the calculo
                                // DAO before the child row is deleted, and the screen is then
                                // popped off the back stack.
                                App.getInstance().getDb().calculoDao().deleteById(child.getId());
                                App.getInstance().getDb().childDao().delete(child);
                                getFragmentManager().popBackStack();
                            }
                        });
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Receives the chart popup's items; both chart screens are opened with the current child
        // and added to the back stack.
        switch (view.getId()) {

            case R.id.selector_graph_imc:
                FragmentWorkFlow.replaceFragment(getActivity(), GraphImcFragment.newInstance(child), true);
                break;

            case R.id.selector_graph_percentil:
                FragmentWorkFlow.replaceFragment(getActivity(), GraphPercentilFragment.newInstance(child), true);
                break;

            default:
                break;
        }
    }

    /**
     * Sets up a vertical list with dividers and attaches swipe handling. A right action deletes
     * the row after confirmation, and a left action opens the measurement dialog in edit mode.
     */
    private void setupRecyclerView(final RecyclerView recyclerView, final MeasurementsListAdapter mAdapter) {
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);


        final SwipeController swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onRightClicked(final int position) {
                DialogAlertUtils.showConfirmation(getContext(), R.string.s2, new DialogAlertUtils.ConfirmationListner() {
                    @Override
                    public void onConfirmationListner() {
                        // The row is removed from the adapter's list by position and from the
                        // database. The empty view is checked on the remaining size, so deleting
                        // the only row of one leaves 0 and shows it. The list is then reloaded
                        // from the database so adapter positions match the stored order.
                        final Calculo calculo = mAdapter.getCalculoList().remove(position);
                        App.getInstance().getDb().calculoDao().delete(calculo);
                        setEmptyLayout(mAdapter.getCalculoList().size());
                        calculos = App.getInstance().getDb().calculoDao().getAllFromChildId(child.getId());
                        mAdapter.setList(calculos);
                    }
                });

            }

            @Override
            public void onLeftClicked(final int position) {
                // Guards against a swipe reported on an empty list before reading the row at that
                // position.
                if (mAdapter.getCalculoList().size() > 0) {
                    final Calculo calculo = mAdapter.getCalculoList().get(position);
                    new DialogNewMeaseurement(context, calculo, child, new DialogNewMeaseurement.MeasurementListener() {
                        @Override
                        public void onFinishMeasurement(PercentilCalculator percentilCalculator) {
                            // The edited calculo is written back with update rather than insert,
                            // and the list is reloaded so the row shows the new values.
                            App.getInstance().getDb().calculoDao().update(percentilCalculator.getCalculo());
                            SuperSnackbar.show(recyclerView.getRootView(), R.string.settings_medicao_edit_success);
                            calculos = App.getInstance().getDb().calculoDao().getAllFromChildId(child.getId());
                            mAdapter.setList(calculos);
                        }
                    });
                }
            }
        });

        // The ItemTouchHelper turns swipe gestures into calls on the controller. The extra
        // decoration below delegates each onDraw to the controller so its swipe buttons are
        // redrawn with the list.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
    }

    private void exportHtml() {
        // Without the write permission this only requests it and returns. When it is granted,
        // onRequestPermissionsResult calls this method again, so the export runs on the second
        // pass.
        if (!FileUtils.hasPermission(getActivity())) {
            FileUtils.requestPermission(this);
        } else {

            String html = new ExportHtml(context, child, calculos).build();

            // Spaces in the name become underscores, so a name "A B" gives the file "A_B.html";
            // other characters pass through unchanged. getBytes uses the platform default charset.
            File file = FileUtils.saveTextFile(getActivity(), child.getName().replace(" ", "_") + ".html", html.getBytes());


            // If saving fails and returns null, nothing is shared and the user gets no message.
            if (file != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/*");

                // The authority is the package name plus ".provider", which must match the
                // FileProvider authority the app declares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lets the user pick any app that accepts a text stream for the saved
                // file.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.historico)));
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code triggers the export again, and only when the first result
        // is granted.
        if (requestCode == FileUtils.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportHtml();
                }
            }
        }
    }
}
