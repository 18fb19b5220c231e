/*
 * Checks the rules behind a calculation: PercentilCalculator's month count, percentile and margin
 * flags, Calculo's bands, units and age text, StringAppUtils' unit strings, and MyDataPicker's
 * dates. calculate() builds a metric Calculo, keeps a new calculator in a field and runs
 * newCalculation with the fixed birth time and a sex flag, so that later isValide and isAceitable
 * calls read the latest run. With a height of 100 cm the BMI equals the weight, so percentil() can
 * feed a BMI in directly at 66 months and compare it against the boys' row quoted below.
 */
package pt.LanreTra.imc_inf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import pt.LanreTra.imc_inf.app.PercentilCalculator;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.utils.StringAppUtils;
import pt.LanreTra.imc_inf.view.MyDataPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under a calculation: age in months, the CDC percentile table and its interpolation,
 * the Remote Config margins, the result bands, units, and the picker's dates.
 */
@RunWith(RobolectricTestRunner.class)
public class PercentilRulesTest {

    // boy at 66 months: P3 13.5958, P5 13.7765, P50 15.3795, P75 16.3011, P85 16.8981, P95 18.1376, P97 18.7282
    private static final long BORN = time(2019, Calendar.JANUARY, 15, 12);
    /**
     * 15 July 2024 is five years and six months after BORN on the same day and hour, which gives
     * 66 months.
     */
    private static final long AT_66_MONTHS = time(2024, Calendar.JULY, 15, 12);

    /**
     * Replaced by every calculate() call; the margin test reads the flags of the last run.
     */
    private PercentilCalculator calculator;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    private static long time(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // Clearing first zeroes the seconds and milliseconds, so the same arguments always give
        // the same instant; the five-argument set takes an hour of day in the default time zone.
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    /** BMI = peso with a height of 100 cm. */
    private Calculo calculate(float peso, float altura, long measured, boolean boy) {
        Calculo calculo = new Calculo('M');
        calculo.setPeso(peso);
        calculo.setAlturaMenor(altura);
        calculo.setDate(measured);
        calculator = new PercentilCalculator();
        return calculator.newCalculation(calculo, BORN, boy);
    }

    private int percentil(float imc, boolean boy) {
        return calculate(imc, 100, AT_66_MONTHS, boy).getPercentil();
    }

    @Test
    public void percentileComesFromTheAgeRowInterpolatedBetweenColumns() {
        // 20 kg over 1.1 m squared is 16.5289, which sits 0.3816 of the way from P75 16.3011 to
        // P85 16.8981; 75 + 3.816 gives 78.8, and the expected 78 shows the result is truncated.
        Calculo c = calculate(20, 110, AT_66_MONTHS, true);
        assertEquals(66, c.getNumMeses());
        assertEquals(16.53f, c.getImc(), 0.005f);
        assertEquals(78, c.getPercentil());

        assertEquals(0, percentil(13.59f, true));      // just below P3
        assertEquals(3, percentil(13.6f, true));       // just above P3: P3..P5 is not interpolated
        // 15.8403 is the midpoint of P50 and P75, so 62.5 is expected, truncated to 62.
        assertEquals(62, percentil(15.8403f, true));   // half way P50..P75
        // The P95..P97 slope, 2 per 0.5906, applied to 0.6624 above P95 gives 97.24, which is
        // truncated to 97.
        assertEquals(97, percentil(18.8f, true));      // just above P97: the P95..P97 line carried on
        assertEquals(99, percentil(25f, true));        // far above: capped
        assertEquals(3, percentil(13.4f, false));      // girls have their own table: P3 13.2767

        // At 23 and at 240 months the table has no row, and both give 100.
        assertEquals(100, calculate(16, 100, time(2020, Calendar.DECEMBER, 15, 12), true).getPercentil()); // 23 months
        assertEquals(100, calculate(16, 100, time(2039, Calendar.JANUARY, 15, 12), true).getPercentil());  // 240 months
    }

    @Test
    public void monthsCountCalendarMonthBoundaries() {
        PercentilCalculator p = new PercentilCalculator();
        // completed months: one less while the measurement's day is before the birth's day
        assertEquals(0, p.getNumMeses(new Date(time(2020, Calendar.JANUARY, 31, 12)), new Date(time(2020, Calendar.FEBRUARY, 1, 12))));
        assertEquals(0, p.getNumMeses(new Date(time(2020, Calendar.JANUARY, 1, 12)), new Date(time(2020, Calendar.JANUARY, 31, 12))));
        assertEquals(23, p.getNumMeses(new Date(time(2024, Calendar.DECEMBER, 20, 12)), new Date(time(2026, Calendar.DECEMBER, 17, 12))));
        assertEquals(24, p.getNumMeses(new Date(time(2024, Calendar.DECEMBER, 17, 12)), new Date(time(2026, Calendar.DECEMBER, 17, 12))));
        assertEquals(66, p.getNumMeses(new Date(BORN), new Date(AT_66_MONTHS)));
        // A measurement before the birth date, or a null birth date, gives 0.
        assertEquals(0, p.getNumMeses(new Date(AT_66_MONTHS), new Date(BORN)));
        assertEquals(0, p.getNumMeses(null, new Date(BORN)));
    }

    @Test
    public void remoteConfigMarginsWidenTheFirstAndLastColumns() {
        // validate_error_valide 5, validate_error_aceitable 10
        calculate(23.7f, 100, AT_66_MONTHS, true);
        // The margins are added in BMI units to the outer columns: P97 18.7282 + 5 = 23.7282, so
        // 23.7 is valid and 23.8 is not, and + 10 = 28.7282 puts 28.8 outside the acceptable
        // range.
        assertTrue(calculator.isValide());
        calculate(23.8f, 100, AT_66_MONTHS, true);
        assertFalse(calculator.isValide());
        assertTrue(calculator.isAceitable());
        calculate(28.8f, 100, AT_66_MONTHS, true);
        assertFalse(calculator.isAceitable());
        // At the low end, P3 13.5958 − 5 = 8.5958, so 8.65 is valid and 8.5 is not, and − 10 =
        // 3.5958 leaves 3.5 outside the acceptable range.
        calculate(8.65f, 100, AT_66_MONTHS, true);
        assertTrue(calculator.isValide());
        calculate(8.5f, 100, AT_66_MONTHS, true);
        assertFalse(calculator.isValide());
        assertTrue(calculator.isAceitable());
        calculate(3.5f, 100, AT_66_MONTHS, true);
        assertFalse(calculator.isAceitable());
        calculate(16, 100, time(2020, Calendar.DECEMBER, 15, 12), true); // 23 months: no table row
        assertFalse(calculator.isValide());
    }

    @Test
    public void resultBandsAndColours() {
        // The rows sit on each side of the band edges at 5, 85 and 95: percentiles up to 4 and
        // from 85 to 94 show orange, 5 to 84 green, and 95 and above red.
        int[][] bands = {
                {0, R.string.relatorio_magro, R.color.colorOrange},
                {4, R.string.relatorio_magro, R.color.colorOrange},
                {5, R.string.relatorio_adequado, R.color.colorGreen},
                {84, R.string.relatorio_adequado, R.color.colorGreen},
                {85, R.string.relatorio_sobrepeso, R.color.colorOrange},
                {94, R.string.relatorio_sobrepeso, R.color.colorOrange},
                {95, R.string.relatorio_obesidade, R.color.colorRed},
                {99, R.string.relatorio_obesidade, R.color.colorRed}};
        for (int[] band : bands) {
            Calculo c = new Calculo('M');
            c.setPercentil(band[0]);
            assertEquals("percentil " + band[0], band[1], c.getResultStringId());
            assertEquals("percentil " + band[0], band[2], c.getColor());
        }
    }

    @Test
    public void unitsAreStoredMetricAndShownInTheCalculationsUnit() {
        Calculo metric = new Calculo('M');
        metric.setPeso(10);
        metric.setAlturaMenor(120);
        // 120 cm is stored as 1.2 m.
        assertEquals(1.2f, metric.getAlturaMaior(), 1e-6f);
        assertEquals("10Kg", StringAppUtils.getPeso(metric));
        assertEquals("120cm", StringAppUtils.getAlturaMenor(metric));

        Calculo imperial = new Calculo('I');
        // 22.046225 lb is 10 kg at 2.2046225 lb per kg, and 47.244094 in is 120 cm at 2.54 cm per
        // inch; the text shows two decimals.
        imperial.setPeso(22.046225f);
        imperial.setAlturaMenor(47.244094f);
        assertEquals(10f, imperial._peso, 1e-4f);
        assertEquals(1.2f, imperial._alturaMaior, 1e-6f);
        assertEquals("22.05Lb", StringAppUtils.getPeso(imperial));
        assertEquals("47.24In", StringAppUtils.getAlturaMenor(imperial));

        // the unit changes what is shown, not what is stored
        metric.setUnidadeMedida('I');
        // Switching a stored calculation to 'I' only changes the getters; the stored kilograms
        // stay exactly 10.
        assertEquals(47.244f, metric.getAlturaMenor(), 1e-3f);
        assertEquals(22.046f, metric.getPeso(), 1e-3f);
        assertEquals(10f, metric._peso, 0f);
    }

    @Test
    public void ageTextInYearsAndMonths() {
        Calculo c = new Calculo('M');
        int[] months = {24, 25, 66};
        // 24, 25 and 66 months cover whole years, a single month and plural months.
        String[] texts = {"2 anos", "2 anos e 1 mês", "5 anos e 6 meses"};
        for (int i = 0; i < months.length; i++) {
            c.setNumMeses(months[i]);
            assertEquals(texts[i], c.getIdade(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void pickerKeepsTheDayItIsGivenAtMidday() {
        // an afternoon date must not move to the next day (Calendar.HOUR would make it 24:00)
        MyDataPicker picker = new MyDataPicker(RuntimeEnvironment.getApplication(), time(2024, Calendar.JUNE, 10, 15));
        // A 15:00 date and, below, a 9:00 date both come back as 12:00 on the same day.
        assertEquals(time(2024, Calendar.JUNE, 10, 12), picker.getTime());
        picker.setDate(time(2024, Calendar.JUNE, 10, 9));
        assertEquals(time(2024, Calendar.JUNE, 10, 12), picker.getTime());
    }
}
