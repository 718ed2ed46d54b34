/*
 * Data access for apk_table, built on Room: it inserts FileItem rows, checks whether a file path
 * or idItem is present, lists rows by their isSend and isUnfinished flags, and deletes one row or
 * all rows. Queries take a pooled RoomSQLiteQuery and release it after closing their cursor.
 * Writes reuse a statement built once in the constructor and run inside a transaction that commits
 * only if the statement returns normally. Every method calls assertNotSuspendingTransaction before
 * touching the database, so these blocking calls belong outside a suspending transaction. The
 * three list methods use the same row-to-FileItem mapping.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.library.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no state beyond the database and the three statement holders created in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ApkItemDaoImpl implements ApkItemDao {
    // The database that every query and transaction here runs against; set once in the
    // constructor.
    public final RoomDatabase __db;

    // Builds and binds the INSERT for one FileItem; insert() calls it inside its own transaction.
    public final EntityInsertionAdapter<FileItem> __insertionAdapterOfFileItem;

    // Compiled DELETE of every row; each acquire() is paired with a release() in finally so later
    // calls can reuse the statement.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Compiled single-row DELETE whose one placeholder is bound to the id to remove.
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Only creates the three statement holders around __db; no SQL runs here.
    public ApkItemDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileItem = new EntityInsertionAdapter<FileItem>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a rowId of 0 into NULL, so a FileItem with rowId 0 supplies no id
                // value of its own, while any other rowId is written as given (rowId 7 binds 7).
                // OR IGNORE means a row that breaks a table constraint is skipped without an
                // exception.
                return "INSERT OR IGNORE INTO `apk_table` (`id`,`idItem`,`filePath`,`name`,`size`,`progressSize`,`date`,`isSend`,`isUnfinished`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final FileItem value) {
                // Placeholders are numbered from 1 and follow the column list above; slot 1 is the
                // value passed through nullif.
                stmt.bindLong(1, value.getRowId());
                // A null string is stored as SQL NULL; bindString is only reached with a non-null
                // value.
                if (value.getIdItem() == null) {
                    stmt.bindNull(2);
                }  else {
                    stmt.bindString(2, value.getIdItem());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilePath());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                // Slots 5 to 7 fill size, progressSize and date in that order, taking
                // getSizeBytes, getDateAdded and getDateModified.
                stmt.bindLong(5, value.getSizeBytes());
                stmt.bindLong(6, value.getDateAdded());
                stmt.bindLong(7, value.getDateModified());
                final int __tmp;
                // Booleans are stored as 1 or 0: getStarred fills isSend here and getHidden fills
                // isUnfinished below. The list queries match on exactly these values.
                __tmp = value.getStarred() ? 1 : 0;
                stmt.bindLong(8, __tmp);
                final int __tmp_1;
                __tmp_1 = value.getHidden() ? 1 : 0;
                stmt.bindLong(9, __tmp_1);
            }
        };
        // Deletes every row of apk_table; deleteAll runs it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM apk_table";
                return _query;
            }
        };
        // The id placeholder is bound in deleteById.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM apk_table WHERE id = ?";
                return _query;
            }
        };
    }

    // No type converters are needed, because every stored field is a string, a long, or a boolean
    // held as 1 or 0.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        // The check runs before the shared statement is taken, so a failed check leaves nothing to
        // release.
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in finally after
        // endTransaction, even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the delete back.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public boolean existsByPath(final String path) {
        // EXISTS returns a single row holding 1 when some row has this filePath and 0 otherwise.
        final String _sql = "SELECT EXISTS(SELECT * FROM apk_table WHERE filePath = ?)";
        // Takes a pooled query object with one argument slot; the finally block hands it back
        // after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path binds NULL, and filePath = NULL is never true in SQL, so a null path gives
        // false.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            boolean _result;
            // If moveToFirst fails, no row came back, and that case counts as not found.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // Any nonzero value counts as found; EXISTS itself only yields 0 or 1.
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
    public void deleteById(final long id) {
        this.__db.assertNotSuspendingTransaction();
        // The id is bound before the transaction opens. For example, deleteById(5) removes the row
        // whose id is 5, and an id with no row changes nothing.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.__db.beginTransaction();
        try {
            // The delete commits only if this call returns; an exception leaves the transaction
            // unmarked, so endTransaction rolls it back.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public boolean existsByIdItem(final String id) {
        // Same EXISTS check as existsByPath, but it matches idItem; a null id binds NULL and gives
        // false.
        final String _sql = "SELECT EXISTS(SELECT * FROM apk_table WHERE idItem = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            boolean _result;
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
    public List<FileItem> getSent() {
        // Keeps rows with isSend = 1 and isUnfinished = 0, newest id first: ids 3, 1 and 8 come
        // back as 8, 3, 1.
        final String _sql = "SELECT * FROM apk_table WHERE isSend = 1 AND isUnfinished = 0 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * doesn't matter; a missing column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIdItem = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
            // Capacity is set from the row count, so the list doesn't grow while it fills.
            final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once; no rows
            // yields an empty list, not null.
            while (_cursor.moveToNext()) {
                final FileItem _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpItemId;
                // String columns are checked with isNull first, so a SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfIdItem)) {
                    _tmpItemId = null;
                }  else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfIdItem);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final long _tmpSizeBytes;
                // Long columns are read straight from the cursor with no null check.
                _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
                final long _tmpProgressSize;
                _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                final boolean _tmpIsSend;
                final int _tmp;
                // Flags come back as ints, and any nonzero value counts as true, so a stored 2
                // would read as true.
                _tmp = _cursor.getInt(_cursorIndexOfIsSend);
                _tmpIsSend = _tmp != 0;
                final boolean _tmpIsStarred;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
                _tmpIsStarred = _tmp_1 != 0;
                // Arguments follow the FileItem constructor: the isSend value comes before the
                // isUnfinished value.
                _item = new FileItem(_tmpRowId, _tmpItemId, _tmpFilePath, _tmpFileName, _tmpSizeBytes, _tmpProgressSize, _tmpDateAdded, _tmpIsSend, _tmpIsStarred);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, on both the normal path
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FileItem> getUnsent() {
        // Same as getSent but for rows with isSend = 0; unfinished rows are still excluded, and
        // the sort is still by id descending.
        final String _sql = "SELECT * FROM apk_table WHERE isSend = 0 AND isUnfinished = 0 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The index lookups and the mapping loop match getSent. A change to a column name or
            // to the FileItem constructor has to be made in all three list methods.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIdItem = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
            final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FileItem _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpItemId;
                if (_cursor.isNull(_cursorIndexOfIdItem)) {
                    _tmpItemId = null;
                }  else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfIdItem);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final long _tmpSizeBytes;
                _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
                final long _tmpProgressSize;
                _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                final boolean _tmpIsSend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSend);
                _tmpIsSend = _tmp != 0;
                final boolean _tmpIsStarred;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
                _tmpIsStarred = _tmp_1 != 0;
                _item = new FileItem(_tmpRowId, _tmpItemId, _tmpFilePath, _tmpFileName, _tmpSizeBytes, _tmpProgressSize, _tmpDateAdded, _tmpIsSend, _tmpIsStarred);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FileItem> getUnfinished() {
        // Returns rows with isUnfinished = 1 whatever their isSend value. There is no ORDER BY, so
        // SQL fixes no row order here.
        final String _sql = "SELECT * FROM apk_table WHERE isUnfinished = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIdItem = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
            // No matching rows yields an empty list.
            final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FileItem _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpItemId;
                if (_cursor.isNull(_cursorIndexOfIdItem)) {
                    _tmpItemId = null;
                }  else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfIdItem);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final long _tmpSizeBytes;
                _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
                final long _tmpProgressSize;
                _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                final boolean _tmpIsSend;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSend);
                _tmpIsSend = _tmp != 0;
                final boolean _tmpIsStarred;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
                _tmpIsStarred = _tmp_1 != 0;
                // Built with the same argument order as in getSent.
                _item = new FileItem(_tmpRowId, _tmpItemId, _tmpFilePath, _tmpFileName, _tmpSizeBytes, _tmpProgressSize, _tmpDateAdded, _tmpIsSend, _tmpIsStarred);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final FileItem fileItem) {
        // The insert runs in its own transaction; a row skipped by OR IGNORE still commits without
        // an error.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter binds the FileItem through bind above and executes the statement; no row
            // id is returned to the caller.
            this.__insertionAdapterOfFileItem.insert(fileItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
