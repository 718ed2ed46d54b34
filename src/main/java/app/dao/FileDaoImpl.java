/*
 * Keeps file records in file_table through the Room database handed to the constructor, mapping
 * each row to and from a DocumentItem. Writes use a cached insert adapter or one of two shared
 * DELETE statements. Reads build a pooled query, resolve column indexes by name and build one
 * DocumentItem per cursor row. The three list reads split rows on the isSend and isUnfinished
 * flags, and the two exists checks report whether any row matches a given path or idItem.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import app.library.DocumentItem;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for file_table. Each write calls __db.setTransactionSuccessful() only after its statement returns without
 * throwing, and __db.endTransaction() in finally on every path. Each read closes its cursor and releases its
 * query in finally, so a failure while mapping a row leaves neither open.
 */
public final class FileDaoImpl implements ApkTaskDao {
  /**
   * Room database that every method runs against; the insert adapter and both DELETE statements
   * are created on it in the constructor.
   */
  public final RoomDatabase __db;

  /**
   * Holds the compiled INSERT for DocumentItem; createQuery() supplies its SQL and bind() fills it
   * from one entity each time insert(file) runs.
   */
  public final EntityInsertionAdapter<DocumentItem> __insertionAdapterOfDocumentItem;

  /**
   * Reusable DELETE for the whole table; deleteAll acquires it and must release it afterwards so
   * the next call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable DELETE for one id; deleteById rebinds parameter 1 on every call, so an id from an
   * earlier call is always overwritten before execution.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only creates the statement objects; createQuery() is called when a statement is first
   * acquired, not here, so no SQL runs during construction.
   */
  public FileDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentItem = new EntityInsertionAdapter<DocumentItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a primary-key or unique constraint without
        // raising an error, so insert() still commits and the stored row stays as it was.
        // nullif(?, 0) turns a row id of 0 into NULL and passes any other id through. For example,
        // rowId 0 is written as NULL, while rowId 12 is written as 12, or ignored if 12 already
        // exists.
        return "INSERT OR IGNORE INTO `file_table` (`id`,`idItem`,`name`,`path`,`size`,`progressSize`,`typeFile`,`date`,`isSend`,`isUnfinished`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DocumentItem entity) {
        // Parameter numbers follow the column list in the SQL above, so changing that list means
        // renumbering these binds; the read methods look columns up by name and do not depend on
        // this order.
        statement.bindLong(1, entity.getRowId());
        // bindString does not accept null on Android, so each String field goes through bindNull
        // when it is null.
        if (entity.getIdItem() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getIdItem());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPath());
        }
        statement.bindLong(5, entity.getSizeBytes());
        statement.bindLong(6, entity.getDateAdded());
        statement.bindLong(7, entity.getTypeCode());
        statement.bindLong(8, entity.getDateModified());
        // Booleans are stored as 1 or 0; the read methods turn any non-zero value back into true.
        final int _tmp = entity.getStarred() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.getHidden() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM file_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM file_table WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DocumentItem file) {
    // Room's guard, run before the write; it throws rather than let this blocking call run inside
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps a single insert so a failure is rolled back: ending without the
    // success mark discards the work and leaves the table unchanged.
    __db.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only if this call returns normally.
      __insertionAdapterOfDocumentItem.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row, since the statement has no WHERE clause. The statement from acquire() goes back
    // through release() in finally, after endTransaction(), even when execution throws.
    __db.assertNotSuspendingTransaction();
    // Acquired before the try, so if acquire() itself throws there is no transaction to end and no
    // statement to release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is discarded, so clearing an already empty table is not
      // an error and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing, returns normally and still commits; the row
      // count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<DocumentItem> getUnsent() {
    // Unsent list: isSend = 0 and not unfinished, highest id first. A row with isUnfinished = 1
    // never appears here or in getSent, whatever its isSend value.
    final String _sql = "SELECT * FROM file_table WHERE isSend = 0 AND isUnfinished = 0 ORDER BY id DESC";
    // Pooled query object with zero bind arguments; it goes back to the pool through release() in
    // finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal; the cursor stays open until
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before the loop, because SELECT * leaves column
      // positions to the table. A column missing from the table throws here before any row is
      // mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdItem = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
      final int _cursorIndexOfTypeFile = CursorUtil.getColumnIndexOrThrow(_cursor, "typeFile");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
      // Sized to the row count; no matching rows give an empty list, never null.
      final List<DocumentItem> _result = new ArrayList<DocumentItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpIdItem;
        // Each String column is checked with isNull, so a SQL NULL in idItem, name or path becomes
        // a null field on the DocumentItem.
        if (_cursor.isNull(_cursorIndexOfIdItem)) {
          _tmpIdItem = null;
        } else {
          _tmpIdItem = _cursor.getString(_cursorIndexOfIdItem);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpProgressSize;
        _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
        final int _tmpTypeFile;
        _tmpTypeFile = _cursor.getInt(_cursorIndexOfTypeFile);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsSend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        // Any non-zero stored value counts as true: 1 or 2 both give true, and only 0 gives false.
        _tmpIsSend = _tmp != 0;
        final boolean _tmpIsUnfinished;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnfinished);
        _tmpIsUnfinished = _tmp_1 != 0;
        final DocumentItem _item;
        // Arguments are passed in table column order, id through isUnfinished; to be read, a new
        // column needs an index lookup above and an argument here.
        _item = new DocumentItem(_tmpId,_tmpIdItem,_tmpName,_tmpPath,_tmpSize,_tmpProgressSize,_tmpTypeFile,_tmpDate,_tmpIsSend,_tmpIsUnfinished);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Example: rows id 3 and id 8, both with isSend 1 and isUnfinished 0, come back as 8 then 3,
   * while a row with isSend 1 and isUnfinished 1 is left out.
   */
  @Override
  public List<DocumentItem> getSent() {
    // Same mapping as getUnsent, limited to sent rows that are not unfinished, highest id
    // first.
    final String _sql = "SELECT * FROM file_table WHERE isSend = 1 AND isUnfinished = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdItem = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
      final int _cursorIndexOfTypeFile = CursorUtil.getColumnIndexOrThrow(_cursor, "typeFile");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
      final List<DocumentItem> _result = new ArrayList<DocumentItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpIdItem;
        if (_cursor.isNull(_cursorIndexOfIdItem)) {
          _tmpIdItem = null;
        } else {
          _tmpIdItem = _cursor.getString(_cursorIndexOfIdItem);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpProgressSize;
        _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
        final int _tmpTypeFile;
        _tmpTypeFile = _cursor.getInt(_cursorIndexOfTypeFile);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsSend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _tmpIsSend = _tmp != 0;
        final boolean _tmpIsUnfinished;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnfinished);
        _tmpIsUnfinished = _tmp_1 != 0;
        final DocumentItem _item;
        _item = new DocumentItem(_tmpId,_tmpIdItem,_tmpName,_tmpPath,_tmpSize,_tmpProgressSize,_tmpTypeFile,_tmpDate,_tmpIsSend,_tmpIsUnfinished);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentItem> getUnfinished() {
    // Returns every row storing isUnfinished = 1 whatever its isSend value; these are the rows the
    // two lists above leave out. With no ORDER BY, SQL promises no row order, so a caller that
    // needs one must sort the list.
    final String _sql = "SELECT * FROM file_table WHERE isUnfinished = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdItem = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
      final int _cursorIndexOfTypeFile = CursorUtil.getColumnIndexOrThrow(_cursor, "typeFile");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
      final List<DocumentItem> _result = new ArrayList<DocumentItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpIdItem;
        if (_cursor.isNull(_cursorIndexOfIdItem)) {
          _tmpIdItem = null;
        } else {
          _tmpIdItem = _cursor.getString(_cursorIndexOfIdItem);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpProgressSize;
        _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
        final int _tmpTypeFile;
        _tmpTypeFile = _cursor.getInt(_cursorIndexOfTypeFile);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsSend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _tmpIsSend = _tmp != 0;
        final boolean _tmpIsUnfinished;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnfinished);
        // This reads true for every row here, since the WHERE clause admits only rows storing 1 in
        // isUnfinished.
        _tmpIsUnfinished = _tmp_1 != 0;
        final DocumentItem _item;
        _item = new DocumentItem(_tmpId,_tmpIdItem,_tmpName,_tmpPath,_tmpSize,_tmpProgressSize,_tmpTypeFile,_tmpDate,_tmpIsSend,_tmpIsUnfinished);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByPath(final String path) {
    // EXISTS yields exactly one row, holding 1 when some row has this path and 0 otherwise, so the
    // query stops at the first match instead of counting rows.
    final String _sql = "SELECT EXISTS(SELECT * FROM file_table WHERE path = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as NULL, and path = NULL is never true in SQL, so existsByPath(null)
    // returns false even if rows store a NULL path.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // A SELECT EXISTS always returns a row, so the false branch only covers an empty cursor,
      // which is read as no match.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByIdItem(final String idItem) {
    // Same shape as existsByPath but matches idItem; a null idItem likewise returns false, because
    // idItem = NULL never matches.
    final String _sql = "SELECT EXISTS(SELECT * FROM file_table WHERE idItem = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idItem == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idItem);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: each column is bound and read directly as a long, int, boolean or
   * String, so this DAO names no converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
