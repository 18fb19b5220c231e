/*
 * Fills the local database through its DAOs with children and dated measurements, then checks two
 * Repository queries. The first finds children whose last measurement is at least N days old,
 * oldest first. The second finds children whose last percentile is at least a bound, highest
 * first. Children with no measurement, and measurements whose child was deleted, appear in
 * neither.
 */
package pt.LanreTra.imc_inf.data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pt.LanreTra.imc_inf.Statics;
import pt.LanreTra.imc_inf.app.App;
import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;

import static org.junit.Assert.assertEquals;

/** The DAO queries behind Repository: only each child's last measurement counts. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Taken once per test, so every measurement date is an offset from the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    private Child child(String name) {
        Child child = new Child();
        child.setName(name);
        App.getInstance().getDb().childDao().insert(child);
        return child;
    }

    private void measurement(Child child, long age, int percentil) {
        Calculo calculo = new Calculo('M');
        calculo.setChildId(child.getId());
        calculo.setDate(now - age);
        calculo.setPercentil(percentil);
        App.getInstance().getDb().calculoDao().insert(calculo);
    }

    private static List<String> names(List<Child> children) {
        List<String> names = new ArrayList<>();
        for (Child child : children) names.add(child.getName());
        return names;
    }

    @Test
    public void childrenByDaysSinceAndByPercentileOfTheirLastMeasurement() {
        Child recent = child("recent");          // old 95 then recent 50
        measurement(recent, 40 * DAY, 95);
        measurement(recent, 5 * DAY, 50);
        Child late = child("late");
        measurement(late, 31 * DAY, 90);
        Child justUnder = child("justUnder");    // 30 days less an hour; percentile exactly 85
        measurement(justUnder, 30 * DAY - 60 * 60 * 1000, 85);
        Child oldest = child("oldest");
        measurement(oldest, 100 * DAY, 97);
        child("none");
        Child deleted = child("deleted");         // measurements whose child is gone are skipped
        measurement(deleted, 50 * DAY, 99);
        App.getInstance().getDb().childDao().delete(deleted);

        // at least 30 days since the last one, oldest first
        assertEquals(List.of("oldest", "late"), names(Repository.getChildrenByNumberDaysMeasurement(30)));
        // With 5 days the child whose last measurement is 5 days old is included: its age is 5
        // days at now and a little more by the time the query runs. Its older 40-day measurement
        // plays no part.
        assertEquals(List.of("oldest", "late", "justUnder", "recent"), names(Repository.getChildrenByNumberDaysMeasurement(5)));
        // last percentile >= 85, highest first
        assertEquals(List.of("oldest", "late", "justUnder"), names(Repository.getChildrenByPercintilMaiorQue(85)));
        // With 91 only the child at 97 passes; 90 and 85 fall below. The first child's earlier 95
        // is ignored since its last is 50.
        assertEquals(List.of("oldest"), names(Repository.getChildrenByPercintilMaiorQue(91)));
    }
}
