/*
 * Maps Calculo objects to and from rows of the calculo table and runs every read and write through
 * the RoomDatabase passed to the constructor. Writes go through adapters and a shared statement
 * that are built once in the constructor and reused by later calls. Each write is wrapped in a
 * begin/commit/end transaction, so a failure part-way leaves nothing applied. Reads bind their
 * arguments into a pooled query, copy each cursor row field by field into a new Calculo, and close
 * the cursor and release the query in a finally block. Several reads first pick each child's
 * latest row with a grouped subquery and then filter, sort or return those rows.
 */
package pt.LanreTra.imc_inf.data.bd.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.LanreTra.imc_inf.data.dto.Calculo;

/**
 * The unchecked suppression covers the generic adapter and list types used throughout the class.
 */
@SuppressWarnings("unchecked")
public final class CalculoDao_Impl extends CalculoDao {
  /**
   * All adapters and queries below run against this database, so it must be open for as long as
   * this object is used.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both insertLocal and insert, so the INSERT text is compiled per use
   * of the adapter rather than per call.
   */
  private final EntityInsertionAdapter<Calculo> __insertionAdapterOfCalculo;

  /**
   * Deletes one row matching the id of the object handed to delete; no other field of that object
   * is read.
   */
  private final EntityDeletionOrUpdateAdapter<Calculo> __deletionAdapterOfCalculo;

  /**
   * Rewrites every column of the row whose id matches the object's id; used by update for each
   * argument.
   */
  private final EntityDeletionOrUpdateAdapter<Calculo> __updateAdapterOfCalculo;

  /**
   * Reusable DELETE keyed on childId, acquired and released around each deleteById call so
   * concurrent callers do not share bound arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Builds all write adapters up front; no query runs here, so constructing the object does not
   * touch the database file.
   */
  public CalculoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter's bind must fill its eleven placeholders in the same order as the
    // column list in createQuery.
    this.__insertionAdapterOfCalculo = new EntityInsertionAdapter<Calculo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means an item whose id already exists overwrites that row instead of
        // failing. nullif turns an id of 0 into NULL, so an object still carrying the default id 0
        // is inserted without a fixed key and the row id that insertLocal returns tells the caller
        // which key the row got.
        return "INSERT OR REPLACE INTO `calculo` (`id`,`key`,`date`,`childId`,`_peso`,`_alturaMaior`,`extraText`,`numMeses`,`imc`,`percentil`,`unidadeMedida`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Calculo value) {
        // Index 1 feeds nullif, so binding 0 here is what makes the NULL substitution in the SQL
        // take effect.
        stmt.bindLong(1, value.getId());
        // Nullable text columns are bound explicitly as NULL, because bindString does not accept a
        // null value.
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        // The date is a long and is compared in milliseconds by getCalcsWithMoreThan, so the
        // stored value must use the same unit as the now argument there.
        stmt.bindLong(3, value.getDate());
        stmt.bindLong(4, value.getChildId());
        // These two float fields are read directly rather than through getters. Widening float to
        // double on write and narrowing on read returns the same float, so the values round-trip
        // unchanged.
        stmt.bindDouble(5, value._peso);
        stmt.bindDouble(6, value._alturaMaior);
        // Same null handling as the key: a null extraText is stored as SQL NULL and read back as
        // null by every query below.
        if (value.getExtraText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtraText());
        }
        // Whole-number columns go through bindLong, so int values widen without loss.
        stmt.bindLong(8, value.getNumMeses());
        stmt.bindDouble(9, value.getImc());
        // The percentile is stored as an integer, which is what the >= comparison in
        // getCalcsWithMorePercentil compares against.
        stmt.bindLong(10, value.getPercentil());
        // The unit is a char bound as its numeric code, for example 'A' is stored as 65. Every
        // reader converts it back with a (char) cast, so writing it any other way would break the
        // round trip.
        stmt.bindLong(11, value.getUnidadeMedida());
      }
    };
    // The deletion adapter matches only on id, so two objects with the same id delete the same
    // row.
    this.__deletionAdapterOfCalculo = new EntityDeletionOrUpdateAdapter<Calculo>(__db) {
      @Override
      public String createQuery() {
        // The table name is quoted with backticks here while the read queries use it bare; both
        // refer to the same table.
        return "DELETE FROM `calculo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Calculo value) {
        // Only placeholder 1 exists, so only the id is bound.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter shares the column order of the insert adapter, with a twelfth placeholder
    // for the WHERE clause.
    this.__updateAdapterOfCalculo = new EntityDeletionOrUpdateAdapter<Calculo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the update overwrite a conflicting row instead of aborting. Since both
        // the SET id and the WHERE id are bound from the same getId value, the row's key never
        // changes through this statement.
        return "UPDATE OR REPLACE `calculo` SET `id` = ?,`key` = ?,`date` = ?,`childId` = ?,`_peso` = ?,`_alturaMaior` = ?,`extraText` = ?,`numMeses` = ?,`imc` = ?,`percentil` = ?,`unidadeMedida` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Calculo value) {
        // Placeholders 1 to 11 mirror the insert binding exactly, so any new column must be added
        // to both adapters and to every reader below in the same position.
        stmt.bindLong(1, value.getId());
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        stmt.bindLong(3, value.getDate());
        stmt.bindLong(4, value.getChildId());
        stmt.bindDouble(5, value._peso);
        stmt.bindDouble(6, value._alturaMaior);
        if (value.getExtraText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtraText());
        }
        stmt.bindLong(8, value.getNumMeses());
        stmt.bindDouble(9, value.getImc());
        stmt.bindLong(10, value.getPercentil());
        stmt.bindLong(11, value.getUnidadeMedida());
        // The WHERE id uses the object's current id; an object whose id matches no row leaves the
        // table unchanged.
        stmt.bindLong(12, value.getId());
      }
    };
    // The shared statement keeps one compiled DELETE and hands it to one caller at a time between
    // acquire and release.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for the given child, not a single row by primary key; a childId with
        // no rows deletes nothing.
        final String _query = "DELETE FROM calculo WHERE childId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one item and returns the row id the database used. Because of INSERT OR REPLACE, an
   * item whose id already exists replaces that row.
   */
  @Override
  public long insertLocal(final Calculo item) {
    // Fails fast when called from inside a suspending transaction, where a blocking call on this
    // thread is not allowed.
    __db.assertNotSuspendingTransaction();
    // The explicit transaction makes the insert and the success flag a single unit; ending without
    // setTransactionSuccessful rolls the work back.
    __db.beginTransaction();
    try {
      // The id must be read before the commit step so it can be returned from inside the try
      // block.
      long _result = __insertionAdapterOfCalculo.insertAndReturnId(item);
      // Only reached when the insert did not throw; an exception skips this line, so
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure so the transaction is always closed and the connection is
      // not left locked.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list inside one transaction, so either every item is stored or, if any
   * insert throws, none are.
   */
  @Override
  public void insert(final List<Calculo> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element goes through the same INSERT OR REPLACE statement; duplicate ids in the list
      // leave only the last one's values.
      __insertionAdapterOfCalculo.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals item's id, inside its own transaction.
   */
  @Override
  public void delete(final Calculo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item and runs the DELETE; the count of removed rows is not returned to
      // the caller.
      __deletionAdapterOfCalculo.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Accepts any number of items, including none, and updates them all in one transaction so a
   * failure on one undoes the others.
   */
  @Override
  public void update(final Calculo... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is bound and executed in turn against the shared UPDATE; zero items runs nothing
      // and still commits.
      __updateAdapterOfCalculo.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes all rows for one child in a single transaction.
   */
  @Override
  public void deleteById(final int childId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which stays reserved for this call until
    // release below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts; the statement only runs inside it.
    _stmt.bindLong(_argIndex, childId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so the caller cannot tell whether any rows
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is freed even
      // when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns every row, newest date first; an empty table yields an empty list, never null.
   */
  @Override
  public List<Calculo> getAll() {
    // Ordering by date desc puts the largest timestamp first; rows with equal dates have no
    // defined order between them.
    final String _sql = "SELECT * FROM calculo order by date desc";
    // Acquires a pooled query object sized for zero arguments; it must be released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read fully and closed before return, so the list stays usable after the
    // database changes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "_peso");
      final int _cursorIndexOfAlturaMaior = CursorUtil.getColumnIndexOrThrow(_cursor, "_alturaMaior");
      final int _cursorIndexOfExtraText = CursorUtil.getColumnIndexOrThrow(_cursor, "extraText");
      final int _cursorIndexOfNumMeses = CursorUtil.getColumnIndexOrThrow(_cursor, "numMeses");
      final int _cursorIndexOfImc = CursorUtil.getColumnIndexOrThrow(_cursor, "imc");
      final int _cursorIndexOfPercentil = CursorUtil.getColumnIndexOrThrow(_cursor, "percentil");
      final int _cursorIndexOfUnidadeMedida = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadeMedida");
      // The row count is used only as the initial capacity of the list.
      final List<Calculo> _result = new ArrayList<Calculo>(_cursor.getCount());
      // Each iteration creates a fresh Calculo, so the returned objects share no state with each
      // other or with the cursor.
      while(_cursor.moveToNext()) {
        final Calculo _item;
        _item = new Calculo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        // Only key and extraText are checked for NULL; the numeric getters return 0 for a NULL
        // column, so numeric fields never come back null.
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpChildId;
        _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
        _item.setChildId(_tmpChildId);
        final float _tmp_peso;
        _tmp_peso = _cursor.getFloat(_cursorIndexOfPeso);
        // The two float fields are assigned directly, matching how the adapters read them with no
        // getter.
        _item._peso = _tmp_peso;
        final float _tmp_alturaMaior;
        _tmp_alturaMaior = _cursor.getFloat(_cursorIndexOfAlturaMaior);
        _item._alturaMaior = _tmp_alturaMaior;
        final String _tmpExtraText;
        if (_cursor.isNull(_cursorIndexOfExtraText)) {
          _tmpExtraText = null;
        } else {
          _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
        }
        _item.setExtraText(_tmpExtraText);
        final int _tmpNumMeses;
        _tmpNumMeses = _cursor.getInt(_cursorIndexOfNumMeses);
        _item.setNumMeses(_tmpNumMeses);
        final float _tmpImc;
        _tmpImc = _cursor.getFloat(_cursorIndexOfImc);
        _item.setImc(_tmpImc);
        final int _tmpPercentil;
        _tmpPercentil = _cursor.getInt(_cursorIndexOfPercentil);
        _item.setPercentil(_tmpPercentil);
        final char _tmpUnidadeMedida;
        // Reverses the write-side conversion: a stored 65 becomes 'A'.
        _tmpUnidadeMedida = (char) _cursor.getInt(_cursorIndexOfUnidadeMedida);
        _item.setUnidadeMedida(_tmpUnidadeMedida);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally frees both even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as getAll, restricted to one child and ordered newest first; an unknown
   * childId yields an empty list.
   */
  @Override
  public List<Calculo> getAllFromChildId(final int childId) {
    // The child filter uses a bound argument rather than string concatenation, so the value is
    // always treated as a number.
    final String _sql = "SELECT * FROM calculo WHERE childId = ? order by date desc";
    // The second argument is the number of placeholders in the SQL; it must match the bindLong
    // calls that follow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1 in SQLite binding, not 0.
    _statement.bindLong(_argIndex, childId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "_peso");
      final int _cursorIndexOfAlturaMaior = CursorUtil.getColumnIndexOrThrow(_cursor, "_alturaMaior");
      final int _cursorIndexOfExtraText = CursorUtil.getColumnIndexOrThrow(_cursor, "extraText");
      final int _cursorIndexOfNumMeses = CursorUtil.getColumnIndexOrThrow(_cursor, "numMeses");
      final int _cursorIndexOfImc = CursorUtil.getColumnIndexOrThrow(_cursor, "imc");
      final int _cursorIndexOfPercentil = CursorUtil.getColumnIndexOrThrow(_cursor, "percentil");
      final int _cursorIndexOfUnidadeMedida = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadeMedida");
      final List<Calculo> _result = new ArrayList<Calculo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Calculo _item;
        _item = new Calculo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpChildId;
        _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
        _item.setChildId(_tmpChildId);
        final float _tmp_peso;
        _tmp_peso = _cursor.getFloat(_cursorIndexOfPeso);
        _item._peso = _tmp_peso;
        final float _tmp_alturaMaior;
        _tmp_alturaMaior = _cursor.getFloat(_cursorIndexOfAlturaMaior);
        _item._alturaMaior = _tmp_alturaMaior;
        final String _tmpExtraText;
        if (_cursor.isNull(_cursorIndexOfExtraText)) {
          _tmpExtraText = null;
        } else {
          _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
        }
        _item.setExtraText(_tmpExtraText);
        final int _tmpNumMeses;
        _tmpNumMeses = _cursor.getInt(_cursorIndexOfNumMeses);
        _item.setNumMeses(_tmpNumMeses);
        final float _tmpImc;
        _tmpImc = _cursor.getFloat(_cursorIndexOfImc);
        _item.setImc(_tmpImc);
        final int _tmpPercentil;
        _tmpPercentil = _cursor.getInt(_cursorIndexOfPercentil);
        _item.setPercentil(_tmpPercentil);
        final char _tmpUnidadeMedida;
        _tmpUnidadeMedida = (char) _cursor.getInt(_cursorIndexOfUnidadeMedida);
        _item.setUnidadeMedida(_tmpUnidadeMedida);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the percentile values for one child, with no ordering, so the list order follows
   * whatever order the database scans the rows in.
   */
  @Override
  public List<Integer> getAllPercentilFromChildId(final int childId) {
    // Selecting a single column means the value is always at cursor index 0 below.
    final String _sql = "SELECT percentil FROM calculo WHERE childId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, childId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // One Integer per matching row; duplicates are kept, so the list length equals the child's
      // number of rows.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL percentile becomes a null list element rather than 0, unlike the full-row readers
        // which read it with getInt.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row for one child, or null when that child has none.
   */
  @Override
  public Calculo getLastFromChildId(final int childId) {
    // limit 1 after ordering by date desc keeps only the row with the largest date.
    final String _sql = "SELECT * FROM calculo WHERE childId = ? order by date desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, childId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "_peso");
      final int _cursorIndexOfAlturaMaior = CursorUtil.getColumnIndexOrThrow(_cursor, "_alturaMaior");
      final int _cursorIndexOfExtraText = CursorUtil.getColumnIndexOrThrow(_cursor, "extraText");
      final int _cursorIndexOfNumMeses = CursorUtil.getColumnIndexOrThrow(_cursor, "numMeses");
      final int _cursorIndexOfImc = CursorUtil.getColumnIndexOrThrow(_cursor, "imc");
      final int _cursorIndexOfPercentil = CursorUtil.getColumnIndexOrThrow(_cursor, "percentil");
      final int _cursorIndexOfUnidadeMedida = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadeMedida");
      final Calculo _result;
      // moveToFirst is false on an empty result, which is how the null return is chosen.
      if(_cursor.moveToFirst()) {
        _result = new Calculo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result.setKey(_tmpKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final int _tmpChildId;
        _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
        _result.setChildId(_tmpChildId);
        final float _tmp_peso;
        _tmp_peso = _cursor.getFloat(_cursorIndexOfPeso);
        _result._peso = _tmp_peso;
        final float _tmp_alturaMaior;
        _tmp_alturaMaior = _cursor.getFloat(_cursorIndexOfAlturaMaior);
        _result._alturaMaior = _tmp_alturaMaior;
        final String _tmpExtraText;
        if (_cursor.isNull(_cursorIndexOfExtraText)) {
          _tmpExtraText = null;
        } else {
          _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
        }
        _result.setExtraText(_tmpExtraText);
        final int _tmpNumMeses;
        _tmpNumMeses = _cursor.getInt(_cursorIndexOfNumMeses);
        _result.setNumMeses(_tmpNumMeses);
        final float _tmpImc;
        _tmpImc = _cursor.getFloat(_cursorIndexOfImc);
        _result.setImc(_tmpImc);
        final int _tmpPercentil;
        _tmpPercentil = _cursor.getInt(_cursorIndexOfPercentil);
        _result.setPercentil(_tmpPercentil);
        final char _tmpUnidadeMedida;
        _tmpUnidadeMedida = (char) _cursor.getInt(_cursorIndexOfUnidadeMedida);
        _result.setUnidadeMedida(_tmpUnidadeMedida);
      } else {
        // Callers must handle null here; no exception is thrown for a missing child.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns, for each child whose newest row is at least numberDays old relative to now, that
   * newest row, oldest first.
   */
  @Override
  public List<Calculo> getCalcsWithMoreThan(final long now, final int numberDays) {
    // The subquery groups by childId and, because SQLite fills a bare column such as id from the
    // row holding MAX(date), yields each child's newest row id. The outer filter converts days to
    // milliseconds: numberDays 30 gives 1000*60*60*24*30 = 2,592,000,000, so a child whose newest
    // date is 2,600,000,000 ms before now is returned and one only 2,500,000,000 ms old is not.
    final String _sql = "SELECT c1.* FROM calculo c1, (SELECT id, childId, MAX(date) maxDate FROM calculo GROUP BY childId) as c2 WHERE c1.id = c2.id AND ?-c2.maxDate >= 1000*60*60*24*? ORDER BY date asc";
    // Two placeholders: the first is the current time and the second the day count, in that order
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // now must be in the same millisecond unit as the stored dates for the subtraction to be
    // meaningful.
    _statement.bindLong(_argIndex, now);
    _argIndex = 2;
    // A numberDays of 0 makes the threshold 0, so every child whose newest date is not after now
    // is returned.
    _statement.bindLong(_argIndex, numberDays);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "_peso");
      final int _cursorIndexOfAlturaMaior = CursorUtil.getColumnIndexOrThrow(_cursor, "_alturaMaior");
      final int _cursorIndexOfExtraText = CursorUtil.getColumnIndexOrThrow(_cursor, "extraText");
      final int _cursorIndexOfNumMeses = CursorUtil.getColumnIndexOrThrow(_cursor, "numMeses");
      final int _cursorIndexOfImc = CursorUtil.getColumnIndexOrThrow(_cursor, "imc");
      final int _cursorIndexOfPercentil = CursorUtil.getColumnIndexOrThrow(_cursor, "percentil");
      final int _cursorIndexOfUnidadeMedida = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadeMedida");
      // Rows arrive sorted by date asc, so the child that has gone longest without a new row comes
      // first.
      final List<Calculo> _result = new ArrayList<Calculo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Calculo _item;
        _item = new Calculo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpChildId;
        _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
        _item.setChildId(_tmpChildId);
        final float _tmp_peso;
        _tmp_peso = _cursor.getFloat(_cursorIndexOfPeso);
        _item._peso = _tmp_peso;
        final float _tmp_alturaMaior;
        _tmp_alturaMaior = _cursor.getFloat(_cursorIndexOfAlturaMaior);
        _item._alturaMaior = _tmp_alturaMaior;
        final String _tmpExtraText;
        if (_cursor.isNull(_cursorIndexOfExtraText)) {
          _tmpExtraText = null;
        } else {
          _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
        }
        _item.setExtraText(_tmpExtraText);
        final int _tmpNumMeses;
        _tmpNumMeses = _cursor.getInt(_cursorIndexOfNumMeses);
        _item.setNumMeses(_tmpNumMeses);
        final float _tmpImc;
        _tmpImc = _cursor.getFloat(_cursorIndexOfImc);
        _item.setImc(_tmpImc);
        final int _tmpPercentil;
        _tmpPercentil = _cursor.getInt(_cursorIndexOfPercentil);
        _item.setPercentil(_tmpPercentil);
        final char _tmpUnidadeMedida;
        _tmpUnidadeMedida = (char) _cursor.getInt(_cursorIndexOfUnidadeMedida);
        _item.setUnidadeMedida(_tmpUnidadeMedida);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each child's newest row when its percentile is at or above the given value, highest
   * percentile first.
   */
  @Override
  public List<Calculo> getCalcsWithMorePercentil(final int percentil) {
    // The grouped subquery picks one id per child from the row with MAX(date), so older rows of a
    // child are never compared against the threshold even if their percentile is higher.
    final String _sql = "SELECT c1.* FROM calculo c1, (SELECT id, childId, MAX(date) FROM calculo GROUP BY childId) as c2 WHERE c1.id = c2.id AND  c1.percentil >= ? ORDER BY c1.percentil desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The comparison is inclusive: a percentile of exactly the bound value is returned.
    _statement.bindLong(_argIndex, percentil);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "_peso");
      final int _cursorIndexOfAlturaMaior = CursorUtil.getColumnIndexOrThrow(_cursor, "_alturaMaior");
      final int _cursorIndexOfExtraText = CursorUtil.getColumnIndexOrThrow(_cursor, "extraText");
      final int _cursorIndexOfNumMeses = CursorUtil.getColumnIndexOrThrow(_cursor, "numMeses");
      final int _cursorIndexOfImc = CursorUtil.getColumnIndexOrThrow(_cursor, "imc");
      final int _cursorIndexOfPercentil = CursorUtil.getColumnIndexOrThrow(_cursor, "percentil");
      final int _cursorIndexOfUnidadeMedida = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadeMedida");
      final List<Calculo> _result = new ArrayList<Calculo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Calculo _item;
        _item = new Calculo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpChildId;
        _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
        _item.setChildId(_tmpChildId);
        final float _tmp_peso;
        _tmp_peso = _cursor.getFloat(_cursorIndexOfPeso);
        _item._peso = _tmp_peso;
        final float _tmp_alturaMaior;
        _tmp_alturaMaior = _cursor.getFloat(_cursorIndexOfAlturaMaior);
        _item._alturaMaior = _tmp_alturaMaior;
        final String _tmpExtraText;
        if (_cursor.isNull(_cursorIndexOfExtraText)) {
          _tmpExtraText = null;
        } else {
          _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
        }
        _item.setExtraText(_tmpExtraText);
        final int _tmpNumMeses;
        _tmpNumMeses = _cursor.getInt(_cursorIndexOfNumMeses);
        _item.setNumMeses(_tmpNumMeses);
        final float _tmpImc;
        _tmpImc = _cursor.getFloat(_cursorIndexOfImc);
        _item.setImc(_tmpImc);
        final int _tmpPercentil;
        _tmpPercentil = _cursor.getInt(_cursorIndexOfPercentil);
        _item.setPercentil(_tmpPercentil);
        final char _tmpUnidadeMedida;
        _tmpUnidadeMedida = (char) _cursor.getInt(_cursorIndexOfUnidadeMedida);
        _item.setUnidadeMedida(_tmpUnidadeMedida);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row per child, its newest by date, with no ORDER BY, so callers must not rely on
   * the order.
   */
  @Override
  public List<Calculo> getLastCalculoOfChilds() {
    // Joining back on id turns the per-child id from the grouped subquery into the full row for
    // that child.
    final String _sql = "SELECT c1.* FROM calculo c1, (SELECT id, childId, MAX(date) FROM calculo GROUP BY childId) as c2 WHERE c1.id = c2.id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "_peso");
      final int _cursorIndexOfAlturaMaior = CursorUtil.getColumnIndexOrThrow(_cursor, "_alturaMaior");
      final int _cursorIndexOfExtraText = CursorUtil.getColumnIndexOrThrow(_cursor, "extraText");
      final int _cursorIndexOfNumMeses = CursorUtil.getColumnIndexOrThrow(_cursor, "numMeses");
      final int _cursorIndexOfImc = CursorUtil.getColumnIndexOrThrow(_cursor, "imc");
      final int _cursorIndexOfPercentil = CursorUtil.getColumnIndexOrThrow(_cursor, "percentil");
      final int _cursorIndexOfUnidadeMedida = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadeMedida");
      final List<Calculo> _result = new ArrayList<Calculo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Calculo _item;
        _item = new Calculo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpChildId;
        _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
        _item.setChildId(_tmpChildId);
        final float _tmp_peso;
        _tmp_peso = _cursor.getFloat(_cursorIndexOfPeso);
        _item._peso = _tmp_peso;
        final float _tmp_alturaMaior;
        _tmp_alturaMaior = _cursor.getFloat(_cursorIndexOfAlturaMaior);
        _item._alturaMaior = _tmp_alturaMaior;
        final String _tmpExtraText;
        if (_cursor.isNull(_cursorIndexOfExtraText)) {
          _tmpExtraText = null;
        } else {
          _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
        }
        _item.setExtraText(_tmpExtraText);
        final int _tmpNumMeses;
        _tmpNumMeses = _cursor.getInt(_cursorIndexOfNumMeses);
        _item.setNumMeses(_tmpNumMeses);
        final float _tmpImc;
        _tmpImc = _cursor.getFloat(_cursorIndexOfImc);
        _item.setImc(_tmpImc);
        final int _tmpPercentil;
        _tmpPercentil = _cursor.getInt(_cursorIndexOfPercentil);
        _item.setPercentil(_tmpPercentil);
        final char _tmpUnidadeMedida;
        _tmpUnidadeMedida = (char) _cursor.getInt(_cursorIndexOfUnidadeMedida);
        _item.setUnidadeMedida(_tmpUnidadeMedida);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with this primary key, or null when no such row exists.
   */
  @Override
  public Calculo getById(final int id) {
    // id is the key column, so at most one row matches and only the first is read below.
    final String _sql = "SELECT * FROM calculo WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "_peso");
      final int _cursorIndexOfAlturaMaior = CursorUtil.getColumnIndexOrThrow(_cursor, "_alturaMaior");
      final int _cursorIndexOfExtraText = CursorUtil.getColumnIndexOrThrow(_cursor, "extraText");
      final int _cursorIndexOfNumMeses = CursorUtil.getColumnIndexOrThrow(_cursor, "numMeses");
      final int _cursorIndexOfImc = CursorUtil.getColumnIndexOrThrow(_cursor, "imc");
      final int _cursorIndexOfPercentil = CursorUtil.getColumnIndexOrThrow(_cursor, "percentil");
      final int _cursorIndexOfUnidadeMedida = CursorUtil.getColumnIndexOrThrow(_cursor, "unidadeMedida");
      final Calculo _result;
      // An empty cursor skips the mapping and leads to the null result.
      if(_cursor.moveToFirst()) {
        _result = new Calculo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result.setKey(_tmpKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final int _tmpChildId;
        _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
        _result.setChildId(_tmpChildId);
        final float _tmp_peso;
        _tmp_peso = _cursor.getFloat(_cursorIndexOfPeso);
        _result._peso = _tmp_peso;
        final float _tmp_alturaMaior;
        _tmp_alturaMaior = _cursor.getFloat(_cursorIndexOfAlturaMaior);
        _result._alturaMaior = _tmp_alturaMaior;
        final String _tmpExtraText;
        if (_cursor.isNull(_cursorIndexOfExtraText)) {
          _tmpExtraText = null;
        } else {
          _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
        }
        _result.setExtraText(_tmpExtraText);
        final int _tmpNumMeses;
        _tmpNumMeses = _cursor.getInt(_cursorIndexOfNumMeses);
        _result.setNumMeses(_tmpNumMeses);
        final float _tmpImc;
        _tmpImc = _cursor.getFloat(_cursorIndexOfImc);
        _result.setImc(_tmpImc);
        final int _tmpPercentil;
        _tmpPercentil = _cursor.getInt(_cursorIndexOfPercentil);
        _result.setPercentil(_tmpPercentil);
        final char _tmpUnidadeMedida;
        _tmpUnidadeMedida = (char) _cursor.getInt(_cursorIndexOfUnidadeMedida);
        _result.setUnidadeMedida(_tmpUnidadeMedida);
      } else {
        // A missing id is reported as null rather than by throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts all rows; COUNT returns a single row even on an empty table, giving 0 in that case.
   */
  @Override
  public Integer getCount() {
    // COUNT(id) counts only rows whose id is not NULL.
    final String _sql = "SELECT COUNT(id) FROM calculo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // The result is read from column 0 of the single returned row.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        // Reached only if the query returns no row at all.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps to a type the binding code handles directly,
   * with no custom type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
