/*
 * Turns a Calculo's height, weight and IMC values into display text with unit suffixes. The unit
 * symbol is chosen from a one-character unit code. The Context overloads read that code from
 * AppPreferencias, while the Calculo overloads use the code stored in the calculation itself.
 */
package pt.LanreTra.imc_inf.utils;

import android.content.Context;

import java.text.DecimalFormat;

import pt.LanreTra.imc_inf.app.AppPreferencias;
import pt.LanreTra.imc_inf.data.dto.Calculo;

public class StringAppUtils {
    /**
     * Shared formatter printing at most two decimals and no trailing zeros, e.g. 70.456f gives
     * "70.46" and 1.5f gives "1.5"; the decimal separator follows the default locale.
     */
    static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public static String getUnidadeAlturaMenor(Context context) {
        return getUnidadeAlturaMenor(AppPreferencias.getInstance(context).unidadeMedida());
    }

    public static String getUnidadeAlturaMaior(Context context) {
        return getUnidadeAlturaMaior(AppPreferencias.getInstance(context).unidadeMedida());
    }

    public static String getUnidadePeso(Context context) {
        return getUnidadePeso(AppPreferencias.getInstance(context).unidadeMedida());
    }

    public static String getAlturaMenor(Calculo calculo) {
        // The unit is appended with no space, e.g. 175f with 'M' gives "175cm".
        return formatDecimal(calculo.getAlturaMenor())+ getUnidadeAlturaMenor(calculo.getUnidadeMedida());
    }

    public static String getAlturaMaior(Calculo calculo) {
        return formatDecimal(calculo.getAlturaMaior())+ getUnidadeAlturaMaior(calculo.getUnidadeMedida());
    }

    public static String getPeso(Calculo calculo) {
        return formatDecimal(calculo.getPeso())+ getUnidadePeso(calculo.getUnidadeMedida());
    }

    /**
     * IMC is printed without any unit suffix.
     */
    public static String getImc(Calculo calculo) {
        return formatDecimal(calculo.getImc());
    }

    public static String formatDecimal(float valor) {
        return decimalFormat.format(valor);
    }

    // 'M' marks the metric system; anything else is imperial
    public static String getUnidadeAlturaMaior(char unidadeMeda) {
        return (unidadeMeda == 'M') ? "m" : "ft";
    }

    public static String getUnidadeAlturaMenor(char unidadeMeda) {
        return (unidadeMeda == 'M') ? "cm" : "In";
    }

    public static String getUnidadePeso(char unidadeMeda) {
        return (unidadeMeda == 'M') ? "Kg" : "Lb";
    }
}
