/*
 * Dialog that records a weight and height measurement and runs it through PercentilCalculator.
 * With a child, gender and birth date come from the child and only the measurement date is shown.
 * Without one, as a quick calculation, the user enters birth date and gender and the measurement
 * is dated now. One constructor starts a new Calculo, while the other edits a given one and
 * prefills its values. On the calculate button the input is normalised and the age in months
 * between birth and measurement is checked against [24, 240); the calculator then fills the
 * Calculo, and its validity decides whether the listener is told directly, after confirmation, or
 * not at all.
 */
package pt.LanreTra.imc_inf.dilalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.app.PercentilCalculator;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.dilalog.base.DialogBase;
import pt.LanreTra.imc_inf.utils.DialogAlertUtils;
import pt.LanreTra.imc_inf.utils.StringAppUtils;
import pt.LanreTra.imc_inf.view.MyDataPicker;
import pt.LanreTra.imc_inf.view.SuperSnackbar;

public class DialogNewMeaseurement extends DialogBase {

    /**
     * Set only by the constructors; true makes onCreateView copy the existing calculo's date,
     * weight and height into the form.
     */
    boolean isEditMode;
    private EditText peso_, altura_;
    private Child child;
    private Calculo calculo;
    private RadioButton rbRapaz, rbRapariga;
    /**
     * This same calculator instance is passed to the listener after newCalculation, so the
     * listener reads the result from it.
     */
    private PercentilCalculator calculator = new PercentilCalculator();
    private MeasurementListener listener;

    // para um novo calculo
    public DialogNewMeaseurement(Context context, Child child, MeasurementListener listener) {
        super(context);
        isEditMode = false;
        this.listener = listener;
        this.child = child;
        show();
    }

    // para editar um calculo
    public DialogNewMeaseurement(Context context, Calculo calculo, Child child, MeasurementListener listener) {
        super(context);
        this.listener = listener;
        this.child = child;
        this.calculo=calculo;
        isEditMode = true;
        show();
    }

    public interface MeasurementListener {
        void onFinishMeasurement(PercentilCalculator calculator);
    }

    @Override
    protected String getTitle() {
        // A null child selects the quick-calculation title.
        return child != null ? getContext().getString(R.string.novo_calculo) : getContext().getString(R.string.novo_calculo_rapido);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final View dialog = inflater.inflate(R.layout.dialog_new_measurement, container, false);

        //DatePiker
        final View dateNascimentoView = dialog.findViewById(R.id.date_nascimento);
        final MyDataPicker dateNascePiker = new MyDataPicker(getContext());
        final Calendar calendar = Calendar.getInstance();
        // The birth date may lie anywhere from 20 years ago up to today.
        calendar.add(Calendar.YEAR, -20);
        dateNascePiker.setLimitMin(calendar.getTimeInMillis());
        dateNascePiker.setLimitMaxNow();

        EditText editTextDay = dateNascimentoView.findViewById(R.id.texto_dia);
        EditText editTextMonth = dateNascimentoView.findViewById(R.id.texto_mes);
        EditText editTextYear = dateNascimentoView.findViewById(R.id.texto_ano);
        ImageButton ibDayUp = dateNascimentoView.findViewById(R.id.b_mais_2);
        ImageButton ibMonthUp = dateNascimentoView.findViewById(R.id.b_mais_1);
        ImageButton ibYearUp = dateNascimentoView.findViewById(R.id.b_mais_3);
        ImageButton ibDayDown = dateNascimentoView.findViewById(R.id.b_menos_1);
        ImageButton ibMonthDown = dateNascimentoView.findViewById(R.id.b_menos_2);
        ImageButton ibYearDown = dateNascimentoView.findViewById(R.id.b_menos_3);
        dateNascePiker.up(editTextDay, editTextMonth, editTextYear, ibDayUp, ibMonthUp, ibYearUp, ibDayDown, ibMonthDown, ibYearDown);

        final View dateMedidaView = dialog.findViewById(R.id.date_medida);
        final MyDataPicker dateMedidaPiker = new MyDataPicker(getContext());

        editTextDay = dateMedidaView.findViewById(R.id.texto_dia);
        editTextMonth = dateMedidaView.findViewById(R.id.texto_mes);
        editTextYear = dateMedidaView.findViewById(R.id.texto_ano);
        ibDayUp = dateMedidaView.findViewById(R.id.b_mais_2);
        ibMonthUp = dateMedidaView.findViewById(R.id.b_mais_1);
        ibYearUp = dateMedidaView.findViewById(R.id.b_mais_3);
        ibDayDown = dateMedidaView.findViewById(R.id.b_menos_1);
        ibMonthDown = dateMedidaView.findViewById(R.id.b_menos_2);
        ibYearDown = dateMedidaView.findViewById(R.id.b_menos_3);
        dateMedidaPiker.up(editTextDay, editTextMonth, editTextYear, ibDayUp, ibMonthUp, ibYearUp, ibDayDown, ibMonthDown, ibYearDown);

        // The measurement date defaults to now and can't be later than now; the child block below
        // narrows its range further.
        dateMedidaPiker.setDate(System.currentTimeMillis());
        dateMedidaPiker.setLimitMaxNow();
        dateMedidaPiker.setOnLimit(new MyDataPicker.OnLimit() {

            @Override
            public void onLimitMin(Calendar date) {
                SuperSnackbar.show(dialog, R.string.alerta_data_medicao_limit_min);
            }

            @Override
            public void onLimitMax(Calendar date) {
                // Warns only when the upper limit lies in the past, which happens when a child's
                // 20-year cap falls before now; hitting a limit of today stays silent.
                if (date.getTimeInMillis() < System.currentTimeMillis())
                    SuperSnackbar.show(dialog, R.string.alerta_data_medicao_limit_min);
            }

        });

        peso_ = dialog.findViewById(R.id.et_peso);
        altura_ = dialog.findViewById(R.id.et_altura);

        // A new Calculo takes the unit chosen in preferences, while an edited one keeps its own
        // unit; the two unit labels below follow whichever it holds.
        if (calculo == null)
            calculo = new Calculo(AppPreferencias.getInstance(getContext()).unidadeMedida());

        ((TextView) dialog.findViewById(R.id.unidadePeso)).setText(StringAppUtils.getUnidadePeso(calculo.getUnidadeMedida()));

        ((TextView) dialog.findViewById(R.id.unidadeAltura)).setText(StringAppUtils.getUnidadeAlturaMenor(calculo.getUnidadeMedida()));

        rbRapaz = dialog.findViewById(R.id.raraz);
        rbRapariga = dialog.findViewById(R.id.rapariga);

        final Button button = dialog.findViewById(R.id.calcular);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Date date = dateNascePiker.getDate();
                int numMeses = calculator.getNumMeses(date, dateMedidaPiker.getDate());
                String pesoStr = peso_.getText().toString();
                String alturaStr = altura_.getText().toString();
                // Commas are turned into dots so that both decimal separators parse.
                String pesoStr_ = pesoStr.replace(",", ".");
                String alturaStr_ = alturaStr.replace(",", ".");
                // A string that starts and ends with a dot, such as "." or ".5.", becomes empty
                // and is rejected below. A leading dot alone gets a zero prefix, so ".5" becomes
                // "0.5".
                if (pesoStr_.startsWith("."))
                    if (pesoStr_.endsWith("."))
                        pesoStr_ = "";
                    else
                        pesoStr_ = "0" + pesoStr_;
                if (alturaStr_.startsWith("."))
                    if (alturaStr_.endsWith("."))
                        alturaStr_ = "";
                    else
                        alturaStr_ = "0" + alturaStr_;
                // Weight is checked before height, so only the first empty field is reported.
                if (pesoStr_.equals("")) {
                    SuperSnackbar.show(v, R.string.peso_invalido);
                    return;
                }
                if (alturaStr_.equals("")) {
                    SuperSnackbar.show(v, R.string.altura_invalida);
                    return;
                }
                // The age limits are in months: under 24 is rejected, and 240 (20 years) or more
                // opens Dialog20Plus. For example, 30 months passes. Both rejections leave this
                // dialog open.
                if (numMeses < 24)
                    SuperSnackbar.show(v, R.string.menos_de_2);
                else if (numMeses >= 120 * 2)//idade de 20 anos
                    Dialog20Plus.show(getContext());
                else {
                    float peso = Float.parseFloat(pesoStr_);
                    float altura = Float.parseFloat(alturaStr_);

                    //criancas
                    if (child != null) {
                        // Only child measurements are linked to a child id; a quick calculation
                        // leaves it unset.
                        calculo.setChildId(child.getId());
                    }
                    calculo.setPeso(peso);
                    calculo.setAlturaMenor(altura);
                    calculo.setDate(dateMedidaPiker.getTime());
                    // newCalculation returns the Calculo to keep. It is reassigned so that a
                    // second press works on the updated object.
                    calculo = calculator.newCalculation(calculo, dateNascePiker.getTime(), rbRapaz.isChecked());


                    // A valid result closes the dialog at once, and an acceptable one needs the
                    // user's confirmation first. Anything else shows a conclusion message and
                    // keeps the dialog open so the values can be corrected.
                    if (calculator.isValide()) {
                        if (listener != null)
                            listener.onFinishMeasurement(calculator);
                        getDialog().cancel();
                    } else if (calculator.isAceitable()) {
                        DialogAlertUtils.showConfirmation(getContext(), R.string.validacao_dados_inseridos_aviso, new DialogAlertUtils.ConfirmationListner() {
                            @Override
                            public void onConfirmationListner() {
                                if (listener != null)
                                    listener.onFinishMeasurement(calculator);
                                getDialog().cancel();
                            }
                        });

                    } else {
                        DialogAlertUtils.showConclusion(getContext(), R.string.validacao_dados_inseridos_invalidos, null);
                    }
                }
            }
        });

        // The edit-mode prefill runs after the default date of now, so the stored measurement date
        // wins; the floats are written back through string concatenation.
        if (isEditMode) {
            dateMedidaPiker.setDate(calculo.getDate());
            peso_.setText(calculo.getPeso() + "");
            altura_.setText(calculo.getAlturaMenor() + "");
            button.setText(R.string.settings_medicao_edit);
        }

        if (child != null) {
            rbRapaz.setChecked(child.isBoy());
            rbRapariga.setChecked(!child.isBoy());
            dateNascePiker.setDate(child.getNacimento());

            // The measurement window for a child runs from birth plus 2 years to birth plus 20
            // years, capped at now. For a child born 5 years ago, that is from 3 years ago up to
            // now.
            final Calendar calendarLimit = Calendar.getInstance();
            calendarLimit.setTimeInMillis(child.getNacimento());
            calendarLimit.add(Calendar.YEAR, 2);
            dateMedidaPiker.setLimitMin(calendarLimit.getTimeInMillis());
            calendarLimit.add(Calendar.YEAR, 18);
            dateMedidaPiker.setLimitMax(calendarLimit.getTimeInMillis() > System.currentTimeMillis() ?
                    System.currentTimeMillis() : calendarLimit.getTimeInMillis());

            ((TextView) dialog.findViewById(R.id.tvDatePicker)).setText(R.string.dataMedicao);
            // In child mode only the measurement date picker and the weight and height fields stay
            // visible, and the shared label is set to the measurement date.
            dialog.findViewById(R.id.date_medida).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.date_nascimento).setVisibility(View.GONE);
            dialog.findViewById(R.id.tvGeder).setVisibility(View.GONE);
            dialog.findViewById(R.id.radioGroupGender).setVisibility(View.GONE);
            dialog.findViewById(R.id.tv_titulo).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.tvDatePicker)).setText(R.string.dataNascimento);
            // Without a child the measurement picker is hidden, so the measurement keeps its
            // default of now, or the stored date when editing.
            dialog.findViewById(R.id.date_medida).setVisibility(View.GONE);
            dialog.findViewById(R.id.date_nascimento).setVisibility(View.VISIBLE);

        }
        return dialog;
    }

}
