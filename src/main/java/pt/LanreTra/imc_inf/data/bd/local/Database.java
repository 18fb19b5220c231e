/*
 * Room database holding the calculo and child tables, shared as one process-wide instance that
 * hands out the two DAOs.
 */
package pt.LanreTra.imc_inf.data.bd.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import pt.LanreTra.imc_inf.data.dto.Calculo;
import pt.LanreTra.imc_inf.data.dto.Child;

/**
 * Local database of the app. Room builds Database_Impl; queries run on the calling thread.
 */
@androidx.room.Database(entities = {Calculo.class, Child.class}, version = 1, exportSchema = false)
public abstract class Database extends RoomDatabase {

    private static final String DATABASE_NAME = "imc_inf_db";
    // volatile, so a thread that skips the lock still sees a fully built instance.
    private static volatile Database instance;

    public abstract CalculoDao calculoDao();

    public abstract ChildDao childDao();

    public static Database getInstance(Context context) {
        if (instance == null) {
            synchronized (Database.class) {
                if (instance == null) {
                    // Built from the application context so no Activity is held;
                    // allowMainThreadQueries lets DAO calls run on the UI thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), Database.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
