/*
 * Supplies Child records to the HorizontalListButtons view, inflating an item_child_card for each
 * with a sex icon, name, birth date and an auxiliary info line. The mode decides what fills that
 * info line: either the latest percentile from GetPerncetilTask or the days since the last
 * measurement from GetNumberDaysTask, both delivered asynchronously. setList stores the list and
 * calls the parent's refresh(). getView reads mode each time it builds a card, so a mode change
 * takes effect on the next build.
 */
package pt.LanreTra.imc_inf.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.utils.tasks.GetNumberDaysTask;
import pt.LanreTra.imc_inf.utils.tasks.GetPerncetilTask;
import pt.lanretra.droidcomps.view.horizontalListButtons.HorizontalListButtons;

public class HorisontalChildSelector extends HorizontalListButtons {


    /**
     * Values for setMode: DATA_MEDICAO_MODE is the default and shows days since the last
     * measurement, and PERCENTIL_MODE shows the percentile.
     */
    public static final int DATA_MEDICAO_MODE = 1;
    public static final int PERCENTIL_MODE = 2;

    private int mode = DATA_MEDICAO_MODE;
    List<Child> childList;
    public OnClickItemListener listener;

    public interface OnClickItemListener {
        void onClickItem(Child child, int position);
    }

    public HorisontalChildSelector(Context context) {
        super(context);
    }

    public HorisontalChildSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps the given list and asks the parent view to rebuild its buttons through refresh().
     */
    public void setList(List<Child> childList) {
        this.childList = childList;
        refresh();
    }

    public void setOnClickItem(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, LayoutInflater inflater, ViewGroup root) {
        /*
         * Get the items data
         */
        final Child child = getItem(position);

        LinearLayout list_item = (LinearLayout) inflater.inflate(R.layout.item_child_card, root, false); // Important! - if 'attachToRoot' true, when add multiple items childs are overwrite

        // A null entry leaves the card with the layout's default contents.
        if (child != null) {

            /*
             * Set icon Sex
             */
            ImageView icon = list_item.findViewById(R.id.iv_icon);
            icon.setImageResource(child.isBoy() ? R.drawable.ic_homem_checked : R.drawable.ic_mulher_checked);

            /*
             * Set name
             */
            TextView name = list_item.findViewById(R.id.tv_name);
            name.setText(child.getName());

            /*
             * Set aniverse
             */
            TextView birthDate = list_item.findViewById(R.id.tv_nascimento);
            birthDate.setText(child.getNacimentoString());


            final TextView infoAux = list_item.findViewById(R.id.info_aux);
            // A mode other than the two constants starts no task, so info_aux keeps its layout
            // text.
            if (mode == PERCENTIL_MODE) {
                GetPerncetilTask.newExecute(child.getId(), new GetPerncetilTask.Listener() {
                    @Override
                    public void onFinish(int percentil) {
                        // A negative result hides the line. For example, a percentile of 75 shows
                        // the percentil string followed by ": 75".
                        if (percentil >= 0) {
                            infoAux.setText(getContext().getString(R.string.percentil) + ": " + percentil);
                        } else {
                            infoAux.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else if (mode == DATA_MEDICAO_MODE) {
                GetNumberDaysTask.newExecute(child.getId(), new GetNumberDaysTask.Listener() {
                    @Override
                    public void onFinish(int dias) {
                        // A negative day count hides the line. Otherwise, 5 days is shown through
                        // ultima_medicao_a_x_dias formatted with 5.
                        if (dias >= 0) {
                            infoAux.setText(getContext().getString(R.string.ultima_medicao_a_x_dias, dias));
                        } else {
                            infoAux.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
        return list_item;
    }

    @Override
    public int getCount() {
        // getCount and getItem both need setList to have been called first.
        return childList.size();
    }

    @Override
    public int getItemId(int position){
        // Uses the child's database id as the item id, and returns -1 for a null entry.
        if (childList.get(position) != null) {
            return childList.get(position).getId();
        }
        return -1;
    }

    public Child getItem(int position) {
        return childList.get(position);
    }
}
