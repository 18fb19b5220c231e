package pt.LanreTra.imc_inf.data.bd.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import pt.LanreTra.imc_inf.data.bd.firebase.FireBaseBd;
import pt.LanreTra.imc_inf.data.dto.Child;

@Dao
public abstract class ChildDao {

    /**
     * Stores a child added or edited in the app: a new one gets its key first, then the row id is
     * set on the object and the child is sent to the signed-in user's cloud copy. Returns the row
     * id.
     */
    public long insert(Child child) {
        if (child.getKey() == null)
            child.setKey(FireBaseBd.getKey());
        long id = insertLocal(child);
        child.setId((int) id);
        FireBaseBd.addChilden(child);
        return id;
    }

    // Só local: usado pela sincronização, que já traz a chave
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertLocal(Child item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<Child> items);

    @Delete
    public abstract void delete(Child item);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(Child... items);

    @Query("SELECT * FROM child")
    public abstract List<Child> getAll();

    @Query("SELECT * FROM child WHERE id = :id")
    public abstract Child getById(int id);

    @Query("SELECT COUNT(id) FROM child")
    public abstract Integer getCount();

    @Query("UPDATE child SET isToNotify = :isToNotify")
    public abstract void setAllNotify(boolean isToNotify);

    @Query("UPDATE child SET isToNotify = :isToNotify WHERE id = :id")
    public abstract void setToNotifyChildById(int id, boolean isToNotify);
}
