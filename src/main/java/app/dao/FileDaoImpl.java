package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.s_2;
import androidx.room.w1_2;

import app.library.DocumentItem;
import p3.a_2;
import p3.b_2;
import s3.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for file_table. Each write calls __db.Q() only after its statement returns without
 * throwing, and __db.k() in finally on every path. Each read closes its cursor and releases its
 * query in finally, so a failure while mapping a row leaves neither open.
 */
public final class FileDaoImpl implements ApkTaskDao {
  public final RoomDatabase __db;

  public final s_2<DocumentItem> __insertionAdapterOfDocumentItem;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FileDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentItem = new s_2<DocumentItem>(__db) {
      @Override
      public String e() {
        // INSERT OR IGNORE skips a row that breaks a key or uniqueness constraint instead of
        // throwing, so insert() gives no sign when nothing was stored. nullif(?, 0) turns an id of
        // 0 into NULL, so the table's own rule for a NULL id applies; any other id, e.g. 42, is
        // written as given.
        return "INSERT OR IGNORE INTO `file_table` (`id`,`idItem`,`name`,`path`,`size`,`progressSize`,`typeFile`,`date`,`isSend`,`isUnfinished`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(final i_2 statement, final DocumentItem entity) {
        // Positions follow the column list above, from 1 = id to 10 = isUnfinished. Reordering one
        // side without the other shifts every value into the wrong column.
        statement.T0(1, entity.getId());
        // Only the three String columns can be null and need their own branch. The primitive
        // columns always get a value.
        if (entity.getIdItem() == null) {
          statement.l1(2);
        } else {
          statement.H0(2, entity.getIdItem());
        }
        if (entity.getName() == null) {
          statement.l1(3);
        } else {
          statement.H0(3, entity.getName());
        }
        if (entity.getPath() == null) {
          statement.l1(4);
        } else {
          statement.H0(4, entity.getPath());
        }
        statement.T0(5, entity.getSize());
        statement.T0(6, entity.getProgressSize());
        statement.T0(7, entity.getTypeFile());
        statement.T0(8, entity.getDate());
        // Booleans are written as 1 or 0 to match the isSend and isUnfinished filters in the
        // queries below.
        final int _tmp = entity.isSend() ? 1 : 0;
        statement.T0(9, _tmp);
        final int _tmp_1 = entity.isUnfinished() ? 1 : 0;
        statement.T0(10, _tmp_1);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM file_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM file_table WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DocumentItem file) {
    __db.d();
    __db.e();
    try {
      // Q() is reached only if this call returns normally.
      __insertionAdapterOfDocumentItem.k(file);
      __db.Q();
    } finally {
      __db.k();
    }
  }

  @Override
  public void clear() {
    // Removes every row, since the statement has no WHERE clause. The statement from b() goes back
    // through h() in finally, after k(), even when execution throws.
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
    // The id is bound before the try block. An id that matches no row deletes nothing and raises
    // no error.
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
  public List<DocumentItem> getUnsentFiles() {
    // Unsent list: isSend = 0 and not unfinished, highest id first. A row with isUnfinished = 1
    // never appears here or in getSentFiles, whatever its isSend value.
    final String _sql = "SELECT * FROM file_table WHERE isSend = 0 AND isUnfinished = 0 ORDER BY id DESC";
    final w1_2 _statement = w1_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfIdItem = a_2.e(_cursor, "idItem");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      final int _cursorIndexOfPath = a_2.e(_cursor, "path");
      final int _cursorIndexOfSize = a_2.e(_cursor, "size");
      final int _cursorIndexOfProgressSize = a_2.e(_cursor, "progressSize");
      final int _cursorIndexOfTypeFile = a_2.e(_cursor, "typeFile");
      final int _cursorIndexOfDate = a_2.e(_cursor, "date");
      final int _cursorIndexOfIsSend = a_2.e(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = a_2.e(_cursor, "isUnfinished");
      // Capacity is the row count, so the list never regrows. An empty table yields an empty list,
      // never null.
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
        // Any non-zero value reads as true, e.g. a stored 2 gives true.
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
  public List<DocumentItem> getSentFiles() {
    // Same mapping as getUnsentFiles, limited to sent rows that are not unfinished, highest id
    // first.
    final String _sql = "SELECT * FROM file_table WHERE isSend = 1 AND isUnfinished = 0 ORDER BY id DESC";
    final w1_2 _statement = w1_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfIdItem = a_2.e(_cursor, "idItem");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      final int _cursorIndexOfPath = a_2.e(_cursor, "path");
      final int _cursorIndexOfSize = a_2.e(_cursor, "size");
      final int _cursorIndexOfProgressSize = a_2.e(_cursor, "progressSize");
      final int _cursorIndexOfTypeFile = a_2.e(_cursor, "typeFile");
      final int _cursorIndexOfDate = a_2.e(_cursor, "date");
      final int _cursorIndexOfIsSend = a_2.e(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = a_2.e(_cursor, "isUnfinished");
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
  public List<DocumentItem> getUnfinishedFiles() {
    // This query has no ORDER BY, so SQLite returns rows in no guaranteed order, unlike the sent
    // and unsent lists. Rows match on isUnfinished alone, whatever isSend holds.
    final String _sql = "SELECT * FROM file_table WHERE isUnfinished = 1";
    final w1_2 _statement = w1_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfIdItem = a_2.e(_cursor, "idItem");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      final int _cursorIndexOfPath = a_2.e(_cursor, "path");
      final int _cursorIndexOfSize = a_2.e(_cursor, "size");
      final int _cursorIndexOfProgressSize = a_2.e(_cursor, "progressSize");
      final int _cursorIndexOfTypeFile = a_2.e(_cursor, "typeFile");
      final int _cursorIndexOfDate = a_2.e(_cursor, "date");
      final int _cursorIndexOfIsSend = a_2.e(_cursor, "isSend");
      final int _cursorIndexOfIsUnfinished = a_2.e(_cursor, "isUnfinished");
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
  public boolean existsByPath(final String path) {
    // SELECT EXISTS always yields exactly one row holding 0 or 1, so the false branch below is
    // only a fallback. If the bound value is NULL, '=' matches no row and the result is false.
    final String _sql = "SELECT EXISTS(SELECT * FROM file_table WHERE path = ?)";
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

  @Override
  public boolean existsByIdItem(final String idItem) {
    // Works like existsByPath, keyed on idItem. A NULL idItem likewise never matches.
    final String _sql = "SELECT EXISTS(SELECT * FROM file_table WHERE idItem = ?)";
    final w1_2 _statement = w1_2.d(_sql, 1);
    int _argIndex = 1;
    if (idItem == null) {
      _statement.l1(_argIndex);
    } else {
      _statement.H0(_argIndex, idItem);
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
   * Empty, because every column maps to a long, int, boolean or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
