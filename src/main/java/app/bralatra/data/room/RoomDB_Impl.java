/*
 * Implements the Room database for six tables (Alarm, AlarmHistory, AlarmSettings, Membership,
 * Profile, ScheduledAlarm). It defines their SQL schema, checks an existing file against that
 * schema, and hands out one DAO object per table family. Room calls createOpenHelper to get the
 * SQLite helper. The RoomOpenHelper delegate built there runs createAllTables on a new file,
 * dropAllTables on a destructive migration, onValidateSchema after creating or migrating, and
 * onOpen each time the file opens. The CREATE statements, the expected TableInfo sets and the
 * invalidation tracker's table list all describe the same six tables and must change together.
 * Each DAO getter builds its instance on first call and caches it in a volatile field shared by
 * all threads.
 */
package app.bralatra.data.room;

import alarm.AlarmDao;
import alarm.AlarmDaoImpl;
import alarmhistory.coroutines.AlarmHistoryDao;
import alarmhistory.coroutines.AlarmHistoryDaoImpl;
import alarm.settings.AlarmSettingsDaoImpl;
import alarm.settings.SettingsDao;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import membership.MembershipDao;
import membership.MembershipDaoImpl;
import profile.ProfileDao;
import profile.ProfileDaoImpl;
import app.bralatra.scheduledalarm.ScheduledAlarmDao;
import app.bralatra.scheduledalarm.ScheduledAlarmDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends RoomDB with the schema, validation, invalidation and DAO wiring. The base class supplies
 * mDatabase, mCallbacks and the transaction methods used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  // Each DAO field starts null and is filled at most once per database instance by its getter. The
  // fields are volatile, so a thread that reads a non-null value without locking also sees the
  // fully constructed DAO.
  private volatile AlarmDao _alarmDao;

  private volatile AlarmHistoryDao _alarmHistoryDao;

  // Typed as the SettingsDao interface, but alarmSettingsDao() fills it with an
  // AlarmSettingsDaoImpl.
  private volatile SettingsDao _alarmSettingsDao;

  private volatile MembershipDao _membershipDao;

  private volatile ProfileDao _profileDao;

  private volatile ScheduledAlarmDao _scheduledAlarmDao;

  // Wraps the schema delegate in a RoomOpenHelper and asks the configured factory for a
  // SupportSQLiteOpenHelper whose callback is that RoomOpenHelper. As a result, every create,
  // upgrade and open of the file is routed through the delegate methods below.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 4 is given to the delegate, and RoomOpenHelper compares it with the version
    // stored in the file to choose between creating, migrating or just opening. The first hash
    // string passed after the delegate must equal the identity_hash written in createAllTables.
    // Otherwise an existing file is rejected on open.
    final RoomOpenHelper rdb = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs only for a brand-new file. Each table's column types, NOT NULL flags, primary key and
      // indices must match the TableInfo built for it in onValidateSchema, because validation runs
      // right after creation and fails on any difference.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Alarm is keyed by alarmid alone. The nullable columns here (memberguids, editor,
        // modifier and every column from afterlife onward) are exactly the ones given notNull
        // false in the expected column map.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`alarmid` TEXT NOT NULL, `ownerduid` TEXT NOT NULL, `version` INTEGER NOT NULL, `time` INTEGER NOT NULL, `title` TEXT NOT NULL, `repeattype` TEXT NOT NULL, `repeatvalue` TEXT NOT NULL, `filterdate` TEXT NOT NULL, `filterday` TEXT NOT NULL, `typeidx` INTEGER NOT NULL, `memberpuids` TEXT NOT NULL, `memberguids` TEXT, `mpsize` INTEGER NOT NULL, `mgsize` INTEGER NOT NULL, `responses` TEXT NOT NULL, `presets` TEXT NOT NULL, `connectcodes` TEXT NOT NULL, `editor` TEXT, `modifier` TEXT, `afterlife` TEXT, `answers` TEXT, `servertime` INTEGER, `nofs` INTEGER, `lmg` TEXT, `lmp` TEXT, `la` INTEGER, `llc` INTEGER, `lost` INTEGER, `lha` INTEGER, PRIMARY KEY(`alarmid`))");
        // Each of these eleven CREATE INDEX statements has a matching TableInfo.Index in
        // onValidateSchema with the same name, column list and uniqueness. Adding one here without
        // the other fails validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_la` ON `Alarm` (`la`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_typeidx` ON `Alarm` (`typeidx`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_nofs` ON `Alarm` (`nofs`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_servertime` ON `Alarm` (`servertime`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_typeidx_alarmid` ON `Alarm` (`typeidx`, `alarmid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_memberguids` ON `Alarm` (`memberguids`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_memberguids_alarmid` ON `Alarm` (`memberguids`, `alarmid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_typeidx_memberguids_alarmid` ON `Alarm` (`typeidx`, `memberguids`, `alarmid`)");
        // SQLite can use a composite index only for a leftmost prefix of its columns. This index
        // therefore serves lookups on ownerduid, or on ownerduid plus typeidx, but not on typeidx
        // alone. Reordering its columns changes which lookups it serves and also breaks
        // validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_ownerduid_typeidx_memberguids_alarmid` ON `Alarm` (`ownerduid`, `typeidx`, `memberguids`, `alarmid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_ownerduid_typeidx` ON `Alarm` (`ownerduid`, `typeidx`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Alarm_ownerduid_memberguids` ON `Alarm` (`ownerduid`, `memberguids`)");
        // The composite key allows many AlarmHistory rows per alarmid, but at most one per
        // occurred value. For example, rows (A, 100) and (A, 200) can coexist, while a second (A,
        // 100) violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmHistory` (`alarmid` TEXT NOT NULL, `occurred` INTEGER NOT NULL, `title` TEXT NOT NULL, `puids` TEXT NOT NULL, `history` TEXT, `dldnames` TEXT, `answers` TEXT, `servertime` INTEGER, `nofs` INTEGER, PRIMARY KEY(`alarmid`, `occurred`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_AlarmHistory_alarmid_occurred` ON `AlarmHistory` (`alarmid`, `occurred`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_AlarmHistory_servertime` ON `AlarmHistory` (`servertime`)");
        // Keyed by refid plus level, so one refid holds at most one settings row per level value.
        // Every column outside the key is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmSettings` (`refid` TEXT NOT NULL, `level` INTEGER NOT NULL, `active` INTEGER, `hiddenarch` INTEGER, `servertime` INTEGER, `nofs` INTEGER, `asp_rt` TEXT, `asp_ass` INTEGER, `asp_smc` INTEGER, `asp_sc` INTEGER, `asp_v` INTEGER, `asp_ret` TEXT, `asp_rev` INTEGER, `asp_it` TEXT, `asp_iv` INTEGER, `asp_id` INTEGER, `asp_scr` TEXT, `asp_ed` TEXT, `asp_afl` TEXT, PRIMARY KEY(`refid`, `level`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_AlarmSettings_level` ON `AlarmSettings` (`level`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_AlarmSettings_refid_level` ON `AlarmSettings` (`refid`, `level`)");
        // `group` is backquoted because GROUP is an SQL keyword, and any hand-written query on
        // Membership or Profile must quote it the same way. Membership rows are keyed by the
        // (duid, puid) pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Membership` (`duid` TEXT NOT NULL, `puid` TEXT NOT NULL, `group` INTEGER NOT NULL, `servertime` INTEGER, PRIMARY KEY(`duid`, `puid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Membership_puid` ON `Membership` (`puid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Membership_servertime` ON `Membership` (`servertime`)");
        // avatar is the only BLOB column in the schema. avatarsize is declared NOT NULL while
        // avatar itself may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`puid` TEXT NOT NULL, `name` TEXT, `avatar` BLOB, `avatarsize` INTEGER NOT NULL, `groupconnectcode` TEXT, `group` INTEGER NOT NULL, `members` TEXT, `servertime` INTEGER, `nofs` INTEGER, PRIMARY KEY(`puid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Profile_puid` ON `Profile` (`puid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Profile_group` ON `Profile` (`group`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Profile_servertime` ON `Profile` (`servertime`)");
        // The primary key spans aid, csm and sty. sch is not part of it but has its own unique
        // index, so two rows with different keys still cannot share an sch value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ScheduledAlarm` (`sch` INTEGER NOT NULL, `aid` TEXT NOT NULL, `osm` INTEGER NOT NULL, `csm` INTEGER NOT NULL, `aty` INTEGER NOT NULL, `sty` INTEGER NOT NULL, `snc` INTEGER NOT NULL, `prsaid` INTEGER, PRIMARY KEY(`aid`, `csm`, `sty`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ScheduledAlarm_sch` ON `ScheduledAlarm` (`sch`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScheduledAlarm_aid` ON `ScheduledAlarm` (`aid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScheduledAlarm_snc` ON `ScheduledAlarm` (`snc`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScheduledAlarm_aid_snc` ON `ScheduledAlarm` (`aid`, `snc`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScheduledAlarm_csm_snc` ON `ScheduledAlarm` (`csm`, `snc`)");
        // room_master_table holds a single row whose identity_hash RoomOpenHelper checks on each
        // later open. INSERT OR REPLACE lets this run again without failing on the existing row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef175a978b7dae0cea95f6a6aec81427')");
      }

      // Used when a destructive migration replaces the schema. It drops the six data tables but
      // leaves room_master_table in place, then notifies each registered callback. RoomOpenHelper
      // then runs createAllTables to rebuild the empty tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Alarm`");
        db.execSQL("DROP TABLE IF EXISTS `AlarmHistory`");
        db.execSQL("DROP TABLE IF EXISTS `AlarmSettings`");
        db.execSQL("DROP TABLE IF EXISTS `Membership`");
        db.execSQL("DROP TABLE IF EXISTS `Profile`");
        db.execSQL("DROP TABLE IF EXISTS `ScheduledAlarm`");
        // mCallbacks is null when no RoomDatabase.Callback was added to the builder, so the null
        // check avoids a NullPointerException in that case.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables and schema validation on a new file, so registered callbacks
      // see the complete schema. It does not run for a file that is only opened or migrated.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Stores the open handle in the inherited mDatabase first. It then starts the invalidation
      // tracker on that handle, so that observers of the six tables already work when a callback's
      // onOpen reads or writes.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any Migration is applied and removes the triggers Room uses to keep FTS
      // content tables in sync. None of the six tables declared here is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after migrations; onValidateSchema is what checks their outcome.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table and compares it with TableInfo.read from the
      // file, one table at a time in a fixed order. It returns at the first mismatch, with both
      // descriptions in the message, and returns a valid result only when all six match. A
      // Migration that leaves a column type, nullability, key position or index different from
      // these maps fails here.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 29 equals the number of Alarm columns. In each Column, the boolean is notNull
        // and the integer is the column's 1-based position in the primary key, or 0 when the
        // column is not part of the key. The null is the default value, which no column here
        // declares.
        final HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap<String, TableInfo.Column>(29);
        _columnsAlarm.put("alarmid", new TableInfo.Column("alarmid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("ownerduid", new TableInfo.Column("ownerduid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("repeattype", new TableInfo.Column("repeattype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("repeatvalue", new TableInfo.Column("repeatvalue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("filterdate", new TableInfo.Column("filterdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("filterday", new TableInfo.Column("filterday", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("typeidx", new TableInfo.Column("typeidx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("memberpuids", new TableInfo.Column("memberpuids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("memberguids", new TableInfo.Column("memberguids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("mpsize", new TableInfo.Column("mpsize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("mgsize", new TableInfo.Column("mgsize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("responses", new TableInfo.Column("responses", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("presets", new TableInfo.Column("presets", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("connectcodes", new TableInfo.Column("connectcodes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("editor", new TableInfo.Column("editor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("modifier", new TableInfo.Column("modifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("afterlife", new TableInfo.Column("afterlife", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("answers", new TableInfo.Column("answers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("servertime", new TableInfo.Column("servertime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("nofs", new TableInfo.Column("nofs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("lmg", new TableInfo.Column("lmg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("lmp", new TableInfo.Column("lmp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("la", new TableInfo.Column("la", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("llc", new TableInfo.Column("llc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("lost", new TableInfo.Column("lost", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarm.put("lha", new TableInfo.Column("lha", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table declares foreign keys, so each foreign-key set is empty. An existing table that
        // carries a foreign key would therefore fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet<TableInfo.ForeignKey>(0);
        // Each Index gives a name, a unique flag, its columns and one sort order per column.
        // TableInfo compares indices by these values, so a renamed index or one with reordered
        // columns counts as a mismatch.
        final HashSet<TableInfo.Index> _indicesAlarm = new HashSet<TableInfo.Index>(11);
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_la", false, Arrays.asList("la"), Arrays.asList("ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_typeidx", false, Arrays.asList("typeidx"), Arrays.asList("ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_nofs", false, Arrays.asList("nofs"), Arrays.asList("ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_servertime", false, Arrays.asList("servertime"), Arrays.asList("ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_typeidx_alarmid", false, Arrays.asList("typeidx", "alarmid"), Arrays.asList("ASC", "ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_memberguids", false, Arrays.asList("memberguids"), Arrays.asList("ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_memberguids_alarmid", false, Arrays.asList("memberguids", "alarmid"), Arrays.asList("ASC", "ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_typeidx_memberguids_alarmid", false, Arrays.asList("typeidx", "memberguids", "alarmid"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_ownerduid_typeidx_memberguids_alarmid", false, Arrays.asList("ownerduid", "typeidx", "memberguids", "alarmid"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_ownerduid_typeidx", false, Arrays.asList("ownerduid", "typeidx"), Arrays.asList("ASC", "ASC")));
        _indicesAlarm.add(new TableInfo.Index("index_Alarm_ownerduid_memberguids", false, Arrays.asList("ownerduid", "memberguids"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoAlarm = new TableInfo("Alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
        final TableInfo _existingAlarm = TableInfo.read(db, "Alarm");
        if (!_infoAlarm.equals(_existingAlarm)) {
          return new RoomOpenHelper.ValidationResult(false, "Alarm(app.bralatra.data.room.alarm.Alarm).\n"
                  + " Expected:\n" + _infoAlarm + "\n"
                  + " Found:\n" + _existingAlarm);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarmHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsAlarmHistory.put("alarmid", new TableInfo.Column("alarmid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // occurred has key position 2 because it is the second column in PRIMARY KEY(alarmid,
        // occurred). Swapping the two positions would fail validation against the table created
        // above.
        _columnsAlarmHistory.put("occurred", new TableInfo.Column("occurred", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmHistory.put("puids", new TableInfo.Column("puids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmHistory.put("history", new TableInfo.Column("history", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmHistory.put("dldnames", new TableInfo.Column("dldnames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmHistory.put("answers", new TableInfo.Column("answers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmHistory.put("servertime", new TableInfo.Column("servertime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmHistory.put("nofs", new TableInfo.Column("nofs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmHistory = new HashSet<TableInfo.Index>(2);
        _indicesAlarmHistory.add(new TableInfo.Index("index_AlarmHistory_alarmid_occurred", false, Arrays.asList("alarmid", "occurred"), Arrays.asList("ASC", "ASC")));
        _indicesAlarmHistory.add(new TableInfo.Index("index_AlarmHistory_servertime", false, Arrays.asList("servertime"), Arrays.asList("ASC")));
        final TableInfo _infoAlarmHistory = new TableInfo("AlarmHistory", _columnsAlarmHistory, _foreignKeysAlarmHistory, _indicesAlarmHistory);
        final TableInfo _existingAlarmHistory = TableInfo.read(db, "AlarmHistory");
        if (!_infoAlarmHistory.equals(_existingAlarmHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmHistory(app.bralatra.data.room.alarmhistory.AlarmHistory).\n"
                  + " Expected:\n" + _infoAlarmHistory + "\n"
                  + " Found:\n" + _existingAlarmHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarmSettings = new HashMap<String, TableInfo.Column>(19);
        _columnsAlarmSettings.put("refid", new TableInfo.Column("refid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("level", new TableInfo.Column("level", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("hiddenarch", new TableInfo.Column("hiddenarch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("servertime", new TableInfo.Column("servertime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("nofs", new TableInfo.Column("nofs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_rt", new TableInfo.Column("asp_rt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_ass", new TableInfo.Column("asp_ass", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_smc", new TableInfo.Column("asp_smc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_sc", new TableInfo.Column("asp_sc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_v", new TableInfo.Column("asp_v", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_ret", new TableInfo.Column("asp_ret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_rev", new TableInfo.Column("asp_rev", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_it", new TableInfo.Column("asp_it", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_iv", new TableInfo.Column("asp_iv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_id", new TableInfo.Column("asp_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_scr", new TableInfo.Column("asp_scr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_ed", new TableInfo.Column("asp_ed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmSettings.put("asp_afl", new TableInfo.Column("asp_afl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmSettings = new HashSet<TableInfo.Index>(2);
        _indicesAlarmSettings.add(new TableInfo.Index("index_AlarmSettings_level", false, Arrays.asList("level"), Arrays.asList("ASC")));
        _indicesAlarmSettings.add(new TableInfo.Index("index_AlarmSettings_refid_level", false, Arrays.asList("refid", "level"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoAlarmSettings = new TableInfo("AlarmSettings", _columnsAlarmSettings, _foreignKeysAlarmSettings, _indicesAlarmSettings);
        final TableInfo _existingAlarmSettings = TableInfo.read(db, "AlarmSettings");
        if (!_infoAlarmSettings.equals(_existingAlarmSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmSettings(app.bralatra.data.room.alarmsettings.AlarmSettings).\n"
                  + " Expected:\n" + _infoAlarmSettings + "\n"
                  + " Found:\n" + _existingAlarmSettings);
        }
        // Capacity 4 matches the four Membership columns. duid and puid take key positions 1 and 2
        // in the same order as the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMembership = new HashMap<String, TableInfo.Column>(4);
        _columnsMembership.put("duid", new TableInfo.Column("duid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembership.put("puid", new TableInfo.Column("puid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembership.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMembership.put("servertime", new TableInfo.Column("servertime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMembership = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMembership = new HashSet<TableInfo.Index>(2);
        _indicesMembership.add(new TableInfo.Index("index_Membership_puid", false, Arrays.asList("puid"), Arrays.asList("ASC")));
        _indicesMembership.add(new TableInfo.Index("index_Membership_servertime", false, Arrays.asList("servertime"), Arrays.asList("ASC")));
        final TableInfo _infoMembership = new TableInfo("Membership", _columnsMembership, _foreignKeysMembership, _indicesMembership);
        final TableInfo _existingMembership = TableInfo.read(db, "Membership");
        if (!_infoMembership.equals(_existingMembership)) {
          return new RoomOpenHelper.ValidationResult(false, "Membership(app.bralatra.data.room.membership.Membership).\n"
                  + " Expected:\n" + _infoMembership + "\n"
                  + " Found:\n" + _existingMembership);
        }
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(9);
        _columnsProfile.put("puid", new TableInfo.Column("puid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("avatar", new TableInfo.Column("avatar", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("avatarsize", new TableInfo.Column("avatarsize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("groupconnectcode", new TableInfo.Column("groupconnectcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("members", new TableInfo.Column("members", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("servertime", new TableInfo.Column("servertime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("nofs", new TableInfo.Column("nofs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(3);
        _indicesProfile.add(new TableInfo.Index("index_Profile_puid", false, Arrays.asList("puid"), Arrays.asList("ASC")));
        _indicesProfile.add(new TableInfo.Index("index_Profile_group", false, Arrays.asList("group"), Arrays.asList("ASC")));
        _indicesProfile.add(new TableInfo.Index("index_Profile_servertime", false, Arrays.asList("servertime"), Arrays.asList("ASC")));
        final TableInfo _infoProfile = new TableInfo("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(db, "Profile");
        if (!_infoProfile.equals(_existingProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "Profile(app.bralatra.data.room.profile.Profile).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        final HashMap<String, TableInfo.Column> _columnsScheduledAlarm = new HashMap<String, TableInfo.Column>(8);
        // sch has key position 0 even though it is NOT NULL and uniquely indexed. The key columns
        // aid, csm and sty take positions 1, 2 and 3, matching PRIMARY KEY(aid, csm, sty).
        _columnsScheduledAlarm.put("sch", new TableInfo.Column("sch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledAlarm.put("aid", new TableInfo.Column("aid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledAlarm.put("osm", new TableInfo.Column("osm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledAlarm.put("csm", new TableInfo.Column("csm", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledAlarm.put("aty", new TableInfo.Column("aty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledAlarm.put("sty", new TableInfo.Column("sty", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledAlarm.put("snc", new TableInfo.Column("snc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledAlarm.put("prsaid", new TableInfo.Column("prsaid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduledAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduledAlarm = new HashSet<TableInfo.Index>(5);
        // The only unique index in the schema. Its true flag must match the UNIQUE keyword in the
        // CREATE statement, or the comparison fails.
        _indicesScheduledAlarm.add(new TableInfo.Index("index_ScheduledAlarm_sch", true, Arrays.asList("sch"), Arrays.asList("ASC")));
        _indicesScheduledAlarm.add(new TableInfo.Index("index_ScheduledAlarm_aid", false, Arrays.asList("aid"), Arrays.asList("ASC")));
        _indicesScheduledAlarm.add(new TableInfo.Index("index_ScheduledAlarm_snc", false, Arrays.asList("snc"), Arrays.asList("ASC")));
        _indicesScheduledAlarm.add(new TableInfo.Index("index_ScheduledAlarm_aid_snc", false, Arrays.asList("aid", "snc"), Arrays.asList("ASC", "ASC")));
        _indicesScheduledAlarm.add(new TableInfo.Index("index_ScheduledAlarm_csm_snc", false, Arrays.asList("csm", "snc"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoScheduledAlarm = new TableInfo("ScheduledAlarm", _columnsScheduledAlarm, _foreignKeysScheduledAlarm, _indicesScheduledAlarm);
        final TableInfo _existingScheduledAlarm = TableInfo.read(db, "ScheduledAlarm");
        if (!_infoScheduledAlarm.equals(_existingScheduledAlarm)) {
          return new RoomOpenHelper.ValidationResult(false, "ScheduledAlarm(app.bralatra.data.room.scheduledalarm.ScheduledAlarm).\n"
                  + " Expected:\n" + _infoScheduledAlarm + "\n"
                  + " Found:\n" + _existingScheduledAlarm);
        }
        // Reached only when all six tables match their expected descriptions. The null message
        // means there is nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ef175a978b7dae0cea95f6a6aec81427", "a0a5f9f9503be4ea944e3b70aae78598");
    // The helper takes the database file name from the configuration, where a null name gives an
    // in-memory database, and uses rdb as its callback. The factory in the configuration decides
    // which SQLite implementation backs it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(rdb)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the six tables whose changes notify observers of query results. A table added to the
  // schema but not to this list would never signal changes. Both maps are empty because there are
  // no FTS shadow tables and no database views.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Alarm","AlarmHistory","AlarmSettings","Membership","Profile","ScheduledAlarm");
  }

  // Deletes every row from the six tables in one transaction, keeping the schema and
  // room_master_table. It then checkpoints the write-ahead log and vacuums to shrink the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and VACUUM block until done.
    super.assertNotMainThread();
    // Getting the writable database first creates or migrates the file if that has not happened
    // yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any delete throws, setTransactionSuccessful is never reached, so endTransaction in the
      // finally block rolls back all six deletes together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Alarm`");
      _db.execSQL("DELETE FROM `AlarmHistory`");
      _db.execSQL("DELETE FROM `AlarmSettings`");
      _db.execSQL("DELETE FROM `Membership`");
      _db.execSQL("DELETE FROM `Profile`");
      _db.execSQL("DELETE FROM `ScheduledAlarm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies the write-ahead log back into the main file, so the following
      // VACUUM works on current contents. The returned cursor is closed at once because only the
      // side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller had an outer transaction open,
      // the step is skipped and the freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // There are no auto-migrations. Moving between versions relies on Migration objects or
  // destructive fallback configured on the builder.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Empty because no auto-migration needs a spec class.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation reports. This lets the
  // base class check that every converter the DAOs need was supplied to the builder.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlarmDao.class, AlarmDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AlarmHistoryDao.class, AlarmHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SettingsDao.class, AlarmSettingsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MembershipDao.class, MembershipDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProfileDao.class, ProfileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ScheduledAlarmDao.class, ScheduledAlarmDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The unlocked read returns the cached DAO once it exists. After a
  // null read, the second check under the lock stops two racing threads from both building an
  // AlarmDaoImpl, so every caller gets the same instance for this database.
  @Override
  public AlarmDao alarmDao() {
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      // Locks on the database object itself, which all six getters share, so creating one DAO
      // briefly blocks the first creation of any other.
      synchronized(this) {
        if(_alarmDao == null) {
          // The DAO receives this database and runs its queries through it, so it lives exactly as
          // long as this instance.
          _alarmDao = new AlarmDaoImpl(this);
        }
        return _alarmDao;
      }
    }
  }

  // Same lazy, locked creation as alarmDao, caching one AlarmHistoryDaoImpl.
  @Override
  public AlarmHistoryDao alarmHistoryDao() {
    if (_alarmHistoryDao != null) {
      return _alarmHistoryDao;
    } else {
      synchronized(this) {
        if(_alarmHistoryDao == null) {
          _alarmHistoryDao = new AlarmHistoryDaoImpl(this);
        }
        return _alarmHistoryDao;
      }
    }
  }

  // Same lazy creation; the SettingsDao interface is backed by an AlarmSettingsDaoImpl.
  @Override
  public SettingsDao alarmSettingsDao() {
    if (_alarmSettingsDao != null) {
      return _alarmSettingsDao;
    } else {
      synchronized(this) {
        if(_alarmSettingsDao == null) {
          _alarmSettingsDao = new AlarmSettingsDaoImpl(this);
        }
        return _alarmSettingsDao;
      }
    }
  }

  // Same lazy creation, caching one MembershipDaoImpl for this database.
  @Override
  public MembershipDao membershipDao() {
    if (_membershipDao != null) {
      return _membershipDao;
    } else {
      synchronized(this) {
        if(_membershipDao == null) {
          _membershipDao = new MembershipDaoImpl(this);
        }
        return _membershipDao;
      }
    }
  }

  // Same lazy creation, caching one ProfileDaoImpl for this database.
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDaoImpl(this);
        }
        return _profileDao;
      }
    }
  }

  // Same lazy creation, caching one ScheduledAlarmDaoImpl for this database.
  @Override
  public ScheduledAlarmDao scheduledAlarmDao() {
    if (_scheduledAlarmDao != null) {
      return _scheduledAlarmDao;
    } else {
      synchronized(this) {
        if(_scheduledAlarmDao == null) {
          _scheduledAlarmDao = new ScheduledAlarmDaoImpl(this);
        }
        return _scheduledAlarmDao;
      }
    }
  }
}
