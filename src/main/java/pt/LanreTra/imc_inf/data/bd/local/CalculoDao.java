/*
 * Room DAO for the calculo table of measurements. Only the single-item insert also writes to the
 * cloud through FireBaseBd; insertLocal and the list insert change the local table alone. The
 * queries list a child's measurements newest first, or take each child's latest row and filter it
 * by its age or by percentile, which is what Repository joins to children.
 */
package pt.LanreTra.imc_inf.data.bd.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import pt.LanreTra.imc_inf.data.bd.firebase.FireBaseBd;
import pt.LanreTra.imc_inf.data.dto.Calculo;

@Dao
public abstract class CalculoDao {

    /**
     * Stores a measurement made in the app: a new one gets its key first, then the row id is set
     * on the object and the measurement is sent to the signed-in user's cloud copy.
     */
    public void insert(Calculo calculo) {
        if (calculo.getKey() == null)
            calculo.setKey(FireBaseBd.getKey());
        // The row id returned by insertLocal is narrowed to int and set on the object before
        // addCalculo runs, so the object sent up already holds it.
        calculo.setId((int) insertLocal(calculo));
        FireBaseBd.addCalculo(calculo);
    }

    // Só local: usado pela sincronização, que já traz a chave
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertLocal(Calculo item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<Calculo> items);

    @Delete
    public abstract void delete(Calculo item);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(Calculo... items);

    /**
     * Removes every measurement of one child, matched on childId rather than on the row id.
     */
    @Query("DELETE FROM calculo WHERE childId = :childId")
    public abstract void deleteById(int childId);

    @Query("SELECT * FROM calculo order by date desc")
    public abstract List<Calculo> getAll();

    @Query("SELECT * FROM calculo WHERE childId = :childId order by date desc")
    public abstract List<Calculo> getAllFromChildId(int childId);

    @Query("SELECT percentil FROM calculo WHERE childId = :childId")
    public abstract List<Integer> getAllPercentilFromChildId(int childId);

    /**
     * Newest measurement of the child; Room returns null when the child has none.
     */
    @Query("SELECT * FROM calculo WHERE childId = :childId order by date desc limit 1")
    public abstract Calculo getLastFromChildId(int childId);

    /**
     * The subquery keeps one row per child, and SQLite takes the bare id from the row holding
     * MAX(date). That latest row passes when it is at least numberDays old: for 7 days, now minus
     * maxDate must reach 604,800,000 ms. Results come oldest first.
     */
    @Query("SELECT c1.* FROM calculo c1, (SELECT id, childId, MAX(date) maxDate FROM calculo GROUP BY childId) as c2 WHERE c1.id = c2.id AND :now-c2.maxDate >= 1000*60*60*24*:numberDays ORDER BY date asc")
    public abstract List<Calculo> getCalcsWithMoreThan(long now, int numberDays);

    /**
     * Same latest-row choice per child, kept when its percentil is at least the argument, highest
     * percentil first.
     */
    @Query("SELECT c1.* FROM calculo c1, (SELECT id, childId, MAX(date) FROM calculo GROUP BY childId) as c2 WHERE c1.id = c2.id AND  c1.percentil >= :percentil ORDER BY c1.percentil desc")
    public abstract List<Calculo> getCalcsWithMorePercentil(int percentil);

    @Query("SELECT c1.* FROM calculo c1, (SELECT id, childId, MAX(date) FROM calculo GROUP BY childId) as c2 WHERE c1.id = c2.id ")
    public abstract List<Calculo> getLastCalculoOfChilds();

    @Query("SELECT * FROM calculo WHERE id = :id")
    public abstract Calculo getById(int id);

    @Query("SELECT COUNT(id) FROM calculo")
    public abstract Integer getCount();
}
