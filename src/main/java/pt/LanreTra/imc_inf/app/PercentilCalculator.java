/*
 * Computes a child's IMC, age in completed months and percentile for one measurement, and keeps
 * them for later reads. newCalculation must be called first: it stores the Calculo, sex and birth
 * date, writes the results into the Calculo and sets the description resource; the validity checks
 * and getters read that state afterward. The percentile comes from PercentilTable, where row 0
 * holds the percentile labels and each later row the IMC cut-offs for one month of age from 24
 * months, interpolated between the two labels around the IMC.
 */
package pt.LanreTra.imc_inf.app;

import android.util.Log;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.utils.StringUtils;

public class PercentilCalculator implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isRapaz;
    private Integer descricao;
    private Calculo calculo;
    /**
     * Set by newCalculation; before that it holds the time of construction.
     */
    private Calendar dataNasceu = Calendar.getInstance();

    public PercentilCalculator() {
        super();
    }

    public Calculo newCalculation(Calculo calculo, long nasceu, boolean isRapaz ) {
        this.calculo = calculo;
        this.isRapaz = isRapaz;
        dataNasceu.setTimeInMillis(nasceu);

        // A date of 0 counts as unset, so the measurement is stamped with the current time.
        if (calculo.getDate() == 0)
            calculo.setDate(System.currentTimeMillis());

        // Weight divided by the square of getAlturaMaior: 20 and 1.1 give about 16.5.
        float imc = calcularImc(calculo.getPeso(), calculo.getAlturaMaior());
        int meses = getNumMeses(dataNasceu.getTime(), new Date(calculo.getDate()));

        int percentil;
        if (isRapaz)
            percentil = getPercentilRapaz(meses, imc);
        else
            percentil = getPercentilRapaiga(meses, imc);

        calculo.setImc(imc);
        calculo.setNumMeses(meses);
        calculo.setPercentil(percentil);
        // descricao holds a string resource id, not text.
        descricao = getDescricao(percentil);

        return calculo;
    }

    private Date getDataNascimento(int ano, int mes, int dia) {
        Date data = new Date();
        data.setDate(dia);
        data.setMonth(mes);
        data.setYear(ano - 1900);
        return data;
    }

    // Numero de meses entre a data de nascimento e a data do calculo
    public int getNumMeses(Date nasceu, Date medicao) {
        // Stays 0 when either date is null or the measurement is not after the birth.
        int n = 0;
        if (nasceu != null && medicao != null && nasceu.before(medicao)) {
            Calendar nasceu_c = Calendar.getInstance();
            nasceu_c.setTime(nasceu);
            Calendar medicao_c = Calendar.getInstance();
            medicao_c.setTime(medicao);
            // Counts completed months: one less when the measurement's day of the month comes
            // before the birth's. Born 31 Jan and measured 1 Feb gives 0.
            int diaNasceu = nasceu_c.get(Calendar.DAY_OF_MONTH);
            // Born on the 15th of one month and measured on the 10th two months later, the loop
            // adds 2, then 10 < 15 brings it to 1.
            while (nasceu_c.get(Calendar.MONTH) != medicao_c.get(Calendar.MONTH) || nasceu_c.get(Calendar.YEAR) != medicao_c.get(Calendar.YEAR)) {
                nasceu_c.add(Calendar.MONTH, 1);
                n++;
            }
            if (medicao_c.get(Calendar.DAY_OF_MONTH) < diaNasceu)
                n--;
        }
        return n;
    }

    private float calcularImc(float peso, float altura) {
        // There is no check for zero height; float division then gives infinity or NaN.
        return peso / (altura * altura);
    }


    private int getPercentilRapaz(int meses, float imc) {
        return getPercentil(PercentilTable.RAPAZ, meses, imc);
    }

    private int getPercentilRapaiga(int meses, float imc) {
        return getPercentil(PercentilTable.RAPARIGA, meses, imc);
    }

    // De acordo com a idade da criança, percorrer a linha correspondente á mesma criando um intervo de percentis que contenha o IMC dessa idade
    private int getPercentil(double[][] array, int meses, float imc) {
        // Ages outside the table, under 24 months or 240 and over, return 100, above the 99 cap
        // applied to results inside it.
        if (meses < 24 || meses >= 240) return 100;
        // Row 1 is 24 months, so 30 months reads row 7.
        int posMes = meses - 24 + 1;
        int posPercentil = 0;
        // An IMC below the row's first cut-off gives percentile 0.
        if (imc < array[posMes][0]) return 0;

        // Sem limite superior encontrado, fica o último intervalo
        for (int i = 0; i < 9; i++) {
            // Ends with posPercentil as the interval whose upper cut-off, column i + 1, exceeds
            // the IMC; when none does it stays 8, the interval up to column 9.
            posPercentil = i;
            if (imc < array[posMes][i + 1]) {
                break;
            }
        }

        return getAjustValueOffPercentil(array, imc, posMes, posPercentil);
    }

    // Aproximando o valor calculado ao valor correspondente no propio percentil
    private int getAjustValueOffPercentil(double[][] array, float imc, int posMes, int posPercentil) {
        // Otherwise interpolates linearly: with labels 50 and 75 at cut-offs 16 and 17, an IMC of
        // 16.4 gives 50 + 25 × 0.4 = 60, truncated to an int.
        int percentil;
        // In the first interval the lowest label is returned without interpolation.
        if (posPercentil == 0)
            percentil = (int) (array[0][posPercentil]);
        else
            percentil = (int) (array[0][posPercentil] + (array[0][posPercentil + 1] - array[0][posPercentil]) * (imc - array[posMes][posPercentil]) / (array[posMes][posPercentil + 1] - array[posMes][posPercentil]));
        // An IMC above the last cut-off extrapolates past the top label, and this cap keeps it at
        // 99.
        return percentil > 99 ? 99 : percentil;
    }

    private int getAjustValueOffPercentil_teste(double[][] array, float imc, int posMes, int posPercentil) {
        double percentil;
        if (posPercentil == 0)
            percentil = array[0][posPercentil];
        else
            percentil = (array[0][posPercentil] + (array[0][posPercentil] - array[0][posPercentil - 1]) * (imc - array[posMes][posPercentil - 1]) / (array[posMes][posPercentil] - array[posMes][posPercentil - 1]));
        return (int) percentil;
    }

    public float getPesoIdial() {
        calculo.getNumMeses();
        return -1;
    }

    public boolean isValide() {
        // The margin is read as a long, so the band widens in whole IMC units.
        return isValide(App.getRemoteConfig().getLong(Constant.VALIDATE_ERROR_VALIDE));
    }

    public boolean isAceitable() {
        // The same band check, using the margin from VALIDATE_ERROR_ACEITABLE.
        return isValide(App.getRemoteConfig().getLong(Constant.VALIDATE_ERROR_ACEITABLE));
    }

    /**
     * The IMC must lie within the age row's first and tenth values, widened by margem on each
     * side. Ages under 24 months return false, since row 0 holds the percentile labels.
     */
    public boolean isValide(long margem) {
        double[][] array = this.isRapaz ? PercentilTable.RAPAZ : PercentilTable.RAPARIGA;
        int posMes = calculo.getNumMeses() - 24 + 1;
        if (posMes < 1)
            return false;

        float imc = calculo.getImc();

        Log.v("#IMC#", "IMC: " + imc + " mes: " + (posMes + 24 - 1) + " => isValide: [ " + (array[posMes][0] - margem) + " - " + (array[posMes][9] + margem) + " ] ");
        // With a margin of 1 and a row spanning 13.5 to 19.0, any IMC from 12.5 to 20.0 passes.
        return calculo.getImc() >= (array[posMes][0] - margem) && calculo.getImc() <= (array[posMes][9] + margem);
    }


    // ****************************************** Auxiliar Methods *****************************************

    public double arredondar(double valor, int casas_decimais, int mode) {
        // Mode 0 rounds up and any other mode rounds down: 2.341 to two places gives 2.35 or 2.34.
        valor = valor * Math.pow(10, casas_decimais);
        return (mode == 0 ? Math.ceil(valor) : Math.floor(valor)) / Math.pow(10, casas_decimais);
    }


    //****************************************** Get and Set Methods *****************************************

    public Calculo getValues() {
        return calculo;
    }

    public boolean isBoy() {
        return isRapaz;
    }

    public String getNacimentoString() {
        return StringUtils.formatDate(dataNasceu.getTimeInMillis());
    }

    public Calculo getCalculo() {
        return calculo;
    }

    // Classificando o percentil obtido
    public int getDescricao(int percentil) {
        // Below 3 maps to relatorio_magro, 3 to 85 to relatorio_adequado, 86 to 97 to
        // relatorio_sobrepeso, and anything higher, including the 100 returned for ages outside
        // the table, to relatorio_obesidade.
        return percentil < 3 ? R.string.relatorio_magro :
                (percentil >= 3 && percentil <= 85 ? R.string.relatorio_adequado :
                        (percentil >= 85 && percentil <= 97 ? R.string.relatorio_sobrepeso : R.string.relatorio_obesidade));
    }

}
