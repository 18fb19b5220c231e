/*
 * Binds Calculo measurement records into RecyclerView rows from item_measurement. Each row shows
 * the measurement date with the child's age at that date, weight and height, BMI, percentile, and
 * a colour bar tinted from the record. The measurement unit is read once from AppPreferencias in
 * the constructor and set on each Calculo as it is bound, before StringAppUtils formats it.
 * setList swaps the data and redraws, while setCalculoList swaps it without notifying the
 * RecyclerView.
 */
package pt.LanreTra.imc_inf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.utils.StringAppUtils;
import pt.LanreTra.imc_inf.utils.StringUtils;

public class MeasurementsListAdapter extends RecyclerView.Adapter<MeasurementsListAdapter.PlayerViewHolder> {

    private Context context;
    private List<Calculo> calculoList;
    /**
     * Cached for the adapter's lifetime, so a change to the preference only applies to an adapter
     * built afterwards.
     */
    private char unidadeMedida;
    private OnClickItemListener listener;

    public void setList(List<Calculo> calculoList) {
        this.calculoList = calculoList;
        notifyDataSetChanged();
    }

    public void setOnClickItem(OnClickItemListener listener){
        this.listener = listener;
    }

    public interface OnClickItemListener{
        void onClickItem(Calculo calculo, int position);
    }

    public MeasurementsListAdapter(Context context, List<Calculo> calculoList) {
        this.context = context;
        this.calculoList = calculoList;
        unidadeMedida = AppPreferencias.getInstance(context).unidadeMedida();
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measurement, parent, false);

        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        final Calculo calculo = calculoList.get(position);
        // Done before the formatting calls below, which all receive this Calculo.
        calculo.setUnidadeMedida(unidadeMedida);

        /**
         * Set data medições e idade da criança na data da medição
         */
        holder.data.setText(StringUtils.formatDate(calculo.getDate()) + " (" + calculo.getIdade(context) + ")");

        /**
         * Medidas
         */
        String medidas = StringAppUtils.getPeso(calculo) + " \t " + StringAppUtils.getAlturaMenor(calculo);
        holder.medidas.setText(medidas);

        /**
         * IMC
         */
        holder.imc.setText("IMC: " + StringAppUtils.getImc(calculo));

        /**
         * Percentil
         */
        holder.percentil.setText("Percentil: " + calculo.getPercentil());

        // Same position-in-id lookup as the children list: the id is refreshed on each bind and
        // read back in onClick.
        holder.list_item.setId(position);
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the callback when the list is empty, so a tap on a row left over from a
                // cleared list does nothing.
                if(calculoList.size()>0) {
                    listener.onClickItem(calculoList.get(view.getId()), view.getId());
                }
            }
        });

        // Tints the bar with the colour resource the Calculo picks, through the compat wrapper so
        // tinting also works on older platform versions.
        DrawableCompat.setTint(
                DrawableCompat.wrap(holder.barColor.getDrawable()),
                ContextCompat.getColor(context, calculo.getColor())
        );
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        if(calculoList == null){
            return 0;
        }
        return calculoList.size();
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        private TextView data, medidas, imc, percentil;
        private View list_item;
        private ImageView barColor;

        public PlayerViewHolder(View itemView) {
            super(itemView);

            barColor = itemView.findViewById(R.id.barColor);
            data = itemView.findViewById(R.id.data);
            medidas = itemView.findViewById(R.id.medidas);
            imc = itemView.findViewById(R.id.imc);
            percentil = itemView.findViewById(R.id.percentil);
            list_item = itemView;
        }
    }

    public List<Calculo> getCalculoList() {
        return calculoList;
    }

    /**
     * Unlike setList this does not call notifyDataSetChanged, so rows already shown stay as they
     * are until something else triggers a redraw.
     */
    public void setCalculoList(List<Calculo> calculoList) {
        this.calculoList = calculoList;
    }
}
