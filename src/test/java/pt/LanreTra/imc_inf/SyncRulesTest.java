/*
 * Checks that a Child and a Calculo survive a round trip through their remote record. toMap is
 * written with setValue, read back as a DataSnapshot by a value listener, and passed to the
 * snapshot constructor, which must also take the key. The remaining tests pin ParseUtils'
 * fallbacks for text that is no number and StringUtils.formatDate's day-month-year text.
 */
package pt.LanreTra.imc_inf;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;
import pt.LanreTra.imc_inf.utils.ParseUtils;
import pt.LanreTra.imc_inf.utils.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the sync and the reports rest on: the remote record of a row, number and date text. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    @Before
    public void setUp() throws Exception {
        // Among other statics this nulls the FirebaseDatabase instance, so each test's stored
        // records start from a new database.
        Statics.reset();
    }

    @Test
    public void childComesBackFromItsRemoteRecordUnchanged() {
        Child boy = new Child();
        boy.setId(12);
        boy.setName("Rui Pedro");
        boy.setNacimento(1_262_304_000_000L);
        boy.setBoy(true);
        boy.setToNotify(false);
        // The key given to stored must come back as getKey, alongside every field set above.
        Child back = new Child(stored("-Kboy", boy.toMap()));
        assertEquals("-Kboy", back.getKey());
        assertEquals(12, back.getId());
        assertEquals("Rui Pedro", back.getName());
        assertEquals(1_262_304_000_000L, back.getNacimento());
        assertTrue(back.isBoy());
        assertFalse(back.isToNotify());

        // Only name and birth are set here, so the round trip must keep the defaults: not a boy,
        // reminders on.
        Child girl = new Child();
        girl.setName("Ana");
        girl.setNacimento(1_400_000_000_000L);
        back = new Child(stored("-Kgirl", girl.toMap()));
        assertFalse(back.isBoy());
        assertTrue(back.isToNotify());
    }

    @Test
    public void calculoComesBackFromItsRemoteRecordInEitherUnit() {
        Calculo metric = new Calculo('M');
        metric.setId(3);
        metric.setChildId(12);
        metric.setDate(1_500_000_000_123L);
        metric.setPeso(18.7f);
        metric.setAlturaMenor(109.5f);
        metric.setNumMeses(61);
        metric.setImc(15.6f);
        metric.setPercentil(48);
        Calculo back = new Calculo(stored("-C3", metric.toMap()));
        assertEquals("-C3", back.getKey());
        assertEquals(3, back.getId());
        assertEquals(12, back.getChildId());
        assertEquals(1_500_000_000_123L, back.getDate());
        // Weight and BMI are compared with no tolerance, so these floats must come back bit for
        // bit; height is allowed 0.001.
        assertEquals(18.7f, back.getPeso(), 0f);
        assertEquals(109.5f, back.getAlturaMenor(), 0.001f);
        assertEquals(61, back.getNumMeses());
        assertEquals(15.6f, back.getImc(), 0f);
        assertEquals(48, back.getPercentil());
        assertEquals('M', back.getUnidadeMedida());
        // A Calculo whose extra text was never set reads back null, not empty.
        assertNull(back.getExtraText());

        // The unit char 'I' must be stored too, and the same numbers come back, so values are not
        // converted on the way.
        Calculo imperial = new Calculo('I');
        imperial.setDate(1_500_000_000_000L);
        imperial.setPeso(44.1f);
        imperial.setAlturaMenor(43.3f);
        imperial.setExtraText("nota");
        back = new Calculo(stored("-C4", imperial.toMap()));
        assertEquals('I', back.getUnidadeMedida());
        assertEquals(44.1f, back.getPeso(), 0.0001f);
        assertEquals(43.3f, back.getAlturaMenor(), 0.0001f);
        assertEquals("nota", back.getExtraText());
    }

    @Test
    public void parseUtilsFallsBackOnTextThatIsNoNumber() {
        assertEquals(42, ParseUtils.tryParseInt("42"));
        // a field missing from a remote record reads as "null"
        assertEquals(0, ParseUtils.tryParseInt("null"));
        assertEquals(0, ParseUtils.tryParseInt((String) null));
        // 4.5 is no int, so the given default 7 is returned rather than a truncated 4.
        assertEquals(7, ParseUtils.tryParseInt("4.5", 7));
        assertEquals(1.1f, ParseUtils.tryParseFloat("1.1"), 0f);
        assertEquals(0f, ParseUtils.tryParseFloat("null"), 0f);
        // Empty text also takes the given default, here 2.
        assertEquals(2f, ParseUtils.tryParseFloat("", 2f), 0f);
    }

    @Test
    public void formatDateGivesDayMonthYearAndNothingForNoDate() {
        Calendar date = Calendar.getInstance();
        // clear drops the current time's seconds and milliseconds. 23:59 is a minute before
        // midnight, so the expected day holds only if formatDate reads the time in the same
        // default zone the Calendar uses.
        date.clear();
        date.set(2019, Calendar.MARCH, 5, 23, 59);
        assertEquals("05-03-2019", StringUtils.formatDate(date.getTimeInMillis()));
        date.set(2020, Calendar.DECEMBER, 31, 0, 0);
        assertEquals("31-12-2020", StringUtils.formatDate(date.getTimeInMillis()));
        assertNull(StringUtils.formatDate((Long) null));
        // Zero and negative times are treated as no date, like null.
        assertNull(StringUtils.formatDate(0L));
        assertNull(StringUtils.formatDate(-1L));
    }

    /** The snapshot a listener gets after the record is stored under key. */
    private static DataSnapshot stored(String key, Map<String, Object> record) {
        FirebaseDatabase.getInstance().getReference().child("r/" + key).setValue(record);
        // A one-slot array lets the anonymous listener hand its snapshot out.
        final DataSnapshot[] seen = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child("r/" + key).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                seen[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // This holds a snapshot only if onDataChange ran before addValueEventListener returned;
        // otherwise it is null.
        return seen[0];
    }
}
