/*
 * Stores and reads MediaItem rows in the media_table SQLite table through Room's low-level
 * helpers. The constructor builds one insertion adapter and two reusable delete statements, all
 * tied to the same RoomDatabase. The write methods run these inside a transaction and hand each
 * statement back afterwards. The read methods acquire a pooled query, walk its cursor into
 * MediaItem objects and release both in a finally block. Row lists are split by the isSend and
 * isUnfinished flags, the two exists methods answer single-row EXISTS probes, and each instance
 * method first runs Room's suspending-transaction check.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.library.MediaItem;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaDao implements ItemDao {

    /**
     * Shared by the adapter and both delete statements; every transaction and query in this class
     * runs on it.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor; its query text and bind logic decide how each MediaItem
     * becomes a row.
     */
    public final EntityInsertionAdapter<MediaItem> insertionAdapter;
    /**
     * Reused across calls: acquire hands out the compiled statement, and release must follow so a
     * later call can take it again.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Same reuse rules; its single placeholder is bound to the row id on each call.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    public MediaDao(final RoomDatabase database) {
        this.database = database;
        // OR IGNORE means a row that breaks a key or uniqueness constraint, such as an id already
        // in the table, is skipped without an exception.
        insertionAdapter = new EntityInsertionAdapter<MediaItem>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so that SQLite assigns a new row id
                return "INSERT OR IGNORE INTO `media_table` (`id`,`idItem`,`type`,`path`,`size`,"
                        + "`progressSize`,`date`,`isSend`,`isUnfinished`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final MediaItem entity) {
                // Any non-zero row id is written as given, so inserting an item whose id already
                // exists leaves the stored row unchanged.
                statement.bindLong(1, entity.getRowId());
                // Nullable text fields bind SQL NULL when absent, because Android's bindString
                // rejects a null value.
                if (entity.getIdItem() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getIdItem());
                }
                // Positions follow the column list in createQuery: getSizeBytes fills size,
                // getDateAdded fills progressSize and getDateModified fills date.
                statement.bindLong(3, entity.getMediaType());
                if (entity.getPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPath());
                }
                statement.bindLong(5, entity.getSizeBytes());
                statement.bindLong(6, entity.getDateAdded());
                statement.bindLong(7, entity.getDateModified());
                // Booleans are stored as 1 or 0: getStarred goes to isSend and getHidden to
                // isUnfinished, the two columns the read queries filter on.
                statement.bindLong(8, entity.getStarred() ? 1L : 0L);
                statement.bindLong(9, entity.getHidden() ? 1L : 0L);
                if (entity.getName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getName());
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM media_table";
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM media_table WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(final MediaItem item) {
        // Room's guard against blocking database work from within a suspending transaction, run
        // before the transaction opens.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // setTransactionSuccessful is reached only when insert returns normally; if it throws,
            // endTransaction in finally rolls the write back.
            insertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction starts and released in finally after it ends, so the
        // statement returns for reuse even when the delete throws.
        final SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // Removes every row; on an empty table it changes nothing and raises no error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public void deleteById(final long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        // Bound before the transaction opens; an id that matches no row deletes nothing and raises
        // no error.
        statement.bindLong(1, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(statement);
        }
    }

    @Override
    public List<MediaItem> getSentItems() {
        // Pooled query with zero bind arguments; release in finally returns it to Room's pool.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM media_table WHERE isSend = 1 AND isUnfinished = 0 ORDER BY id DESC", 0);
        database.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory and null passes no cancellation signal, so
        // the cursor reads from the database until closed.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // instead of reading the wrong one.
            final int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexIdItem = CursorUtil.getColumnIndexOrThrow(cursor, "idItem");
            final int indexType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int indexPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int indexSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int indexProgressSize = CursorUtil.getColumnIndexOrThrow(cursor, "progressSize");
            final int indexDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int indexIsSend = CursorUtil.getColumnIndexOrThrow(cursor, "isSend");
            final int indexIsUnfinished = CursorUtil.getColumnIndexOrThrow(cursor, "isUnfinished");
            final int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // Sized to the row count; an empty result yields an empty list, never null.
            final List<MediaItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(indexId);
                final String itemId = cursor.isNull(indexIdItem) ? null : cursor.getString(indexIdItem);
                final int type = cursor.getInt(indexType);
                final String path = cursor.isNull(indexPath) ? null : cursor.getString(indexPath);
                final long size = cursor.getLong(indexSize);
                final long progressSize = cursor.getLong(indexProgressSize);
                final long date = cursor.getLong(indexDate);
                // Any nonzero stored value reads back as true, matching the 1 or 0 written by the
                // insert adapter.
                final boolean isSend = cursor.getInt(indexIsSend) != 0;
                final boolean isUnfinished = cursor.getInt(indexIsUnfinished) != 0;
                final String name = cursor.isNull(indexName) ? null : cursor.getString(indexName);
                // Each row becomes one MediaItem, with constructor arguments in the table's column
                // order.
                result.add(new MediaItem(id, itemId, type, path, size, progressSize, date, isSend, isUnfinished, name));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<MediaItem> getUnsentItems() {
        // Same mapping as getSentItems, differing only in isSend = 0: a row stored with isSend 0
        // and isUnfinished 0 appears here, highest id first.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM media_table WHERE isSend = 0 AND isUnfinished = 0 ORDER BY id DESC", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexIdItem = CursorUtil.getColumnIndexOrThrow(cursor, "idItem");
            final int indexType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int indexPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int indexSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int indexProgressSize = CursorUtil.getColumnIndexOrThrow(cursor, "progressSize");
            final int indexDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int indexIsSend = CursorUtil.getColumnIndexOrThrow(cursor, "isSend");
            final int indexIsUnfinished = CursorUtil.getColumnIndexOrThrow(cursor, "isUnfinished");
            final int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // Rows with isUnfinished = 1 are left out whatever their isSend value.
            final List<MediaItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(indexId);
                final String itemId = cursor.isNull(indexIdItem) ? null : cursor.getString(indexIdItem);
                final int type = cursor.getInt(indexType);
                final String path = cursor.isNull(indexPath) ? null : cursor.getString(indexPath);
                final long size = cursor.getLong(indexSize);
                final long progressSize = cursor.getLong(indexProgressSize);
                final long date = cursor.getLong(indexDate);
                final boolean isSend = cursor.getInt(indexIsSend) != 0;
                final boolean isUnfinished = cursor.getInt(indexIsUnfinished) != 0;
                final String name = cursor.isNull(indexName) ? null : cursor.getString(indexName);
                result.add(new MediaItem(id, itemId, type, path, size, progressSize, date, isSend, isUnfinished, name));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<MediaItem> getUnfinishedItems() {
        // No ORDER BY, so SQLite returns unfinished rows in no guaranteed order, and isSend plays
        // no part in the filter.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM media_table WHERE isUnfinished = 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexIdItem = CursorUtil.getColumnIndexOrThrow(cursor, "idItem");
            final int indexType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int indexPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int indexSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int indexProgressSize = CursorUtil.getColumnIndexOrThrow(cursor, "progressSize");
            final int indexDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int indexIsSend = CursorUtil.getColumnIndexOrThrow(cursor, "isSend");
            final int indexIsUnfinished = CursorUtil.getColumnIndexOrThrow(cursor, "isUnfinished");
            final int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final List<MediaItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(indexId);
                final String itemId = cursor.isNull(indexIdItem) ? null : cursor.getString(indexIdItem);
                final int type = cursor.getInt(indexType);
                final String path = cursor.isNull(indexPath) ? null : cursor.getString(indexPath);
                final long size = cursor.getLong(indexSize);
                final long progressSize = cursor.getLong(indexProgressSize);
                final long date = cursor.getLong(indexDate);
                final boolean isSend = cursor.getInt(indexIsSend) != 0;
                final boolean isUnfinished = cursor.getInt(indexIsUnfinished) != 0;
                final String name = cursor.isNull(indexName) ? null : cursor.getString(indexName);
                result.add(new MediaItem(id, itemId, type, path, size, progressSize, date, isSend, isUnfinished, name));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public boolean existsByIdItem(final String idItem) {
        // EXISTS always yields exactly one row holding 0 or 1.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "SELECT EXISTS(SELECT * FROM media_table WHERE idItem = ?)", 1);
        // A null argument binds SQL NULL, and idItem = NULL is never true, so null returns false
        // even when rows with a NULL idItem exist.
        if (idItem == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, idItem);
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) != 0;
            }
            // Reached only when the cursor has no row, which this EXISTS query does not return.
            return false;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public boolean existsByPath(final String filePath) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "SELECT EXISTS(SELECT * FROM media_table WHERE path = ?)", 1);
        // As in existsByIdItem, a null path can never match, so it returns false.
        if (filePath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, filePath);
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) != 0;
            }
            return false;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns no classes, so nothing beyond this DAO is listed as required.
     */
    public static List<Class<?>> getRequiredClasses() {
        return Collections.emptyList();
    }
}
