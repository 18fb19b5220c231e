/*
 * Shows the details and BMI result of a single measurement and places the ruler's arrow at its
 * percentile. The data comes from the arguments, either as a child and calculo pair or as a
 * PercentilCalculator that supplies its own calculo, birth date and sex. onCreateView builds each
 * labelled line with Html.fromHtml, and the ruler view is paused and resumed with the fragment.
 * The class also holds helpers for an info dialog and for building a date. Two further helpers
 * write the cal field to a private file and read it back.
 */
package pt.LanreTra.imc_inf.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.app.PercentilCalculator;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.fragment.base.BaseFragment;
import pt.LanreTra.imc_inf.utils.StringAppUtils;
import pt.LanreTra.imc_inf.view.AnimatedRule;
import pt.LanreTra.imc_inf.view.MyDataPicker;

public class ResultFragment extends BaseFragment {

    Child child;
    Calculo calculo;
    Context context;
    PercentilCalculator calculator;

    MyDataPicker myData;
    AnimatedRule regua;
    /**
     * Used only by saveCalculator and loadSavedCalculator; it is separate from the calculator read
     * from the arguments.
     */
    PercentilCalculator cal = new PercentilCalculator();
    boolean mostrouAdGrande = false;
    int interagui = 0;


    @Override
    public void onPause() {
        // regua is assigned in onCreateView, which runs before the first onResume, so the view
        // exists when the lifecycle calls reach it.
        regua.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        regua.onResume();
        super.onResume();
    }


    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    /**
     * Used when a measurement was just computed; onCreateView takes the calculo, birth date and
     * sex from this calculator.
     */
    public static ResultFragment newInstance(PercentilCalculator calculator) {
        final Bundle args = new Bundle();
        args.putSerializable("calculator", calculator);
        final ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used from the history list, where the calculo is stored and the child supplies birth date
     * and sex.
     */
    public static ResultFragment newInstance(Child child, Calculo calculo) {
        final Bundle args = new Bundle();
        args.putSerializable("child", child);
        args.putSerializable("calculo", calculo);
        final ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object getTiTle() {
        return R.string.results_tilte;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        this.context = getContext();
        View v = inflater.inflate(R.layout.fragment_result, container, false);

        // Any key that was not set reads as null, which selects the branch below.
        if (getArguments() != null) {
            this.child = (Child) getArguments().getSerializable("child");
            this.calculo = (Calculo) getArguments().getSerializable("calculo");
            this.calculator = (PercentilCalculator)  getArguments().getSerializable("calculator");
        }

        myData = new MyDataPicker(context);
        regua = v.findViewById(R.id.regua);
        regua.init();

        String nascimentoS = null,childSex = null;

        // The calculator path is used only when no calculo was passed. Otherwise the child
        // supplies the birth date and sex, and if neither is present both stay null.
        if (calculator != null && calculo == null) {

            this.calculo = calculator.getCalculo();
            nascimentoS = calculator.getNacimentoString();
            childSex = calculator.isBoy() ? getString(R.string.boy) : getString(R.string.girl);
        } else if (child != null) {
            nascimentoS = child.getNacimentoString();
            childSex = this.child.isBoy() ? getString(R.string.boy) : getString(R.string.girl);
        }

        if (calculo != null) {

            // The unit preference is applied to the calculo before any of the values below are
            // formatted.
            calculo.setUnidadeMedida(AppPreferencias.getInstance(context).unidadeMedida());

            final Spanned dateS = Html.fromHtml("<b>"+getString(R.string.date_of_measurement)+"</b>: " + calculo.getDateString());
            ((TextView) v.findViewById(R.id.tvMeasureDate)).setText(dateS);

            final Spanned ageS = Html.fromHtml("<b>"+getString(R.string.idate_ate_medida)+"</b><small>"+getString(R.string.idate_ate_medida_2)+"</small>: " + calculo.getIdade(context));
            ((TextView) v.findViewById(R.id.tvAge)).setText(ageS);

            final Spanned sexS = Html.fromHtml("<b>"+getString(R.string.sexo)+"</b>: "+ childSex);
            ((TextView) v.findViewById(R.id.tvSex)).setText(sexS);

            final Spanned weightS = Html.fromHtml("<b>"+getString(R.string.peso)+"</b>: "+ StringAppUtils.getPeso(calculo));
            ((TextView) v.findViewById(R.id.tvHeight)).setText(weightS);

            final Spanned heightS = Html.fromHtml("<b>"+getString(R.string.altura)+"</b>: " + StringAppUtils.getAlturaMenor(calculo));
            ((TextView) v.findViewById(R.id.tvWeight)).setText(heightS);

            final Spanned birthDateS = Html.fromHtml("<b>"+getString(R.string.dataNascimento)+"</b>: " + nascimentoS);
            ((TextView) v.findViewById(R.id.tvBirthDate)).setText(birthDateS);

            // The summary string resource is filled with the BMI, percentile, lower-cased sex, age
            // and result label, and colored with the calculo's own color.
            final Spanned summaryS = Html.fromHtml(getString(R.string.results_summary,
                    StringAppUtils.getImc(calculo), calculo.getPercentil(), childSex.toLowerCase(), calculo.getIdade(context), getString(calculo.getResultStringId())));
            ((TextView) v.findViewById(R.id.tvResultSummary)).setText(summaryS);

            ((TextView) v.findViewById(R.id.tvResultSummary)).setTextColor(ContextCompat.getColor(context, calculo.getColor()));


            // Moves the ruler's arrow to the percentile, so the graphic matches the summary text.
            regua.setPosSeta(calculo.getPercentil());
        }
        return v;
    }


    /**
     * Opens a cancelable, untitled dialog with the info layout.
     */
    void info() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info);
        dialog.setCancelable(true);
        dialog.show();

    }


    /**
     * Uses the deprecated Date setters, so the year is offset by 1900 and the month is zero-based.
     * For example, (2015, 1, 28) sets year 115 and month 1, giving 28 February 2015 with the
     * current time of day kept.
     */
    Date getDataNascimento(int anoF, int mesVal, int diaVal) {

        final Date data = new Date();
        // Day 1 first and the real day last, so no month is rolled over on the way.
        data.setDate(1);
        data.setYear(anoF - 1900);
        data.setMonth(mesVal);
        data.setDate(diaVal);


        return data;
    }

    /**
     * The whole object is serialized into memory first and then written in one go. MODE_PRIVATE
     * replaces any earlier "saveFile", and I/O failures are caught with no effect beyond the write
     * not happening.
     */
    public void saveCalculator() {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();

            final ObjectOutput out = new ObjectOutputStream(bos);
            out.writeObject(cal);

            final byte[] bytes = bos.toByteArray();

            try (FileOutputStream fos = context.openFileOutput("saveFile", Context.MODE_PRIVATE)) {
                fos.write(bytes);
            }

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * On success cal is replaced by the stored object. On a missing file, corrupt stream or
     * unknown class, the stack trace is printed and cal keeps its current value.
     */
    void loadSavedCalculator() {
        try (FileInputStream fileIn = context.openFileInput("saveFile");
             ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {

            cal = (PercentilCalculator) objectIn.readObject();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


}
