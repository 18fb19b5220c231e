/*
 * Creates and checks the SQLite schema for version 1 of the database and hands out the two DAO
 * objects. The schema has a calculo table and a child table, each with an autoincrement id and a
 * unique text key. createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop,
 * validate and open those tables. On open, the delegate records the database and starts the
 * invalidation tracker before forwarding to registered callbacks. The DAO accessors build each DAO
 * at most once around this database instance, and clearAllTables empties both tables away from the
 * main thread.
 */
package pt.LanreTra.imc_inf.data.bd.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class Database_Impl extends Database {
  /**
   * Set lazily by calculoDao(). It is volatile so that a thread reading a non-null value in the
   * unlocked first check also sees a fully built object.
   */
  private volatile CalculoDao _calculoDao;

  private volatile ChildDao _childDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two strings after the delegate are identity hashes that RoomOpenHelper
    // compares with the one stored in room_master_table when the database opens, so the first must
    // stay equal to the value inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types follow the Calculo fields: floats become REAL, the date long and the unit
        // char become INTEGER, and only extraText may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calculo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `date` INTEGER NOT NULL, `childId` INTEGER NOT NULL, `_peso` REAL NOT NULL, `_alturaMaior` REAL NOT NULL, `extraText` TEXT, `numMeses` INTEGER NOT NULL, `imc` REAL NOT NULL, `percentil` INTEGER NOT NULL, `unidadeMedida` INTEGER NOT NULL)");
        // Makes key unique across calculo rows, so two records with the same key cannot both be
        // stored.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_calculo_key` ON `calculo` (`key`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `child` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `name` TEXT, `nacimento` INTEGER NOT NULL, `isBoy` INTEGER NOT NULL, `isToNotify` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_child_key` ON `child` (`key`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id keeps a single hash row; INSERT OR REPLACE overwrites it if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84fb7ca57c2c45a7cdbcd6f1ae7dbe50')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables, then tells every registered callback that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `calculo`");
        _db.execSQL("DROP TABLE IF EXISTS `child`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database before the invalidation tracker is initialised and the
        // callbacks run, so both find it already set.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs; this schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds in the file. calculo is checked first, so a child mismatch is reported only once
      // calculo matches, and a failed result carries both the expected and found descriptions.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCalculo = new HashMap<String, TableInfo.Column>(11);
        // The 1 marks id as the first primary-key column; every other column passes 0.
        _columnsCalculo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("childId", new TableInfo.Column("childId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("_peso", new TableInfo.Column("_peso", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("_alturaMaior", new TableInfo.Column("_alturaMaior", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("extraText", new TableInfo.Column("extraText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("numMeses", new TableInfo.Column("numMeses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("imc", new TableInfo.Column("imc", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("percentil", new TableInfo.Column("percentil", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalculo.put("unidadeMedida", new TableInfo.Column("unidadeMedida", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalculo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalculo = new HashSet<TableInfo.Index>(1);
        _indicesCalculo.add(new TableInfo.Index("index_calculo_key", true, Arrays.asList("key")));
        final TableInfo _infoCalculo = new TableInfo("calculo", _columnsCalculo, _foreignKeysCalculo, _indicesCalculo);
        final TableInfo _existingCalculo = TableInfo.read(_db, "calculo");
        // Any difference in columns, types, nullability or indices returns a failure instead of
        // letting the database open.
        if (! _infoCalculo.equals(_existingCalculo)) {
          return new RoomOpenHelper.ValidationResult(false, "calculo(pt.LanreTra.imc_inf.data.dto.Calculo).\n"
                  + " Expected:\n" + _infoCalculo + "\n"
                  + " Found:\n" + _existingCalculo);
        }
        final HashMap<String, TableInfo.Column> _columnsChild = new HashMap<String, TableInfo.Column>(6);
        _columnsChild.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("nacimento", new TableInfo.Column("nacimento", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("isBoy", new TableInfo.Column("isBoy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("isToNotify", new TableInfo.Column("isToNotify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChild = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChild = new HashSet<TableInfo.Index>(1);
        _indicesChild.add(new TableInfo.Index("index_child_key", true, Arrays.asList("key")));
        final TableInfo _infoChild = new TableInfo("child", _columnsChild, _foreignKeysChild, _indicesChild);
        final TableInfo _existingChild = TableInfo.read(_db, "child");
        if (! _infoChild.equals(_existingChild)) {
          return new RoomOpenHelper.ValidationResult(false, "child(pt.LanreTra.imc_inf.data.dto.Child).\n"
                  + " Expected:\n" + _infoChild + "\n"
                  + " Found:\n" + _existingChild);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "84fb7ca57c2c45a7cdbcd6f1ae7dbe50", "863c535ac9f49294dc659dcef4c0ca2f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration builds the real helper, with the RoomOpenHelper as
    // its callback so the schema steps above run.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified of changes to these two tables; there are no views or FTS shadow
    // tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "calculo","child");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `calculo`");
      _db.execSQL("DELETE FROM `child`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file
      // and VACUUM then shrinks it. VACUUM is skipped while an outer transaction is still open,
      // because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports that it needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CalculoDao.class, CalculoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChildDao.class, ChildDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CalculoDao calculoDao() {
    // Double-checked locking: the fast path returns without a lock, and the second check inside
    // the lock stops two threads from each building a DAO.
    if (_calculoDao != null) {
      return _calculoDao;
    } else {
      synchronized(this) {
        if(_calculoDao == null) {
          _calculoDao = new CalculoDao_Impl(this);
        }
        return _calculoDao;
      }
    }
  }

  @Override
  public ChildDao childDao() {
    // Same double-checked pattern as calculoDao, locking on this database instance.
    if (_childDao != null) {
      return _childDao;
    } else {
      synchronized(this) {
        if(_childDao == null) {
          _childDao = new ChildDao_Impl(this);
        }
        return _childDao;
      }
    }
  }
}
