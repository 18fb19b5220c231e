/*
 * Turns a list of Child records into RecyclerView rows built from item_child, each showing name,
 * birth date and a boy or girl icon, and passes row taps to an OnClickItemListener. Unless
 * simplesMode is set, each row also gets a notify checkbox and a days-since-last-measurement line.
 * The checkbox writes its state both to the Child object and through the app database's child DAO.
 * GetNumberDaysTask fills the day counter asynchronously. setList and setSimplesMode replace state
 * and redraw every row. The row click handler calls listener directly, so setOnClickItem needs to
 * be called before rows can be tapped.
 */
package pt.LanreTra.imc_inf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.Constant;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.utils.tasks.GetNumberDaysTask;
import pt.LanreTra.imc_inf.view.SuperSnackbar;

public class ChildsListAdapter extends RecyclerView.Adapter<ChildsListAdapter.PlayerViewHolder> {

    /**
     * Used to format the day-counter strings that take a number argument.
     */
    private Context context;

    public List<Child> childList;
    /**
     * When true, bound rows hide the day counter and the notify checkbox.
     */
    public boolean simplesMode = false;
    public OnClickItemListener listener;

    /**
     * Keeps a reference to the given list, not a copy, and redraws every row.
     */
    public void setList(List<Child> childList) {
        this.childList = childList;
        notifyDataSetChanged();
    }

    public void setSimplesMode(boolean simplesMode) {
        this.simplesMode = simplesMode;
        notifyDataSetChanged();
    }

    public void setOnClickItem(OnClickItemListener listener){
        this.listener = listener;
    }

    public interface OnClickItemListener{
        void onClickItem(Child child, int position);
    }

    /**
     * Neither constructor notifies the RecyclerView; they only store the initial list, and this
     * one leaves simplesMode false.
     */
    public ChildsListAdapter(Context context, List<Child> childList) {
        this.context = context;
        this.childList = childList;
    }

    public ChildsListAdapter(Context context, List<Child> childList, boolean simplesMode) {
        this.context = context;
        this.childList = childList;
        this.simplesMode = simplesMode;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child, parent, false);

        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayerViewHolder holder, final int position) {
        final Child child = childList.get(position);
        holder.name.setText(child.getName());
        holder.birthDate.setText(child.getNacimentoString());
        holder.icon.setImageResource(child.isBoy() ? R.drawable.ic_homem_checked : R.drawable.ic_mulher_checked);

        // Stores the adapter position in the row view's id so the click handler can look the child
        // up again. The id is rewritten on every bind, so a recycled row always points at the
        // position it currently shows.
        holder.list_item.setId(position);
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickItem(childList.get(view.getId()), view.getId());
            }
        });

        // INVISIBLE rather than GONE keeps the space these views take, so rows have the same
        // layout in both modes.
        if (simplesMode) {
            holder.lastCalc.setVisibility(View.INVISIBLE);
            holder.isToNotify.setVisibility(View.INVISIBLE);
        } else {
            holder.lastCalc.setVisibility(View.VISIBLE);
            holder.isToNotify.setVisibility(View.VISIBLE);
        /*
         * Set if child is to notify
         */
            holder.isToNotify.setChecked(child.isToNotify());
            holder.isToNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled when onClick runs, so isChecked is the new
                    // state.
                    boolean isChecked = ((CheckBox) v).isChecked();
                    // The in-memory Child is updated as well as the database, so rebinding this
                    // row before a reload shows the new state.
                    child.setToNotify(isChecked);
                    App.getInstance().getDb().childDao().setToNotifyChildById(childList.get(position).getId(), isChecked);
                    SuperSnackbar.show(v, isChecked ? R.string.alerta_alarme_mensar_on : R.string.alerta_alarme_mensar_off);
                }
            });

        /*
         * Set last measurement days counter
         */
            holder.lastCalc.setTag(child.getId());
            // The tag set just above records which child the row shows. The callback compares it
            // against its own child before writing anything.
            GetNumberDaysTask.newExecute(child.getId(), new GetNumberDaysTask.Listener() {
                @Override
                public void onFinish(int numeroDias) {
                    // A row reused for another child meanwhile keeps that child's count.
                    if (!Integer.valueOf(child.getId()).equals(holder.lastCalc.getTag())) return;
                    // The bare number is a placeholder, because each branch below sets its own
                    // text.
                    holder.lastCalc.setText(numeroDias + "");
                    // A negative count shows sem_calculos, and zero shows ultima_medicao_hoje. A
                    // positive count is compared with NUM_DIAS_MINIMO from remote config: with a
                    // threshold of 30, a count of 12 shows ultima_medicao_a_x_dias formatted with
                    // 12, while 30 or more falls through to the final branch.
                    if (numeroDias <= -1) {
                        holder.lastCalc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_danger_0, 0);
                        holder.lastCalc.setText(R.string.sem_calculos);
                        holder.lastCalc.setTextColor(ContextCompat.getColor(holder.lastCalc.getContext(), R.color.colorAccent));
                    } else if (numeroDias == 0) {
                        holder.lastCalc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_danger_0, 0);
                        holder.lastCalc.setText(R.string.ultima_medicao_hoje);
                        holder.lastCalc.setTextColor(ContextCompat.getColor(holder.lastCalc.getContext(), R.color.colorAccent2));
                    } else if (numeroDias < App.getRemoteConfig().getLong(Constant.NUM_DIAS_MINIMO)) {
                        holder.lastCalc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_danger_0, 0);
                        holder.lastCalc.setText(context.getString(R.string.ultima_medicao_a_x_dias, numeroDias));
                        holder.lastCalc.setTextColor(ContextCompat.getColor(holder.lastCalc.getContext(), R.color.colorAccent2));
                    } else if (numeroDias < App.getRemoteConfig().getLong(Constant.NUM_DIAS_MINIMO)) {
                        holder.lastCalc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_danger_1, 0);
                        holder.lastCalc.setText(context.getString(R.string.esta_na_altura_de_nova_medicao));
                        holder.lastCalc.setTextColor(ContextCompat.getColor(holder.lastCalc.getContext(), R.color.colorOrange));
                    } else {
                        holder.lastCalc.setText(context.getString(R.string.cerca_de_x_dias_sem_medicoes, numeroDias));
                        holder.lastCalc.setText(R.string.demasiado_tempo_sem_calculos);
                        // Counts at or above the threshold end here, with colorAccent text and the
                        // ic_danger_2 icon.
                        holder.lastCalc.setTextColor(ContextCompat.getColor(holder.lastCalc.getContext(), R.color.colorAccent));
                        holder.lastCalc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_danger_2, 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // childList must be non-null by the time the RecyclerView asks for the count.
        return childList.size();
    }

    /**
     * Looks up each child view once per row so binding does not search the layout again.
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        private TextView name, birthDate;
        private ImageView icon;
        private CheckBox isToNotify;
        private View list_item;
        private TextView lastCalc;

        public PlayerViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_name);
            birthDate = itemView.findViewById(R.id.tv_nascimento);
            icon = itemView.findViewById(R.id.iv_icon);
            isToNotify = itemView.findViewById(R.id.cb_notify);
            lastCalc = itemView.findViewById(R.id.lastCalc);
            // The whole row is the click target, so a tap anywhere on it selects the child.
            list_item = itemView;
        }
    }
}
