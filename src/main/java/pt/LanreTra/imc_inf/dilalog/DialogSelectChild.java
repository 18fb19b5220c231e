/*
 * Dialog that lists every stored child and reports the one tapped. onCreateView reads all children
 * from the child DAO and shows them in a vertical RecyclerView through ChildsListAdapter. A tap
 * passes the child to the listener and dismisses the dialog. The constructor stores the listener
 * and then calls show().
 */
package pt.LanreTra.imc_inf.dilalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.adapter.ChildsListAdapter;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.dilalog.base.DialogBase;

public class DialogSelectChild extends DialogBase {

    /**
     * Abstract class with an empty default, so callers override only onSelectChild.
     */
    public static abstract class OnSelectChildListener {
        public void onSelectChild(Child child) {
        }
    }

    private OnSelectChildListener listener;
    private ChildsListAdapter mAdapter;

    public DialogSelectChild(Context context, OnSelectChildListener listener) {
        super(context);
        this.listener = listener;
        show();
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.selecte_child);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final View layout = inflater.inflate(R.layout.dialog_select_child, container, false);

        // The list is read once, when the view is built, so children added while the dialog is
        // open don't appear.
        final List<Child> childList = App.getInstance().getDb().childDao().getAll();
        final RecyclerView recyclerView = layout.findViewById(R.id.childList);
        mAdapter = new ChildsListAdapter(getContext(), childList, true);
        setupRecyclerView(recyclerView, mAdapter);

        mAdapter.setOnClickItem(new ChildsListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(Child child, int posicion) {

                // A null listener is allowed, and the dialog still closes.
                if (listener != null)
                    listener.onSelectChild(child);

                getDialog().dismiss();

            }
        });


        return layout;
    }

    /**
     * Adds vertical dividers and a top-to-bottom linear layout before attaching the adapter.
     */
    private void setupRecyclerView(RecyclerView recyclerView, final ChildsListAdapter mAdapter) {
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }


}
