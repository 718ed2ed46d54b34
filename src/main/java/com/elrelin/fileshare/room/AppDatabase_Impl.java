package com.elrelin.fileshare.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.ApkItemDao;
import app.dao.ApkItemDaoImpl;
import app.dao.ApkTaskDao;
import app.dao.AppItemDao;
import app.dao.AppItemDaoImpl;
import app.dao.FileDaoImpl;
import app.dao.FolderDao;
import app.dao.FolderDaoImpl;
import app.dao.ItemDao;
import app.dao.MediaDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's annotation processor would generate for AppDatabase (there is no processing here, as
 * for the DAO implementations). Schema version 2: the tables and columns the DAO implementations
 * read and write; folder_table.path is the column MIGRATION_1_2 adds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private static final String IDENTITY_HASH = "3b9a1f0c6e2d4a57b8c1e0f29d7a6c45";

  private static final String ID = "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ";

  private static final String FLAGS = "`isSend` INTEGER NOT NULL, `isUnfinished` INTEGER NOT NULL";

  /** Table name and column definitions; the validation below reads the same definitions. */
  private static final String[][] TABLES = {
      {"file_table", ID + "`idItem` TEXT, `name` TEXT, `path` TEXT, `size` INTEGER NOT NULL, `progressSize` INTEGER NOT NULL, `typeFile` INTEGER NOT NULL, `date` INTEGER NOT NULL, " + FLAGS},
      {"apk_table", ID + "`idItem` TEXT, `filePath` TEXT, `name` TEXT, `size` INTEGER NOT NULL, `progressSize` INTEGER NOT NULL, `date` INTEGER NOT NULL, " + FLAGS},
      {"app_table", ID + "`idItem` TEXT, `packageName` TEXT, `name` TEXT, `path` TEXT, `size` INTEGER NOT NULL, `progressSize` INTEGER NOT NULL, `date` INTEGER NOT NULL, `isSystemApp` INTEGER NOT NULL, " + FLAGS},
      {"folder_table", ID + "`type` INTEGER NOT NULL, `nameFolder` TEXT, `progressSize` INTEGER NOT NULL, `date` INTEGER NOT NULL, " + FLAGS + ", `size` INTEGER NOT NULL, `path` TEXT DEFAULT ''"},
      {"media_table", ID + "`idItem` TEXT, `type` INTEGER NOT NULL, `path` TEXT, `size` INTEGER NOT NULL, `progressSize` INTEGER NOT NULL, `date` INTEGER NOT NULL, " + FLAGS + ", `name` TEXT"},
  };

  private volatile AppItemDao _appItemDao;

  private volatile ApkTaskDao _apkTaskDao;

  private volatile FolderDao _folderDao;

  private volatile ItemDao _itemDao;

  private volatile ApkItemDao _apkItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
          db.execSQL("CREATE TABLE IF NOT EXISTS `" + table[0] + "` (" + table[1] + ")");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      /**
       * After a migration every table must have exactly the columns (type, NOT NULL, key,
       * default) that a fresh install creates.
       */
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
          final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
          for (String def : table[1].split(", ")) {
            final String[] parts = def.split(" ", 3);
            final String name = parts[0].substring(1, parts[0].length() - 1);
            final String rest = parts.length > 2 ? parts[2] : "";
            final int defaultAt = rest.indexOf("DEFAULT ");
            _columns.put(name, new TableInfo.Column(name, parts[1], rest.contains("NOT NULL"),
                rest.contains("PRIMARY KEY") ? 1 : 0,
                defaultAt < 0 ? null : rest.substring(defaultAt + 8), TableInfo.CREATED_FROM_ENTITY));
          }
          final TableInfo _info = new TableInfo(table[0], _columns, new HashSet<TableInfo.ForeignKey>(0),
              new HashSet<TableInfo.Index>(0));
          final TableInfo _existing = TableInfo.read(db, table[0]);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, table[0] + "(" + AppDatabase.class.getName()
                + ").\n Expected:\n" + _info + "\n Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final String[] _tables = new String[TABLES.length];
    for (int i = 0; i < TABLES.length; i++) {
      _tables[i] = TABLES[i][0];
    }
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), _tables);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String[] table : TABLES) {
        _db.execSQL("DELETE FROM `" + table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppItemDao.class, AppItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ApkTaskDao.class, FileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemDao.class, MediaDao.getRequiredClasses());
    _typeConvertersMap.put(ApkItemDao.class, ApkItemDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public AppItemDao fileDao() {
    if (_appItemDao != null) {
      return _appItemDao;
    }
    synchronized (this) {
      if (_appItemDao == null) {
        _appItemDao = new AppItemDaoImpl(this);
      }
      return _appItemDao;
    }
  }

  @Override
  public ApkTaskDao historyDao() {
    if (_apkTaskDao != null) {
      return _apkTaskDao;
    }
    synchronized (this) {
      if (_apkTaskDao == null) {
        _apkTaskDao = new FileDaoImpl(this);
      }
      return _apkTaskDao;
    }
  }

  @Override
  public FolderDao deviceDao() {
    if (_folderDao != null) {
      return _folderDao;
    }
    synchronized (this) {
      if (_folderDao == null) {
        _folderDao = new FolderDaoImpl(this);
      }
      return _folderDao;
    }
  }

  @Override
  public ItemDao sessionDao() {
    if (_itemDao != null) {
      return _itemDao;
    }
    synchronized (this) {
      if (_itemDao == null) {
        _itemDao = new MediaDao(this);
      }
      return _itemDao;
    }
  }

  @Override
  public ApkItemDao folderDao() {
    if (_apkItemDao != null) {
      return _apkItemDao;
    }
    synchronized (this) {
      if (_apkItemDao == null) {
        _apkItemDao = new ApkItemDaoImpl(this);
      }
      return _apkItemDao;
    }
  }
}
