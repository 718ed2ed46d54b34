package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.s_2;
import androidx.room.w1_2;

import app.library.FolderItem;
import p3.a_2;
import p3.b_2;
import s3.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for folder_table. Writes call __db.Q() only after the statement returns normally and
 * __db.k() in finally on every path. Reads always close the cursor and release the query, even if
 * mapping a row throws.
 */
public final class FolderDaoImpl implements FolderDao {
  public final RoomDatabase __db;

  public final s_2<FolderItem> __insertionAdapterOfFolderItem;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FolderDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderItem = new s_2<FolderItem>(__db) {
      @Override
      public String e() {
        // INSERT OR IGNORE silently skips a row that breaks a constraint, so a duplicate insert is
        // not reported. nullif(?, 0) stores an id of 0 as NULL and leaves any other id, e.g. 7,
        // unchanged.
        return "INSERT OR IGNORE INTO `folder_table` (`id`,`type`,`nameFolder`,`progressSize`,`date`,`isSend`,`isUnfinished`,`size`,`path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(final i_2 statement, final FolderItem entity) {
        // Positions follow the column list, not the FolderItem constructor: size is 8 and path is
        // 9, the last two. Both the list and these positions must change together.
        statement.T0(1, entity.getId());
        statement.T0(2, entity.getType());
        if (entity.getNameFolder() == null) {
          statement.l1(3);
        } else {
          statement.H0(3, entity.getNameFolder());
        }
        statement.T0(4, entity.getProgressSize());
        statement.T0(5, entity.getDate());
        // Booleans are written as 1 or 0, the values the isSend and isUnfinished filters below
        // compare against.
        final int _tmp = entity.isSend() ? 1 : 0;
        statement.T0(6, _tmp);
        final int _tmp_1 = entity.isUnfinished() ? 1 : 0;
        statement.T0(7, _tmp_1);
        statement.T0(8, entity.getSize());
        if (entity.getPath() == null) {
          statement.l1(9);
        } else {
          statement.H0(9, entity.getPath());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM folder_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM folder_table WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FolderItem folder) {
    __db.d();
    __db.e();
    try {
      // Q() is reached only if this call returns normally.
      __insertionAdapterOfFolderItem.k(folder);
      __db.Q();
    } finally {
      __db.k();
    }
  }

  @Override
  public void clear() {
    // Deletes every row, since there is no WHERE clause. h() takes the statement back in finally,
    // after k(), on every path.
    __db.d();
    final i_2 _stmt = __preparedStmtOfClear.b();
    __db.e();
    try {
      _stmt.x();
      __db.Q();
    } finally {
      __db.k();
      __preparedStmtOfClear.h(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.d();
    final i_2 _stmt = __preparedStmtOfDeleteById.b();
    // An id that matches no row deletes nothing and raises no error.
    _stmt.T0(1, id);
    __db.e();
    try {
      _stmt.x();
      __db.Q();
    } finally {
      __db.k();
      __preparedStmtOfDeleteById.h(_stmt);
    }
  }

  @Override
  public List<FolderItem> getUnsentFolders() {
    // Unsent list: isSend = 0 and not unfinished, highest id first. Unfinished rows appear only in
    // getUnfinishedFolders.
    final String _sql = "SELECT * FROM folder_table WHERE isSend = 0 AND isUnfinished = 0 ORDER BY id DESC";
    final w1_2 _statement = w1_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfType = a_2.e(_cursor, "type");
      final int _cursorIndexOfNameFolder = a_2.e(_cursor, "nameFolder");
      final int _cursorIndexOfProgressSize = a_2.e(_cursor, "progressSize");
      final int _cursorIndexOfDate = a_2.e(_cursor, "date");
      final int _cursorIndexOfIsSend = a_2.e(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = a_2.e(_cursor, "isUnfinished");
      final int _cursorIndexOfSize = a_2.e(_cursor, "size");
      final int _cursorIndexOfPath = a_2.e(_cursor, "path");
      // Sized by the row count, so no regrowth. An empty result gives an empty list, not null.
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
        // Non-zero reads as true, so a stored 2 becomes true.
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
  public List<FolderItem> getSentFolders() {
    // Same mapping as getUnsentFolders, restricted to isSend = 1 and not unfinished.
    final String _sql = "SELECT * FROM folder_table WHERE isSend = 1 AND isUnfinished = 0 ORDER BY id DESC";
    final w1_2 _statement = w1_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfType = a_2.e(_cursor, "type");
      final int _cursorIndexOfNameFolder = a_2.e(_cursor, "nameFolder");
      final int _cursorIndexOfProgressSize = a_2.e(_cursor, "progressSize");
      final int _cursorIndexOfDate = a_2.e(_cursor, "date");
      final int _cursorIndexOfIsSend = a_2.e(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = a_2.e(_cursor, "isUnfinished");
      final int _cursorIndexOfSize = a_2.e(_cursor, "size");
      final int _cursorIndexOfPath = a_2.e(_cursor, "path");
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
    // No ORDER BY, so row order is not guaranteed. isSend is not filtered here.
    final String _sql = "SELECT * FROM folder_table WHERE isUnfinished = 1";
    final w1_2 _statement = w1_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfType = a_2.e(_cursor, "type");
      final int _cursorIndexOfNameFolder = a_2.e(_cursor, "nameFolder");
      final int _cursorIndexOfProgressSize = a_2.e(_cursor, "progressSize");
      final int _cursorIndexOfDate = a_2.e(_cursor, "date");
      final int _cursorIndexOfIsSend = a_2.e(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = a_2.e(_cursor, "isUnfinished");
      final int _cursorIndexOfSize = a_2.e(_cursor, "size");
      final int _cursorIndexOfPath = a_2.e(_cursor, "path");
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
  public boolean existsByPath(final String path) {
    // EXISTS returns exactly one row of 0 or 1, so the false branch below is only a fallback. A
    // NULL comparison value matches nothing and gives false.
    final String _sql = "SELECT EXISTS(SELECT * FROM folder_table WHERE path = ?)";
    final w1_2 _statement = w1_2.d(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.l1(_argIndex);
    } else {
      _statement.H0(_argIndex, path);
    }
    __db.d();
    final Cursor _cursor = b_2.f(__db, _statement, false, null);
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
   * Empty, because all columns map to long, int, boolean or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
