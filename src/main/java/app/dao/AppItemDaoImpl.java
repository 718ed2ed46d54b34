/*
 * Data access for app_table, built on Room: it stores PackageItem rows with package name, display
 * name, path, sizes, a date and three flags, and reads them back filtered by isSend and
 * isUnfinished. Existence checks match either the path column or idItem, and rows are deleted
 * singly by id or all at once. Reads take a pooled RoomSQLiteQuery that is released after the
 * cursor closes. Writes reuse statements built in the constructor and commit only if the statement
 * returns normally. Each method calls assertNotSuspendingTransaction before any database work, so
 * callers invoke these blocking methods outside a suspending transaction.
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

import app.library.PackageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the database and three statement holders; every method builds or reuses its statement
 * around them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppItemDaoImpl implements AppItemDao {
    // The database that every statement here runs on; fixed at construction.
    public final RoomDatabase __db;

    // Produces and binds the eleven-column INSERT used by insert().
    public final EntityInsertionAdapter<PackageItem> __insertionAdapterOfPackageItem;

    // Reused DELETE of all rows; acquire and release are paired in deleteAll so the compiled
    // statement can be handed out again.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Reused DELETE of one row by id, with a single placeholder.
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Creates the statement holders only; nothing is queried or written yet.
    public AppItemDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPackageItem = new EntityInsertionAdapter<PackageItem>(__db) {
            @Override
            public String createQuery() {
                // With nullif, a rowId of 0 binds NULL, so a new PackageItem carries no id of its
                // own; a nonzero rowId such as 12 is inserted as 12. OR IGNORE skips a row that
                // breaks a table constraint instead of throwing, and insert() still returns
                // normally.
                return "INSERT OR IGNORE INTO `app_table` (`id`,`idItem`,`packageName`,`name`,`path`,`size`,`progressSize`,`date`,`isSystemApp`,`isSend`,`isUnfinished`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PackageItem value) {
                // Slots are numbered from 1 in the order of the column list; slot 1 feeds nullif.
                stmt.bindLong(1, value.getRowId());
                if (value.getIdItem() == null) {
                    stmt.bindNull(2);
                }  else {
                    stmt.bindString(2, value.getIdItem());
                }
                // Each of the four string columns (idItem, packageName, name, path) binds SQL NULL
                // when its getter returns null.
                if (value.getPackageName() == null) {
                    stmt.bindNull(3);
                }  else {
                    stmt.bindString(3, value.getPackageName());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                }  else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(5);
                }  else {
                    stmt.bindString(5, value.getPath());
                }
                // Slots 6 to 8 fill size, progressSize and date in that order, from getSizeBytes,
                // getDateAdded and getDateModified.
                stmt.bindLong(6, value.getSizeBytes());
                stmt.bindLong(7, value.getDateAdded());
                stmt.bindLong(8, value.getDateModified());
                final int __tmp;
                // Flags are stored as 1 or 0; getSystem goes to isSystemApp.
                __tmp = value.getSystem() ? 1 : 0;
                stmt.bindLong(9, __tmp);
                final int __tmp_1;
                // getStarred goes to isSend, and getHidden below goes to isUnfinished; getSent and
                // getUnsent filter on these two columns.
                __tmp_1 = value.getStarred() ? 1 : 0;
                stmt.bindLong(10, __tmp_1);
                final int __tmp_2;
                __tmp_2 = value.getHidden() ? 1 : 0;
                stmt.bindLong(11, __tmp_2);
            }
        };
        // Removes every row of app_table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM app_table";
                return _query;
            }
        };
        // Removes the row whose id equals the bound value; an unknown id removes nothing.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM app_table WHERE id = ?";
                return _query;
            }
        };
    }

    // No converters are needed, since every column holds a string, a long, or a flag stored as 1
    // or 0.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction starts and released in finally after endTransaction, so
        // the statement goes back for reuse even if the delete fails.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // If this throws, the transaction is never marked successful and endTransaction rolls
            // it back.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public boolean existsByPath(final String path) {
        // EXISTS yields one row holding 1 when a row with this path exists and 0 otherwise; this
        // checks the path column, not packageName.
        final String _sql = "SELECT EXISTS(SELECT * FROM app_table WHERE path = ?)";
        // Pooled query with one argument slot; the finally block releases it after closing the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path binds NULL, and path = NULL never matches in SQL, so the answer is false.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            boolean _result;
            // If no row comes back, the result is false.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // Any nonzero value means a match was found.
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
        // The id is bound before the transaction opens; for example, deleteById(4) deletes the row
        // with id 4.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.__db.beginTransaction();
        try {
            // The delete is kept only when this returns; otherwise endTransaction rolls it back.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public boolean existsByIdItem(final String id) {
        // Same check as existsByPath, but against idItem; a null id gives false.
        final String _sql = "SELECT EXISTS(SELECT * FROM app_table WHERE idItem = ?)";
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
    public void insert(final PackageItem item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Calls bind above and executes the statement; the generated id is not returned.
            this.__insertionAdapterOfPackageItem.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<PackageItem> getSent() {
        // Keeps rows with isSend = 1 and isUnfinished = 0, highest id first: ids 2, 9 and 5 are
        // returned as 9, 5, 2.
        final String _sql = "SELECT * FROM app_table WHERE isSend = 1 AND isUnfinished = 0 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Each column index is looked up by name once before the loop, so SELECT * column
            // order is irrelevant; a missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // isSend is read through _cursorIndexOfIsStarred and isUnfinished through
            // _cursorIndexOfIsHidden; the variable names don't change which column is read.
            final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemApp");
            final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
            // Sized to the row count up front; no matching rows gives an empty list.
            final List<PackageItem> _result = new ArrayList<PackageItem>(_cursor.getCount());
            // The cursor starts before the first row, so each row is read exactly once.
            while (_cursor.moveToNext()) {
                final PackageItem _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpItemId;
                // Each string column is tested with isNull so that a SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfItemId)) {
                    _tmpItemId = null;
                }  else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                }
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                }  else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                }  else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                final String _tmpApkPath;
                if (_cursor.isNull(_cursorIndexOfApkPath)) {
                    _tmpApkPath = null;
                }  else {
                    _tmpApkPath = _cursor.getString(_cursorIndexOfApkPath);
                }
                final long _tmpSizeBytes;
                // Longs are read without a null check.
                _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
                final long _tmpProgressSize;
                _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSystem;
                final int _tmp;
                // Each flag is read as an int, and any nonzero value becomes true.
                _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                _tmpIsSystem = _tmp != 0;
                final boolean _tmpIsStarred;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsStarred);
                _tmpIsStarred = _tmp_1 != 0;
                final boolean _tmpIsHidden;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
                _tmpIsHidden = _tmp_2 != 0;
                // The PackageItem constructor receives isSystemApp, then the isUnfinished value,
                // then the isSend value, so the last two come in the reverse of their column
                // order.
                _item = new PackageItem(_tmpRowId, _tmpItemId, _tmpPackageName, _tmpAppName, _tmpApkPath, _tmpSizeBytes, _tmpProgressSize, _tmpDateModified, _tmpIsSystem, _tmpIsHidden, _tmpIsStarred);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, whether the loop finished
            // or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PackageItem> getUnsent() {
        // Same as getSent for rows with isSend = 0, still excluding unfinished rows and ordered by
        // id descending.
        final String _sql = "SELECT * FROM app_table WHERE isSend = 0 AND isUnfinished = 0 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The lookups and the mapping loop are the same as in getSent. A change to a column
            // name or to the PackageItem constructor has to be repeated in all three list methods.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemApp");
            final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
            final List<PackageItem> _result = new ArrayList<PackageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PackageItem _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpItemId;
                if (_cursor.isNull(_cursorIndexOfItemId)) {
                    _tmpItemId = null;
                }  else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                }
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                }  else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                }  else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                final String _tmpApkPath;
                if (_cursor.isNull(_cursorIndexOfApkPath)) {
                    _tmpApkPath = null;
                }  else {
                    _tmpApkPath = _cursor.getString(_cursorIndexOfApkPath);
                }
                final long _tmpSizeBytes;
                _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
                final long _tmpProgressSize;
                _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSystem;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                _tmpIsSystem = _tmp != 0;
                final boolean _tmpIsStarred;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsStarred);
                _tmpIsStarred = _tmp_1 != 0;
                final boolean _tmpIsHidden;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
                _tmpIsHidden = _tmp_2 != 0;
                _item = new PackageItem(_tmpRowId, _tmpItemId, _tmpPackageName, _tmpAppName, _tmpApkPath, _tmpSizeBytes, _tmpProgressSize, _tmpDateModified, _tmpIsSystem, _tmpIsHidden, _tmpIsStarred);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PackageItem> getUnfinished() {
        // Every row with isUnfinished = 1, whether or not it was sent. There is no ORDER BY, so
        // SQL guarantees no order.
        final String _sql = "SELECT * FROM app_table WHERE isUnfinished = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "idItem");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfApkPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progressSize");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemApp");
            final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnfinished");
            // An empty match gives an empty list rather than null.
            final List<PackageItem> _result = new ArrayList<PackageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PackageItem _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpItemId;
                if (_cursor.isNull(_cursorIndexOfItemId)) {
                    _tmpItemId = null;
                }  else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                }
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                }  else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                }  else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                final String _tmpApkPath;
                if (_cursor.isNull(_cursorIndexOfApkPath)) {
                    _tmpApkPath = null;
                }  else {
                    _tmpApkPath = _cursor.getString(_cursorIndexOfApkPath);
                }
                final long _tmpSizeBytes;
                _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
                final long _tmpProgressSize;
                _tmpProgressSize = _cursor.getLong(_cursorIndexOfProgressSize);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final boolean _tmpIsSystem;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
                _tmpIsSystem = _tmp != 0;
                final boolean _tmpIsStarred;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsStarred);
                _tmpIsStarred = _tmp_1 != 0;
                final boolean _tmpIsHidden;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
                _tmpIsHidden = _tmp_2 != 0;
                // Same argument order as in getSent: isUnfinished before isSend.
                _item = new PackageItem(_tmpRowId, _tmpItemId, _tmpPackageName, _tmpAppName, _tmpApkPath, _tmpSizeBytes, _tmpProgressSize, _tmpDateModified, _tmpIsSystem, _tmpIsHidden, _tmpIsStarred);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
