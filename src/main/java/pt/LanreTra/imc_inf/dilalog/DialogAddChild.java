/*
 * Dialog that creates or edits a Child. It sets up a birth-date picker, checks on save that the
 * age in months lies in [24, 240), writes the child through the child DAO and hands the saved
 * object to the listener. The constructor stores the child and listener and then calls show(). A
 * null child means a new record, while a non-null one fills the form and has its fields
 * overwritten in place. The limits, the default date and the prefill are all set in onCreateView
 * before the view is returned.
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
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.app.PercentilCalculator;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.dilalog.base.DialogBase;
import pt.LanreTra.imc_inf.view.MyDataPicker;

public class DialogAddChild extends DialogBase {

    /**
     * Abstract class with an empty default, so callers override only onConclude; it receives the
     * child after its id has been set from the insert.
     */
    public static abstract class OnConcludeListener {
        public void onConclude(Child child) {
        }
    }

    private OnConcludeListener listener;
    private Child child;
    private PercentilCalculator cal = new PercentilCalculator();

    /**
     * Fields are assigned before show(), so any call to the overridden getTitle or onCreateView
     * during show() sees them set.
     */
    public DialogAddChild(Context context, Child child, OnConcludeListener listener) {
        super(context);
        this.listener = listener;
        this.child = child;
        show();
    }

    @Override
    protected String getTitle() {
        return child == null ? getContext().getString(R.string.new_child) : getContext().getString(R.string.settings_child_edit);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final View layout = inflater.inflate(R.layout.dialog_new_child, container, false);

        final MyDataPicker myData = new MyDataPicker(getContext());
        final TextView name = layout.findViewById(R.id.tv_name);
        final RadioButton rbRapaz = layout.findViewById(R.id.raraz);
        final RadioButton rbRapariga = layout.findViewById(R.id.rapariga);

        // The picker range runs from 22 years ago to 2 years ago. Dates between 20 and 22 years
        // back can be picked but are turned away on save by the 240-month check.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -22);
        myData.setLimitMin(calendar.getTimeInMillis());

        final Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.YEAR, -2);
        myData.setLimitMax(calendar2.getTimeInMillis());

        // The default birth date is 5 years ago, about 60 months, which passes the age check; edit
        // mode replaces it further down.
        final Calendar time = Calendar.getInstance();
        time.add(Calendar.YEAR, -5);
        myData.setDate(time.getTimeInMillis());

        final EditText editTextDay = layout.findViewById(R.id.texto_dia);
        final EditText editTextMonth = layout.findViewById(R.id.texto_mes);
        final EditText editTextYear = layout.findViewById(R.id.texto_ano);
        final ImageButton ibDayUp = layout.findViewById(R.id.b_mais_2);
        final ImageButton ibMonthUp = layout.findViewById(R.id.b_mais_1);
        final ImageButton ibYearUp = layout.findViewById(R.id.b_mais_3);
        final ImageButton ibDayDown = layout.findViewById(R.id.b_menos_1);
        final ImageButton ibMonthDown = layout.findViewById(R.id.b_menos_2);
        final ImageButton ibYearDown = layout.findViewById(R.id.b_menos_3);
        myData.up(editTextDay, editTextMonth, editTextYear, ibDayUp, ibMonthUp, ibYearUp, ibDayDown, ibMonthDown, ibYearDown);

        final Button saveChild = layout.findViewById(R.id.saveChild);
        saveChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = myData.getDate();
                // Age is counted up to the current moment, as there is no separate measurement
                // date here.
                int numMeses = cal.getNumMeses(date, new Date());
                if (numMeses < 24)
                    Toast.makeText(getContext(), R.string.menos_de_2, Toast.LENGTH_LONG).show();
                else if (numMeses >= 120 * 2)//idade de 20 anos
                    Dialog20Plus.show(getContext());
                else {

                    if (name.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getContext(), R.string.insertName, Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (child == null)
                        child = new Child();

                    child.setName(name.getText().toString().trim());
                    child.setNacimento(date.getTime());
                    child.setBoy(rbRapaz.isChecked());

                    // The DAO returns the row id as a long; it is narrowed to int and copied onto
                    // the child so the listener gets the stored id.
                    int id = (int) App.getInstance().getDb().childDao().insert(child);
                    child.setId(id);

                    // The listener is called without a null check, so callers pass a non-null one.
                    listener.onConclude(child);
                    getDialog().dismiss();

                }

            }

        });

        // Prefill runs after the picker defaults are set, so the stored birth date overrides the
        // 5-year default and the two radio buttons mirror isBoy.
        if (child != null) {
            name.setText(child.getName());
            rbRapaz.setChecked(child.isBoy());
            rbRapariga.setChecked(!child.isBoy());
            myData.setDate(child.getNacimento());
        }


        return layout;
    }

}
