/*
 * Converts text to numbers without throwing on bad input, returning a caller-chosen default (0 in
 * the short overloads) whenever parsing raises NumberFormatException.
 */
package pt.LanreTra.imc_inf.utils;

public class ParseUtils {
    public static int tryParseInt(String value) {
        return tryParseInt(value, 0);
    }

    public static int tryParseInt(String value, int defult) {
        try {
            // A null or non-integer string such as "12.5" or "abc" throws NumberFormatException
            // here, so the default is returned.
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return defult;
        }
    }

    public static int tryParseInt(Object value, int defult) {
        try {
            // Concatenating with "" turns any object into text: Integer 7 becomes "7", while null
            // becomes "null" and falls back to the default.
            return Integer.parseInt("" + value);
        } catch (NumberFormatException nfe) {
            return defult;
        }
    }

    public static long tryParseLong(Object value, long defult) {
        try {
            return Long.parseLong("" + value);
        } catch (NumberFormatException nfe) {
            return defult;
        }
    }

    public static long tryParseLong(String value, long defult) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            return defult;
        }
    }

    public static float tryParseFloat(String value) {
        return tryParseFloat(value, 0.0f);
    }

    public static float tryParseFloat(String value, float defult) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException nfe) {
            return defult;
        }
    }
}
