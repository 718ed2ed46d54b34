/*
 * Stores and reads folder records in folder_table, implementing FolderDao on a Room database
 * passed to the constructor. insert binds one FolderItem into a cached INSERT OR IGNORE, while
 * clear and deleteById run shared DELETE statements, each in its own transaction. The three list
 * reads differ only in their WHERE and ORDER BY clauses and map each row into a FolderItem by
 * column name. existsByPath returns whether any row has the given path.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import app.library.FolderItem;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for folder_table. Writes call __db.setTransactionSuccessful() only after the statement returns normally and
 * __db.endTransaction() in finally on every path. Reads always close the cursor and release the query, even if
 * mapping a row throws.
 */
public final class FolderDaoImpl implements FolderDao {
  /**
   * Room database shared by all methods; the insert adapter and both DELETE statements below are
   * built on it.
   */
  public final RoomDatabase __db;

  /**
   * Cached INSERT for FolderItem, filled by bind() once per insert(folder) call.
   */
  public final EntityInsertionAdapter<FolderItem> __insertionAdapterOfFolderItem;

  /**
   * Shared DELETE with no WHERE clause, used only by clear().
   */
  public final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Shared DELETE by id, used by deleteById, which rebinds its one parameter on every call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FolderDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderItem = new EntityInsertionAdapter<FolderItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that hits a primary-key or unique conflict without raising
        // an error, so insert() commits with no change. nullif(?, 0) writes NULL when getRowId()
        // is 0. For example, rowId 0 becomes NULL, while rowId 5 is stored as 5.
        return "INSERT OR IGNORE INTO `folder_table` (`id`,`type`,`nameFolder`,`progressSize`,`date`,`isSend`,`isUnfinished`,`size`,`path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FolderItem entity) {
        // Parameter numbers match the nine-column list in the SQL above; the reads below find
        // columns by name, so only these binds depend on that order.
        statement.bindLong(1, entity.getRowId());
        statement.bindLong(2, entity.getChildCount());
        // nameFolder and path are the only String columns; each is bound with bindNull when null,
        // since bindString rejects null.
        if (entity.getNameFolder() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNameFolder());
        }
        statement.bindLong(4, entity.getDateAdded());
        statement.bindLong(5, entity.getDateModified());
        // Booleans go in as 1 or 0 and come back as true for any non-zero value.
        final int _tmp = entity.getStarred() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.getHidden() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        statement.bindLong(8, entity.getSizeBytes());
        if (entity.getThumbnailPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getThumbnailPath());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folder_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folder_table WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FolderItem folder) {
    // Room guard: throws instead of running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // A single-statement transaction, so an exception from insert leaves no partial write: ending
    // without the success mark rolls back.
    __db.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only if this call returns normally.
      __insertionAdapterOfFolderItem.insert(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Deletes every row, since there is no WHERE clause. release() takes the statement back in finally,
    // after endTransaction(), on every path.
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try; a failing acquire() leaves no transaction open and nothing to
    // release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored, so clearing an empty table returns normally and commits.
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
    // The bound id replaces whatever the shared statement held from a previous call.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // A missing id deletes zero rows and is not reported as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<FolderItem> getUnsentFolders() {
    // Unsent and finished rows only, newest id first. For example, rows id 2 and id 6, both with
    // isSend 0 and isUnfinished 0, return as 6 then 2; a row with isUnfinished 1 never appears
    // here.
    final String _sql = "SELECT * FROM folder_table WHERE isSend = 0 AND isUnfinished = 0 ORDER BY id DESC";
    // Pooled query with no arguments, handed back by release() in finally once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name once, before the loop; if the table lacks one of these
      // nine columns, the lookup throws before any FolderItem is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNameFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameFolder");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      // Presized to the row count; an empty result returns an empty list rather than null.
      final List<FolderItem> _result = new ArrayList<FolderItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpNameFolder;
        // A SQL NULL in nameFolder, and in path below, becomes a null field instead of a string.
        if (_cursor.isNull(_cursorIndexOfNameFolder)) {
          _tmpNameFolder = null;
        } else {
          _tmpNameFolder = _cursor.getString(_cursorIndexOfNameFolder);
        }
        final long _tmpProgressSize;
        _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsSend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        // Non-zero means true: a stored 1 gives true and 0 gives false.
        _tmpIsSend = _tmp != 0;
        final boolean _tmpIsUnfinished;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnfinished);
        _tmpIsUnfinished = _tmp_1 != 0;
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final FolderItem _item;
        // Constructor arguments are passed in table column order, id first and path last.
        _item = new FolderItem(_tmpId,_tmpType,_tmpNameFolder,_tmpProgressSize,_tmpDate,_tmpIsSend,_tmpIsUnfinished,_tmpSize,_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FolderItem> getSentFolders() {
    // Mirror of getUnsentFolders with isSend = 1; for example, a sent row with id 9 comes before
    // one with id 4.
    final String _sql = "SELECT * FROM folder_table WHERE isSend = 1 AND isUnfinished = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNameFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameFolder");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final List<FolderItem> _result = new ArrayList<FolderItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpNameFolder;
        if (_cursor.isNull(_cursorIndexOfNameFolder)) {
          _tmpNameFolder = null;
        } else {
          _tmpNameFolder = _cursor.getString(_cursorIndexOfNameFolder);
        }
        final long _tmpProgressSize;
        _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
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
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final FolderItem _item;
        _item = new FolderItem(_tmpId,_tmpType,_tmpNameFolder,_tmpProgressSize,_tmpDate,_tmpIsSend,_tmpIsUnfinished,_tmpSize,_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FolderItem> getUnfinishedFolders() {
    // Returns every row storing isUnfinished = 1 regardless of isSend; the two lists above leave
    // these rows out. With no ORDER BY, the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM folder_table WHERE isUnfinished = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNameFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameFolder");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final List<FolderItem> _result = new ArrayList<FolderItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpNameFolder;
        if (_cursor.isNull(_cursorIndexOfNameFolder)) {
          _tmpNameFolder = null;
        } else {
          _tmpNameFolder = _cursor.getString(_cursorIndexOfNameFolder);
        }
        final long _tmpProgressSize;
        _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsSend;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSend);
        _tmpIsSend = _tmp != 0;
        final boolean _tmpIsUnfinished;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnfinished);
        // Always true here, since only rows storing 1 in isUnfinished pass the WHERE clause.
        _tmpIsUnfinished = _tmp_1 != 0;
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final FolderItem _item;
        _item = new FolderItem(_tmpId,_tmpType,_tmpNameFolder,_tmpProgressSize,_tmpDate,_tmpIsSend,_tmpIsUnfinished,_tmpSize,_tmpPath);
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
    // SELECT EXISTS returns one row: 1 if any folder has this path and 0 if none does.
    final String _sql = "SELECT EXISTS(SELECT * FROM folder_table WHERE path = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, and path = NULL matches nothing in SQL, so a null argument returns
    // false.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The single EXISTS value is read at index 0; an empty cursor is treated as no match.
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
   * Empty list: all columns are bound and read as a plain long, int, boolean or String, so no
   * converter classes are named.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
