/*
 * Room access to the child table, implementing each ChildDao method over prepared SQL. Writes go
 * through one of three entity adapters or two shared UPDATE statements, each inside a transaction
 * that commits only when the statement returns without throwing. Reads turn cursor rows into Child
 * objects through readChild, and bindChild fills the same six columns for insert and update, so
 * the column order of both statements must stay in step with it.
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

import pt.LanreTra.imc_inf.data.dto.Child;

/**
 * Room access for the child table, written by hand in the shape of CalculoDao_Impl. Booleans are
 * stored as 0 or 1.
 */
@SuppressWarnings("unchecked")
public final class ChildDao_Impl extends ChildDao {
  /**
   * Database that every adapter and statement below is bound to; it also opens and closes the
   * transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Child> __insertionAdapterOfChild;

  private final EntityDeletionOrUpdateAdapter<Child> __deletionAdapterOfChild;

  private final EntityDeletionOrUpdateAdapter<Child> __updateAdapterOfChild;

  /**
   * Shared statements are compiled once and handed out by acquire, so each use must release them.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetAllNotify;

  private final SharedSQLiteStatement __preparedStmtOfSetToNotifyChildById;

  public ChildDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, inserting an id that already exists deletes that row and writes the new
    // one, so the same call serves for new children and for ones that already have an id.
    this.__insertionAdapterOfChild = new EntityInsertionAdapter<Child>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so a new child gets its id from the database.
        return "INSERT OR REPLACE INTO `child` (`id`,`key`,`name`,`nacimento`,`isBoy`,`isToNotify`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Child value) {
        bindChild(stmt, value);
      }
    };
    // Deletion matches on id alone; the other fields of the passed Child are ignored.
    this.__deletionAdapterOfChild = new EntityDeletionOrUpdateAdapter<Child>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `child` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Child value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The id is bound twice, as the SET value and in WHERE, so a row is rewritten in place; a
    // Child with no matching id updates nothing.
    this.__updateAdapterOfChild = new EntityDeletionOrUpdateAdapter<Child>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `child` SET `id` = ?,`key` = ?,`name` = ?,`nacimento` = ?,`isBoy` = ?,`isToNotify` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Child value) {
        bindChild(stmt, value);
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfSetAllNotify = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE child SET isToNotify = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetToNotifyChildById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE child SET isToNotify = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Binds the six columns in the order of the INSERT and of the UPDATE's SET list.
  private static void bindChild(SupportSQLiteStatement stmt, Child value) {
    stmt.bindLong(1, value.getId());
    if (value.getKey() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getKey());
    }
    if (value.getName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getName());
    }
    stmt.bindLong(4, value.getNacimento());
    // true is stored as 1 and false as 0.
    stmt.bindLong(5, value.isBoy() ? 1 : 0);
    stmt.bindLong(6, value.isToNotify() ? 1 : 0);
  }

  @Override
  public long insertLocal(final Child item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, which ChildDao.insert narrows to int and stores on the Child.
      long _result = __insertionAdapterOfChild.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending without setTransactionSuccessful rolls the insert back, so a throw leaves the table
      // unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Child> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All children are written in one transaction: one failure rolls back the whole list.
      __insertionAdapterOfChild.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Child item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChild.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Child... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item runs the UPDATE in turn, all within this one transaction.
      __updateAdapterOfChild.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllNotify(final boolean isToNotify) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllNotify.acquire();
    // Binding happens before the transaction starts; the statement is released in finally even
    // when the update throws, so the next call can reuse it.
    _stmt.bindLong(1, isToNotify ? 1 : 0);
    __db.beginTransaction();
    try {
      // No WHERE clause: every child's flag is set to the same value.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllNotify.release(_stmt);
    }
  }

  @Override
  public void setToNotifyChildById(final int id, final boolean isToNotify) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetToNotifyChildById.acquire();
    _stmt.bindLong(1, isToNotify ? 1 : 0);
    // Parameter order follows the SQL: the flag first, the id second.
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetToNotifyChildById.release(_stmt);
    }
  }

  @Override
  public List<Child> getAll() {
    final String _sql = "SELECT * FROM child";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No ORDER BY, so rows come in whatever order SQLite returns them.
      final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readChild(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Child getById(final int id) {
    final String _sql = "SELECT * FROM child WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An id with no row returns null.
      return _cursor.moveToFirst() ? readChild(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getCount() {
    final String _sql = "SELECT COUNT(id) FROM child";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT yields one row even on an empty table, so an empty table returns 0 rather than null.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getInt(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the cursor's current row; a missing column throws.
  private static Child readChild(Cursor _cursor) {
    final Child _item = new Child();
    // Column indexes are looked up again for every row.
    _item.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
    _item.setKey(_cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey));
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
    _item.setNacimento(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "nacimento")));
    // Any non-zero stored value reads as true.
    _item.setBoy(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isBoy")) != 0);
    _item.setToNotify(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isToNotify")) != 0);
    return _item;
  }

  /**
   * Empty, since every field maps to a plain SQLite type without a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
