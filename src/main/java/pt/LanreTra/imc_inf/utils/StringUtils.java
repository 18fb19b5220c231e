/*
 * Converts between epoch milliseconds and "dd-MM-yyyy" or "dd-MM-yyyy HH:mm" text using the
 * Portuguese locale and the device's default time zone. It also formats and parses decimals with
 * fixed '.' and ',' separators, groups characters into blocks, and builds styled currency text.
 * The private DecimalFormat factory is what keeps the number output independent of the device
 * locale.
 */
package pt.LanreTra.imc_inf.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringUtils {

	public static final String FORMAT_DATE = "dd-MM-yyyy";
	public static final String FORMAT_TIME = "HH:mm";

	public static final char GROUP_SEPARATOR = ',';
	public static final char DECIMAL_SEPARATOR = '.';

	public static String formatDate(Long valor) {
		return formatDate(valor, FORMAT_DATE);
	}

	public static long formatDate(String valor) {
		return formatDate(valor, FORMAT_DATE);
	}

	public static String formatDateTime(Long valor) {
		return formatDate(valor, FORMAT_DATE + ' ' + FORMAT_TIME);
	}

	public static long formatDateTime(String valor) {
		return formatDate(valor, FORMAT_DATE + ' ' + FORMAT_TIME);
	}

	public static String formatDate(Long valor, String format) {
		// Null, zero and negative timestamps all return null, so instants at or before the epoch
		// are never formatted.
		if (valor != null && valor > 0) {
			SimpleDateFormat sDF = new SimpleDateFormat(format,
					new Locale("pt", "PT"));
			sDF.setTimeZone(TimeZone.getDefault());
			return sDF.format(valor);
		}
		return null;
	}

	public static long formatDate(String valor, String format) {
		// Null, empty and unparseable text all return 0, so a 0 result cannot tell these cases
		// apart.
		if (valor != null && !valor.equals("")) {
			long timeLong = 0;

			try {
				SimpleDateFormat sDF = new SimpleDateFormat(format,
						new Locale("pt", "PT"));
				sDF.setTimeZone(TimeZone.getDefault());
				Date convertedDate = sDF.parse(valor);
				timeLong = convertedDate.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				timeLong = 0;
			}
			return timeLong;
		}
		return 0;
	}

	public static String formatDouble(Double valor) {
		String doubleLocaled = "";
		// Zero is treated like null and yields an empty string instead of "0".
		if (valor != null && valor != 0)
			doubleLocaled = DecimalFormat("0.##").format(valor);
		return doubleLocaled;
	}

	public static Double formatDouble(String valor) {
		if (valor != null && !valor.isEmpty()) {
			// Accepts a comma as the decimal mark, e.g. "1,5" becomes 1.5; text that is still not
			// numeric throws NumberFormatException to the caller.
			valor = valor.contains(",") ? valor.replace(",", ".") : valor;
			return Double.parseDouble(valor);
		}
		return 0d;
	}

	public static String formatGroupByN(int groupsNumber, String str) {
		if (str == null)
			return "";

		StringBuilder result = new StringBuilder();
		int num = 0;
		for (int i = 0; i < str.length(); i++) {
			// Inserts a space before every groupsNumber-th character, never at the end, e.g. 4 and
			// "12345678" give "1234 5678".
			if (num == groupsNumber) {
				result.append(' ');
				num = 0;
			}
			result.append(str.charAt(i));
			num++;
		}
		return result.toString();
	}

	public static SpannableString formatCurrency(double numero, String simbol) {
		// The fixed symbols guarantee a '.' separator, and the pattern has no grouping, e.g.
		// 1234.5 gives "1234.50".
		String numeroFormatado = DecimalFormat("0.00").format(numero);

		int f = 0, e = 0;
		f = numeroFormatado.indexOf(".");
		if (f == -1)
			f = numeroFormatado.indexOf(",");
		// e marks the end of the number before the symbol is appended, so the small span below
		// covers the space and the symbol.
		e = numeroFormatado.length();

		if (simbol != null)
			numeroFormatado += " " + simbol.toUpperCase();
		SpannableString styledText = new SpannableString(numeroFormatado);
		// For "12.50 MZN", f is 2 and e is 5, so "12" is bold and " MZN" (indexes 5 to 9) is drawn
		// at 60% size.
		styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, f, 0);
		styledText.setSpan(new RelativeSizeSpan(0.6f), e,
				numeroFormatado.length(), 0);
		return styledText;
	}

	public static SpannableString formatCurrency(double numero) {
		return formatCurrency(numero, "MZN");
	}

	/**
	 * Builds a DecimalFormat whose separators are always '.' for decimals and ',' for grouping,
	 * whatever the default locale.
	 */
	private static DecimalFormat DecimalFormat(String format) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(DECIMAL_SEPARATOR);
		symbols.setGroupingSeparator(GROUP_SEPARATOR);
		DecimalFormat decimalFormat = new DecimalFormat(format);
		decimalFormat.setDecimalFormatSymbols(symbols);
		return decimalFormat;
	}
}
