/*
 * Stores and loads AlarmSettings rows in the AlarmSettings table of a Room database, turning each
 * entity into one flat row and back. The constructor builds three reusable write objects: an
 * INSERT OR REPLACE adapter that binds 19 columns, and two shared DELETE statements, one keyed by
 * level alone and one by refid and level. The list deletes build their SQL on each call instead.
 * Each overridden DAO method hands a Callable to CoroutinesRoom.execute: writes pass true and wrap
 * their statement in begin, setTransactionSuccessful and end, while reads pass false. Reads map
 * columns back into objects, rebuilding the nested AlarmSettingParams from the thirteen asp_
 * columns and converting level and servertime through the two converter fields.
 */
package alarm.settings;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.alarms.converters.SettingsLevelConverter;
import app.alarms.converters.TimestampConverter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set during construction. Per-call values such as bound arguments,
 * cursors and results live only inside each Callable, so the statements built in the constructor
 * are the only objects that calls share. Each of those is acquired and released around a single
 * use.
 */
public final class AlarmSettingsDaoImpl implements SettingsDao {
    /**
     * Maps AlarmLevel to the number stored in the level column and back again. It is used for
     * every level bind, in the insert, in the three delete forms and in the read filters, and for
     * reading the level of each loaded row. A change to its mapping therefore changes which stored
     * rows every level filter matches.
     */
    private final SettingsLevelConverter __settingsLevelConverter = new SettingsLevelConverter();

    /**
     * Converts servertime to a nullable Long for column 5 on insert. On read it turns the stored
     * Long back into a Timestamp, and that Long is null when the column is NULL. Whatever it
     * returns for a null input decides how a missing servertime round-trips.
     */
    private final TimestampConverter __timestampConverter = new TimestampConverter();

    /**
     * Every statement is compiled against this database, and every transaction and query runs on
     * it.
     */
    private final RoomDatabase __db;

    /**
     * Binds one AlarmSettings into the 19 placeholders of the INSERT OR REPLACE below. Only
     * insertOrUpdate uses it.
     */
    private final EntityInsertionAdapter<AlarmSettings> __insertionAdapterOfAlarmSettings;

    /**
     * Shared DELETE filtered on level only. Only the single-argument delete uses it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Shared DELETE filtered on refid and level together. Only the two-argument delete uses it;
     * the _1 suffix is all that tells its name apart from the level-only statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete_1;

    /**
     * Only creates the statement objects; no SQL runs here. The text each one returns from
     * createQuery is turned into a SQLite statement later, when the statement is acquired or an
     * insert runs.
     */
    public AlarmSettingsDaoImpl(final RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfAlarmSettings = new EntityInsertionAdapter<AlarmSettings>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes used below. refid is 1, level 2,
                // active 3, hiddenarch 4, servertime 5 and nofs 6, and the thirteen asp_ columns
                // take 7 to 19, from asp_rt through asp_afl. OR REPLACE means an insert that
                // collides on a primary or unique key removes the old row first, which is what
                // lets insertOrUpdate act as an upsert.
                return "INSERT OR REPLACE INTO `AlarmSettings` (`refid`,`level`,`active`,`hiddenarch`,`servertime`,`nofs`,`asp_rt`,`asp_ass`,`asp_smc`,`asp_sc`,`asp_v`,`asp_ret`,`asp_rev`,`asp_it`,`asp_iv`,`asp_id`,`asp_scr`,`asp_ed`,`asp_afl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final AlarmSettings entity) {
                // Nullable fields are checked first and bound with bindNull, because bindString
                // and bindLong take a concrete value. A null refid is therefore stored as SQL
                // NULL.
                if (entity.getRefid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getRefid());
                }
                // Level has no null branch: the converter's result is bound directly as a long.
                // Every inserted row therefore gets a value in the level column, and the read side
                // relies on that when it uses getInt.
                statement.bindLong(2, __settingsLevelConverter.fromSettingsLevel(entity.getLevel()));
                if (entity.getActive() == null) {
                    statement.bindNull(3);
                } else {
                    // active is a nullable Integer stored as the number itself, not reduced to a 0
                    // or 1 flag.
                    statement.bindLong(3, entity.getActive());
                }
                // Boolean fields are stored as 1 or 0, and null stays NULL. For example,
                // hiddenarch true binds 1 and false binds 0. The read side turns any nonzero value
                // back into true.
                final Integer _tmp;
                if (entity.getHiddenarch() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getHiddenarch() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                // The Long returned by the converter, not the Timestamp itself, decides whether
                // column 5 gets NULL or a number.
                final Long _tmp_1 = __timestampConverter.fromTimestamp(entity.getServertime());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_1);
                }
                // nofs uses the same 1 or 0 encoding as the other booleans.
                // getAlarmSettingsForUpload filters on nofs = 1, so only a row saved with nofs
                // true is selected there.
                final Integer _tmp_2;
                if (entity.getNofs() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getNofs() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2);
                }
                // The nested params object is flattened into columns 7 to 19. It is read into a
                // local once so that every getter below runs against the same object.
                final AlarmSettingParams _tmpAspdb = entity.getAspdb();
                // Whichever branch runs, all 13 indexes from 7 to 19 receive a value, so every
                // placeholder of the shared insert statement is set for this entity.
                if (_tmpAspdb != null) {
                    // String fields such as ringtone go to their column as text, or as NULL when
                    // absent.
                    if (_tmpAspdb.getRingtone() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, _tmpAspdb.getRingtone());
                    }
                    // The counts and seconds fields are nullable Integers widened to long for
                    // bindLong; null stays NULL.
                    if (_tmpAspdb.getAutosnoozesec() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindLong(8, _tmpAspdb.getAutosnoozesec());
                    }
                    if (_tmpAspdb.getSnoozemaxcount() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindLong(9, _tmpAspdb.getSnoozemaxcount());
                    }
                    if (_tmpAspdb.getSnoozesec() == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindLong(10, _tmpAspdb.getSnoozesec());
                    }
                    // vibrate follows the same 1, 0 or NULL encoding used for hiddenarch.
                    final Integer _tmp_3;
                    if (_tmpAspdb.getVibrate() == null) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _tmpAspdb.getVibrate() ? 1 : 0;
                    }
                    if (_tmp_3 == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindLong(11, _tmp_3);
                    }
                    // rescuetone, insttone, screen, editor and afterlife are bound as text in the
                    // same way as ringtone.
                    if (_tmpAspdb.getRescuetone() == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, _tmpAspdb.getRescuetone());
                    }
                    final Integer _tmp_4;
                    // rescuevibr, instvibr and instdenied are booleans encoded as 1, 0 or NULL.
                    if (_tmpAspdb.getRescuevibr() == null) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _tmpAspdb.getRescuevibr() ? 1 : 0;
                    }
                    if (_tmp_4 == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindLong(13, _tmp_4);
                    }
                    if (_tmpAspdb.getInsttone() == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindString(14, _tmpAspdb.getInsttone());
                    }
                    final Integer _tmp_5;
                    if (_tmpAspdb.getInstvibr() == null) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _tmpAspdb.getInstvibr() ? 1 : 0;
                    }
                    if (_tmp_5 == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindLong(15, _tmp_5);
                    }
                    final Integer _tmp_6;
                    if (_tmpAspdb.getInstdenied() == null) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _tmpAspdb.getInstdenied() ? 1 : 0;
                    }
                    if (_tmp_6 == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindLong(16, _tmp_6);
                    }
                    if (_tmpAspdb.getScreen() == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, _tmpAspdb.getScreen());
                    }
                    if (_tmpAspdb.getEditor() == null) {
                        statement.bindNull(18);
                    } else {
                        statement.bindString(18, _tmpAspdb.getEditor());
                    }
                    if (_tmpAspdb.getAfterlife() == null) {
                        statement.bindNull(19);
                    } else {
                        statement.bindString(19, _tmpAspdb.getAfterlife());
                    }
                } else {
                    // A null params object writes NULL to all 13 columns, and the read side's
                    // all-NULL check turns that back into null params. The same check also means a
                    // params object whose thirteen fields are all null is read back as null, not
                    // as an object with empty fields.
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                    statement.bindNull(12);
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                    statement.bindNull(19);
                }
            }
        };
        // SQL for the level-only delete. Its single placeholder is filled with the converted level
        // on each call.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AlarmSettings WHERE level = (?)";
                return _query;
            }
        };
        // SQL for the refid-and-level delete, with refid at index 1 and level at index 2.
        this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AlarmSettings WHERE refid = (?) AND level = (?)";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, so Room is asked to supply no type converters from outside. Both
     * converters used here are created directly as fields.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes the row matching both refid and level and resumes with Unit, not a row count. A null
     * refid is bound as NULL, and because refid = NULL is never true in SQL, such a call deletes
     * nothing. The Object return and trailing Continuation follow the Kotlin suspend convention:
     * the caller receives either the value or the suspension marker.
     */
    @Override
    public Object delete(final String refid, final AlarmSettings.AlarmLevel level,
            final Continuation<? super Unit> continuation) {
        // The true flag tells CoroutinesRoom that this Callable is a write needing a transaction.
        // Arguments are bound inside call, so they are applied when the write actually runs.
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Takes the shared statement for this delete. The finally block releases it, so
                // the next acquire can reuse it whether the delete succeeds or throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
                int _argIndex = 1;
                if (refid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, refid);
                }
                // Level always goes in the second placeholder, after refid, matching the order in
                // the SQL.
                _argIndex = 2;
                _stmt.bindLong(_argIndex, __settingsLevelConverter.fromSettingsLevel(level));
                // Binding happens before the transaction opens. If executeUpdateDelete throws,
                // setTransactionSuccessful is skipped, and endTransaction then rolls the delete
                // back.
                __db.beginTransaction();
                try {
                    // The number of deleted rows is discarded here; this form only reports
                    // completion.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is closed before the statement is released, on the success
                    // path and the exception path alike.
                    __db.endTransaction();
                    __preparedStmtOfDelete_1.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row of the given level, whatever its refid, and resumes with Unit. The row
     * count is discarded.
     */
    @Override
    public Object delete(final AlarmSettings.AlarmLevel level,
            final Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Reuses the shared level-only statement, which has one placeholder.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
                int _argIndex = 1;
                // The converted level fills placeholder 1.
                _stmt.bindLong(_argIndex, __settingsLevelConverter.fromSettingsLevel(level));
                // Runs inside its own transaction, with the same rollback behaviour on exception
                // as the refid-and-level delete.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after endTransaction, so the shared statement is returned on every
                    // path.
                    __preparedStmtOfDelete.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes rows of the given level whose refid is in the list and resumes with the number of
     * rows removed. For example, three refids and one level produce DELETE FROM AlarmSettings
     * WHERE refid IN (?,?,?) AND level = (?). The refids take indexes 1 to 3 and the level takes
     * index 4.
     */
    @Override
    public Object deleteIn(final List<String> refidIn,
            final AlarmSettings.AlarmLevel level, final Continuation<? super Integer> continuation) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The SQL is built on each call because the number of placeholders depends on the
                // list size. A shared statement with fixed text cannot serve this query.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM AlarmSettings WHERE refid IN (");
                final int _inputSize = refidIn.size();
                // one "?" placeholder per refid
                androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                // The level clause comes after the IN list, so the level's placeholder always
                // follows every refid placeholder.
                _stringBuilder.append(") AND level = (");
                _stringBuilder.append("?");
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // A new SQLite statement is made from this call's SQL text and used only by this
                // call.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // Refids are bound in list order starting at index 1. A null entry is bound as
                // NULL and matches no row, because refid = NULL is never true, while the other
                // entries still match. A duplicate refid only repeats a placeholder, so its row is
                // still deleted once.
                for (String _item : refidIn) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // The level index is one past the last refid. With an empty list, _inputSize is 0
                // and the level binds at index 1.
                _argIndex = _inputSize + 1;
                _stmt.bindLong(_argIndex, __settingsLevelConverter.fromSettingsLevel(level));
                // The delete runs inside a transaction, so a failure in executeUpdateDelete skips
                // setTransactionSuccessful and leaves the table unchanged.
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows it deleted. That int is boxed
                    // into the Integer the coroutine resumes with.
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes rows of the given level whose refid is not in the list and resumes with the number
     * of rows removed. Rows of any other level are never touched. For example, passing refids a
     * and b deletes every row at that level whose refid is neither a nor b and is not NULL.
     */
    @Override
    public Object deleteNotIn(final List<String> refidNotIn,
            final AlarmSettings.AlarmLevel level, final Continuation<? super Integer> continuation) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Built the same way as deleteIn, but with NOT IN. A list of two gives refid NOT
                // IN (?,?) AND level = (?), with the level at index 3.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM AlarmSettings WHERE refid NOT IN (");
                final int _inputSize = refidNotIn.size();
                // one "?" placeholder per refid
                androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(") AND level = (");
                _stringBuilder.append("?");
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // A new statement is made for this call alone, because the text changes with the
                // list size.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // A null entry in the list changes the outcome for every row. refid NOT IN a list
                // that contains NULL is never true in SQL, so such a call deletes nothing. Rows
                // whose stored refid is NULL are not deleted either when the list is non-empty.
                for (String _item : refidNotIn) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // As in deleteIn, the level sits one past the last refid. With an empty list it
                // binds at index 1.
                _argIndex = _inputSize + 1;
                _stmt.bindLong(_argIndex, __settingsLevelConverter.fromSettingsLevel(level));
                __db.beginTransaction();
                try {
                    // The count of removed rows is what the caller receives. It is 0 when nothing
                    // at that level falls outside the list.
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the refid of every row at the given level. The query has no ORDER BY, so the order
     * is whatever SQLite returns. A row with a NULL refid contributes a null entry, and a level
     * with no rows gives an empty list.
     */
    @Override
    public Object getAllIdsOfLevel(final AlarmSettings.AlarmLevel level,
            final Continuation<? super List<String>> continuation) {
        final String _sql = "SELECT refid FROM AlarmSettings WHERE level = (?)";
        // A pooled query object sized for one argument. It is bound here, before the coroutine
        // runs, and released in the Callable's finally block after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, __settingsLevelConverter.fromSettingsLevel(level));
        // The signal is handed to CoroutinesRoom.execute together with the false flag, which marks
        // this read as needing no transaction.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                // Runs the bound SELECT. Column 0 is refid, the only column selected.
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // The list is presized to the row count, so adding each row never regrows it.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // A NULL refid becomes a null list entry; the row is kept, not skipped.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query is released, whether reading
                    // finished or threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Loads every row in the table, of all levels, as full AlarmSettings objects. An empty table
     * gives an empty list, not null.
     */
    @Override
    public Object getAll(final Continuation<? super List<AlarmSettings>> continuation) {
        final String _sql = "SELECT * FROM AlarmSettings";
        // Zero arguments, because this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmSettings>>() {
            @Override
            public List<AlarmSettings> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // Column positions are looked up by name once, before the loop, so the mapping
                    // does not depend on the order of columns in the table. Each lookup throws if
                    // its column is missing, so all 19 columns named here must exist.
                    final int _cursorIndexOfRefid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "refid");
                    final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfHiddenarch = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenarch");
                    final int _cursorIndexOfServertime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
                    final int _cursorIndexOfNofs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
                    // The asp_ columns map to AlarmSettingParams fields in the same order the
                    // insert binds them. asp_rt is ringtone, asp_ass autosnoozesec, asp_smc
                    // snoozemaxcount, asp_sc snoozesec, asp_v vibrate, asp_ret rescuetone, asp_rev
                    // rescuevibr, asp_it insttone, asp_iv instvibr, asp_id instdenied, asp_scr
                    // screen, asp_ed editor and asp_afl afterlife.
                    final int _cursorIndexOfRingtone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_rt");
                    final int _cursorIndexOfAutosnoozesec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ass");
                    final int _cursorIndexOfSnoozemaxcount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_smc");
                    final int _cursorIndexOfSnoozesec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_sc");
                    final int _cursorIndexOfVibrate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_v");
                    final int _cursorIndexOfRescuetone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ret");
                    final int _cursorIndexOfRescuevibr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_rev");
                    final int _cursorIndexOfInsttone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_it");
                    final int _cursorIndexOfInstvibr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_iv");
                    final int _cursorIndexOfInstdenied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_id");
                    final int _cursorIndexOfScreen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_scr");
                    final int _cursorIndexOfEditor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ed");
                    final int _cursorIndexOfAfterlife = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_afl");
                    // Presized to the number of rows the cursor reports.
                    final List<AlarmSettings> _result = new ArrayList<AlarmSettings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AlarmSettings _item;
                        final String _tmpRefid;
                        if (_cursor.isNull(_cursorIndexOfRefid)) {
                            _tmpRefid = null;
                        } else {
                            _tmpRefid = _cursor.getString(_cursorIndexOfRefid);
                        }
                        final int _tmpLevel;
                        // level is read with getInt and no NULL check, then turned back into an
                        // AlarmLevel. The insert side always binds a value in this column.
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final AlarmSettings.AlarmLevel _tmpLevel_1;
                        _tmpLevel_1 = __settingsLevelConverter.toSettingsLevel(_tmpLevel);
                        final Integer _tmpActive;
                        // active comes back as the stored Integer, or null when the column is
                        // NULL.
                        if (_cursor.isNull(_cursorIndexOfActive)) {
                            _tmpActive = null;
                        } else {
                            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfHiddenarch)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfHiddenarch);
                        }
                        final Boolean _tmpHiddenarch;
                        if (_tmp == null) {
                            _tmpHiddenarch = null;
                        } else {
                            // Any nonzero stored value reads as true. A stored 1 gives true and 0
                            // gives false; a 2, never written by this class, would also read as
                            // true.
                            _tmpHiddenarch = _tmp != 0;
                        }
                        final Long _tmp_1;
                        // servertime is read as a Long only when the column is not NULL; otherwise
                        // the converter receives null.
                        if (_cursor.isNull(_cursorIndexOfServertime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
                        }
                        final Timestamp _tmpServertime;
                        // The converter decides which Timestamp, if any, comes from the stored
                        // Long or from null.
                        _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNofs)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfNofs);
                        }
                        final Boolean _tmpNofs;
                        if (_tmp_2 == null) {
                            _tmpNofs = null;
                        } else {
                            // nofs is decoded with the same nonzero-means-true rule as hiddenarch.
                            _tmpNofs = _tmp_2 != 0;
                        }
                        final AlarmSettingParams _tmpAspdb;
                        // the embedded params are null only when every asp_ column is null
                        if (_cursor.isNull(_cursorIndexOfRingtone) && _cursor.isNull(_cursorIndexOfAutosnoozesec) && _cursor.isNull(_cursorIndexOfSnoozemaxcount) && _cursor.isNull(_cursorIndexOfSnoozesec) && _cursor.isNull(_cursorIndexOfVibrate) && _cursor.isNull(_cursorIndexOfRescuetone) && _cursor.isNull(_cursorIndexOfRescuevibr) && _cursor.isNull(_cursorIndexOfInsttone) && _cursor.isNull(_cursorIndexOfInstvibr) && _cursor.isNull(_cursorIndexOfInstdenied) && _cursor.isNull(_cursorIndexOfScreen) && _cursor.isNull(_cursorIndexOfEditor) && _cursor.isNull(_cursorIndexOfAfterlife)) {
                            // Reached only when all 13 asp_ columns are NULL. A single non-NULL
                            // column, such as asp_v stored as 0, is enough to build a params
                            // object, with the other twelve fields null and vibrate false.
                            _tmpAspdb = null;
                        } else {
                            // Each params field repeats the NULL check for its own column, since
                            // any mix of present and absent values can occur.
                            final String _tmpRingtone;
                            if (_cursor.isNull(_cursorIndexOfRingtone)) {
                                _tmpRingtone = null;
                            } else {
                                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                            }
                            final Integer _tmpAutosnoozesec;
                            if (_cursor.isNull(_cursorIndexOfAutosnoozesec)) {
                                _tmpAutosnoozesec = null;
                            } else {
                                _tmpAutosnoozesec = _cursor.getInt(_cursorIndexOfAutosnoozesec);
                            }
                            final Integer _tmpSnoozemaxcount;
                            if (_cursor.isNull(_cursorIndexOfSnoozemaxcount)) {
                                _tmpSnoozemaxcount = null;
                            } else {
                                _tmpSnoozemaxcount = _cursor.getInt(_cursorIndexOfSnoozemaxcount);
                            }
                            final Integer _tmpSnoozesec;
                            if (_cursor.isNull(_cursorIndexOfSnoozesec)) {
                                _tmpSnoozesec = null;
                            } else {
                                _tmpSnoozesec = _cursor.getInt(_cursorIndexOfSnoozesec);
                            }
                            // vibrate, rescuevibr, instvibr and instdenied are each read as an
                            // Integer first, then turned into a Boolean, with NULL staying null.
                            final Integer _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfVibrate)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getInt(_cursorIndexOfVibrate);
                            }
                            final Boolean _tmpVibrate;
                            if (_tmp_3 == null) {
                                _tmpVibrate = null;
                            } else {
                                _tmpVibrate = _tmp_3 != 0;
                            }
                            final String _tmpRescuetone;
                            if (_cursor.isNull(_cursorIndexOfRescuetone)) {
                                _tmpRescuetone = null;
                            } else {
                                _tmpRescuetone = _cursor.getString(_cursorIndexOfRescuetone);
                            }
                            final Integer _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfRescuevibr)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getInt(_cursorIndexOfRescuevibr);
                            }
                            final Boolean _tmpRescuevibr;
                            if (_tmp_4 == null) {
                                _tmpRescuevibr = null;
                            } else {
                                _tmpRescuevibr = _tmp_4 != 0;
                            }
                            final String _tmpInsttone;
                            if (_cursor.isNull(_cursorIndexOfInsttone)) {
                                _tmpInsttone = null;
                            } else {
                                _tmpInsttone = _cursor.getString(_cursorIndexOfInsttone);
                            }
                            final Integer _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfInstvibr)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getInt(_cursorIndexOfInstvibr);
                            }
                            final Boolean _tmpInstvibr;
                            if (_tmp_5 == null) {
                                _tmpInstvibr = null;
                            } else {
                                _tmpInstvibr = _tmp_5 != 0;
                            }
                            final Integer _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfInstdenied)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getInt(_cursorIndexOfInstdenied);
                            }
                            final Boolean _tmpInstdenied;
                            if (_tmp_6 == null) {
                                _tmpInstdenied = null;
                            } else {
                                _tmpInstdenied = _tmp_6 != 0;
                            }
                            final String _tmpScreen;
                            if (_cursor.isNull(_cursorIndexOfScreen)) {
                                _tmpScreen = null;
                            } else {
                                _tmpScreen = _cursor.getString(_cursorIndexOfScreen);
                            }
                            final String _tmpEditor;
                            if (_cursor.isNull(_cursorIndexOfEditor)) {
                                _tmpEditor = null;
                            } else {
                                _tmpEditor = _cursor.getString(_cursorIndexOfEditor);
                            }
                            final String _tmpAfterlife;
                            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
                                _tmpAfterlife = null;
                            } else {
                                _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
                            }
                            // The constructor arguments follow the asp_ order used by the insert
                            // binds, with asp_rt first and asp_afl last.
                            _tmpAspdb = new AlarmSettingParams(_tmpRingtone, _tmpAutosnoozesec, _tmpSnoozemaxcount, _tmpSnoozesec, _tmpVibrate, _tmpRescuetone, _tmpRescuevibr, _tmpInsttone, _tmpInstvibr, _tmpInstdenied, _tmpScreen, _tmpEditor, _tmpAfterlife);
                        }
                        // The AlarmSettings constructor takes params before servertime and nofs,
                        // unlike the table's column order. The argument order here must follow the
                        // constructor, not the table.
                        _item = new AlarmSettings(_tmpRefid, _tmpLevel_1, _tmpActive, _tmpHiddenarch, _tmpAspdb, _tmpServertime, _tmpNofs);
                        _result.add(_item);
                    }
                    // One object per cursor row, in the order the cursor returned the rows.
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query is released only after the cursor is closed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs the same SELECT refid query as getAllIdsOfLevel and builds its list the same way. For
     * the same level and table contents, the two return equal lists.
     */
    @Override
    public Object getRefidsOfType(final AlarmSettings.AlarmLevel level,
            final Continuation<? super List<String>> continuation) {
        final String _sql = "SELECT refid FROM AlarmSettings WHERE level = (?)";
        // One argument, the converted level, bound before the coroutine starts.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, __settingsLevelConverter.fromSettingsLevel(level));
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // A read without a transaction, flagged false like the other queries.
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // A NULL refid again becomes a null entry, and no matching rows give an empty
                    // list.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Cleanup order matches the other reads: cursor first, then the pooled query.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Loads full rows of every level whose nofs column equals 1. Rows with nofs 0 or NULL are left
     * out. Because the insert writes a true nofs as 1, the rows selected are those saved through
     * insertOrUpdate with nofs true.
     */
    @Override
    public Object getAlarmSettingsForUpload(final Continuation<? super List<AlarmSettings>> continuation) {
        // The filter compares against the literal 1, so it needs no placeholder.
        final String _sql = "SELECT * FROM AlarmSettings WHERE nofs = 1";
        // Zero arguments, because the filter value is part of the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmSettings>>() {
            @Override
            public List<AlarmSettings> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // Same name-based column lookup and row mapping as getAll; only the WHERE
                    // clause differs.
                    final int _cursorIndexOfRefid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "refid");
                    final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfHiddenarch = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenarch");
                    final int _cursorIndexOfServertime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
                    final int _cursorIndexOfNofs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
                    final int _cursorIndexOfRingtone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_rt");
                    final int _cursorIndexOfAutosnoozesec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ass");
                    final int _cursorIndexOfSnoozemaxcount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_smc");
                    final int _cursorIndexOfSnoozesec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_sc");
                    final int _cursorIndexOfVibrate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_v");
                    final int _cursorIndexOfRescuetone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ret");
                    final int _cursorIndexOfRescuevibr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_rev");
                    final int _cursorIndexOfInsttone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_it");
                    final int _cursorIndexOfInstvibr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_iv");
                    final int _cursorIndexOfInstdenied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_id");
                    final int _cursorIndexOfScreen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_scr");
                    final int _cursorIndexOfEditor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ed");
                    final int _cursorIndexOfAfterlife = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_afl");
                    // Presized to the number of rows that passed the nofs filter.
                    final List<AlarmSettings> _result = new ArrayList<AlarmSettings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AlarmSettings _item;
                        final String _tmpRefid;
                        if (_cursor.isNull(_cursorIndexOfRefid)) {
                            _tmpRefid = null;
                        } else {
                            _tmpRefid = _cursor.getString(_cursorIndexOfRefid);
                        }
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final AlarmSettings.AlarmLevel _tmpLevel_1;
                        _tmpLevel_1 = __settingsLevelConverter.toSettingsLevel(_tmpLevel);
                        final Integer _tmpActive;
                        if (_cursor.isNull(_cursorIndexOfActive)) {
                            _tmpActive = null;
                        } else {
                            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfHiddenarch)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfHiddenarch);
                        }
                        final Boolean _tmpHiddenarch;
                        if (_tmp == null) {
                            _tmpHiddenarch = null;
                        } else {
                            _tmpHiddenarch = _tmp != 0;
                        }
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfServertime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
                        }
                        final Timestamp _tmpServertime;
                        // servertime goes through the same converter as in getAll.
                        _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNofs)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfNofs);
                        }
                        final Boolean _tmpNofs;
                        if (_tmp_2 == null) {
                            _tmpNofs = null;
                        } else {
                            // Every row here passed nofs = 1, so this branch always gives true for
                            // these results.
                            _tmpNofs = _tmp_2 != 0;
                        }
                        final AlarmSettingParams _tmpAspdb;
                        // the embedded params are null only when every asp_ column is null
                        if (_cursor.isNull(_cursorIndexOfRingtone) && _cursor.isNull(_cursorIndexOfAutosnoozesec) && _cursor.isNull(_cursorIndexOfSnoozemaxcount) && _cursor.isNull(_cursorIndexOfSnoozesec) && _cursor.isNull(_cursorIndexOfVibrate) && _cursor.isNull(_cursorIndexOfRescuetone) && _cursor.isNull(_cursorIndexOfRescuevibr) && _cursor.isNull(_cursorIndexOfInsttone) && _cursor.isNull(_cursorIndexOfInstvibr) && _cursor.isNull(_cursorIndexOfInstdenied) && _cursor.isNull(_cursorIndexOfScreen) && _cursor.isNull(_cursorIndexOfEditor) && _cursor.isNull(_cursorIndexOfAfterlife)) {
                            // As in getAll, params are null only when all 13 asp_ columns are
                            // NULL.
                            _tmpAspdb = null;
                        } else {
                            final String _tmpRingtone;
                            if (_cursor.isNull(_cursorIndexOfRingtone)) {
                                _tmpRingtone = null;
                            } else {
                                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                            }
                            final Integer _tmpAutosnoozesec;
                            if (_cursor.isNull(_cursorIndexOfAutosnoozesec)) {
                                _tmpAutosnoozesec = null;
                            } else {
                                _tmpAutosnoozesec = _cursor.getInt(_cursorIndexOfAutosnoozesec);
                            }
                            final Integer _tmpSnoozemaxcount;
                            if (_cursor.isNull(_cursorIndexOfSnoozemaxcount)) {
                                _tmpSnoozemaxcount = null;
                            } else {
                                _tmpSnoozemaxcount = _cursor.getInt(_cursorIndexOfSnoozemaxcount);
                            }
                            final Integer _tmpSnoozesec;
                            if (_cursor.isNull(_cursorIndexOfSnoozesec)) {
                                _tmpSnoozesec = null;
                            } else {
                                _tmpSnoozesec = _cursor.getInt(_cursorIndexOfSnoozesec);
                            }
                            final Integer _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfVibrate)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getInt(_cursorIndexOfVibrate);
                            }
                            final Boolean _tmpVibrate;
                            if (_tmp_3 == null) {
                                _tmpVibrate = null;
                            } else {
                                _tmpVibrate = _tmp_3 != 0;
                            }
                            final String _tmpRescuetone;
                            if (_cursor.isNull(_cursorIndexOfRescuetone)) {
                                _tmpRescuetone = null;
                            } else {
                                _tmpRescuetone = _cursor.getString(_cursorIndexOfRescuetone);
                            }
                            final Integer _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfRescuevibr)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getInt(_cursorIndexOfRescuevibr);
                            }
                            final Boolean _tmpRescuevibr;
                            if (_tmp_4 == null) {
                                _tmpRescuevibr = null;
                            } else {
                                _tmpRescuevibr = _tmp_4 != 0;
                            }
                            final String _tmpInsttone;
                            if (_cursor.isNull(_cursorIndexOfInsttone)) {
                                _tmpInsttone = null;
                            } else {
                                _tmpInsttone = _cursor.getString(_cursorIndexOfInsttone);
                            }
                            final Integer _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfInstvibr)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getInt(_cursorIndexOfInstvibr);
                            }
                            final Boolean _tmpInstvibr;
                            if (_tmp_5 == null) {
                                _tmpInstvibr = null;
                            } else {
                                _tmpInstvibr = _tmp_5 != 0;
                            }
                            final Integer _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfInstdenied)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getInt(_cursorIndexOfInstdenied);
                            }
                            final Boolean _tmpInstdenied;
                            if (_tmp_6 == null) {
                                _tmpInstdenied = null;
                            } else {
                                _tmpInstdenied = _tmp_6 != 0;
                            }
                            final String _tmpScreen;
                            if (_cursor.isNull(_cursorIndexOfScreen)) {
                                _tmpScreen = null;
                            } else {
                                _tmpScreen = _cursor.getString(_cursorIndexOfScreen);
                            }
                            final String _tmpEditor;
                            if (_cursor.isNull(_cursorIndexOfEditor)) {
                                _tmpEditor = null;
                            } else {
                                _tmpEditor = _cursor.getString(_cursorIndexOfEditor);
                            }
                            final String _tmpAfterlife;
                            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
                                _tmpAfterlife = null;
                            } else {
                                _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
                            }
                            // Params are built in insert order, from ringtone through afterlife.
                            _tmpAspdb = new AlarmSettingParams(_tmpRingtone, _tmpAutosnoozesec, _tmpSnoozemaxcount, _tmpSnoozesec, _tmpVibrate, _tmpRescuetone, _tmpRescuevibr, _tmpInsttone, _tmpInstvibr, _tmpInstdenied, _tmpScreen, _tmpEditor, _tmpAfterlife);
                        }
                        // The constructor order again differs from the column order: params come
                        // before servertime and nofs.
                        _item = new AlarmSettings(_tmpRefid, _tmpLevel_1, _tmpActive, _tmpHiddenarch, _tmpAspdb, _tmpServertime, _tmpNofs);
                        _result.add(_item);
                    }
                    // No rows with nofs equal to 1 give an empty list.
                    return _result;
                } finally {
                    // The cursor and the pooled query are released on every path.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks up the row for a refid at a level and resumes with it, or with null when no row
     * matches. A null refid never matches, because refid = NULL is not true in SQL, so such a call
     * always gives null.
     */
    @Override
    public Object getOfLevel(final String refid, final AlarmSettings.AlarmLevel level,
            final Continuation<? super AlarmSettings> continuation) {
        final String _sql = "SELECT * FROM AlarmSettings WHERE refid = (?) AND level = (?)";
        // Two arguments, with refid at index 1 and level at index 2, bound before the coroutine
        // runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null refid is bound as NULL instead of passed to bindString.
        if (refid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, refid);
        }
        _argIndex = 2;
        // The converted level fills the second placeholder.
        _statement.bindLong(_argIndex, __settingsLevelConverter.fromSettingsLevel(level));
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AlarmSettings>() {
            @Override
            public AlarmSettings call() throws Exception {
                // The column lookups below throw if the result lacks any of the 19 columns, even
                // when no row matched.
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfRefid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "refid");
                    final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfHiddenarch = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenarch");
                    final int _cursorIndexOfServertime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
                    final int _cursorIndexOfNofs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
                    final int _cursorIndexOfRingtone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_rt");
                    final int _cursorIndexOfAutosnoozesec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ass");
                    final int _cursorIndexOfSnoozemaxcount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_smc");
                    final int _cursorIndexOfSnoozesec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_sc");
                    final int _cursorIndexOfVibrate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_v");
                    final int _cursorIndexOfRescuetone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ret");
                    final int _cursorIndexOfRescuevibr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_rev");
                    final int _cursorIndexOfInsttone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_it");
                    final int _cursorIndexOfInstvibr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_iv");
                    final int _cursorIndexOfInstdenied = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_id");
                    final int _cursorIndexOfScreen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_scr");
                    final int _cursorIndexOfEditor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_ed");
                    final int _cursorIndexOfAfterlife = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "asp_afl");
                    final AlarmSettings _result;
                    // Only the first row is read. If more than one row matched, the rest are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpRefid;
                        if (_cursor.isNull(_cursorIndexOfRefid)) {
                            _tmpRefid = null;
                        } else {
                            _tmpRefid = _cursor.getString(_cursorIndexOfRefid);
                        }
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final AlarmSettings.AlarmLevel _tmpLevel_1;
                        // level is decoded the same way as in the list reads.
                        _tmpLevel_1 = __settingsLevelConverter.toSettingsLevel(_tmpLevel);
                        final Integer _tmpActive;
                        if (_cursor.isNull(_cursorIndexOfActive)) {
                            _tmpActive = null;
                        } else {
                            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfHiddenarch)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfHiddenarch);
                        }
                        final Boolean _tmpHiddenarch;
                        if (_tmp == null) {
                            _tmpHiddenarch = null;
                        } else {
                            _tmpHiddenarch = _tmp != 0;
                        }
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfServertime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
                        }
                        final Timestamp _tmpServertime;
                        _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNofs)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfNofs);
                        }
                        final Boolean _tmpNofs;
                        if (_tmp_2 == null) {
                            _tmpNofs = null;
                        } else {
                            _tmpNofs = _tmp_2 != 0;
                        }
                        // The params object is null only when all 13 asp_ columns of this row are
                        // NULL.
                        final AlarmSettingParams _tmpAspdb;
                        // the embedded params are null only when every asp_ column is null
                        if (_cursor.isNull(_cursorIndexOfRingtone) && _cursor.isNull(_cursorIndexOfAutosnoozesec) && _cursor.isNull(_cursorIndexOfSnoozemaxcount) && _cursor.isNull(_cursorIndexOfSnoozesec) && _cursor.isNull(_cursorIndexOfVibrate) && _cursor.isNull(_cursorIndexOfRescuetone) && _cursor.isNull(_cursorIndexOfRescuevibr) && _cursor.isNull(_cursorIndexOfInsttone) && _cursor.isNull(_cursorIndexOfInstvibr) && _cursor.isNull(_cursorIndexOfInstdenied) && _cursor.isNull(_cursorIndexOfScreen) && _cursor.isNull(_cursorIndexOfEditor) && _cursor.isNull(_cursorIndexOfAfterlife)) {
                            _tmpAspdb = null;
                        } else {
                            final String _tmpRingtone;
                            if (_cursor.isNull(_cursorIndexOfRingtone)) {
                                _tmpRingtone = null;
                            } else {
                                _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
                            }
                            final Integer _tmpAutosnoozesec;
                            if (_cursor.isNull(_cursorIndexOfAutosnoozesec)) {
                                _tmpAutosnoozesec = null;
                            } else {
                                _tmpAutosnoozesec = _cursor.getInt(_cursorIndexOfAutosnoozesec);
                            }
                            final Integer _tmpSnoozemaxcount;
                            if (_cursor.isNull(_cursorIndexOfSnoozemaxcount)) {
                                _tmpSnoozemaxcount = null;
                            } else {
                                _tmpSnoozemaxcount = _cursor.getInt(_cursorIndexOfSnoozemaxcount);
                            }
                            final Integer _tmpSnoozesec;
                            if (_cursor.isNull(_cursorIndexOfSnoozesec)) {
                                _tmpSnoozesec = null;
                            } else {
                                _tmpSnoozesec = _cursor.getInt(_cursorIndexOfSnoozesec);
                            }
                            final Integer _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfVibrate)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getInt(_cursorIndexOfVibrate);
                            }
                            final Boolean _tmpVibrate;
                            if (_tmp_3 == null) {
                                _tmpVibrate = null;
                            } else {
                                _tmpVibrate = _tmp_3 != 0;
                            }
                            final String _tmpRescuetone;
                            if (_cursor.isNull(_cursorIndexOfRescuetone)) {
                                _tmpRescuetone = null;
                            } else {
                                _tmpRescuetone = _cursor.getString(_cursorIndexOfRescuetone);
                            }
                            final Integer _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfRescuevibr)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getInt(_cursorIndexOfRescuevibr);
                            }
                            final Boolean _tmpRescuevibr;
                            if (_tmp_4 == null) {
                                _tmpRescuevibr = null;
                            } else {
                                _tmpRescuevibr = _tmp_4 != 0;
                            }
                            final String _tmpInsttone;
                            if (_cursor.isNull(_cursorIndexOfInsttone)) {
                                _tmpInsttone = null;
                            } else {
                                _tmpInsttone = _cursor.getString(_cursorIndexOfInsttone);
                            }
                            final Integer _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfInstvibr)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getInt(_cursorIndexOfInstvibr);
                            }
                            final Boolean _tmpInstvibr;
                            if (_tmp_5 == null) {
                                _tmpInstvibr = null;
                            } else {
                                _tmpInstvibr = _tmp_5 != 0;
                            }
                            final Integer _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfInstdenied)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getInt(_cursorIndexOfInstdenied);
                            }
                            final Boolean _tmpInstdenied;
                            if (_tmp_6 == null) {
                                _tmpInstdenied = null;
                            } else {
                                _tmpInstdenied = _tmp_6 != 0;
                            }
                            final String _tmpScreen;
                            if (_cursor.isNull(_cursorIndexOfScreen)) {
                                _tmpScreen = null;
                            } else {
                                _tmpScreen = _cursor.getString(_cursorIndexOfScreen);
                            }
                            final String _tmpEditor;
                            if (_cursor.isNull(_cursorIndexOfEditor)) {
                                _tmpEditor = null;
                            } else {
                                _tmpEditor = _cursor.getString(_cursorIndexOfEditor);
                            }
                            final String _tmpAfterlife;
                            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
                                _tmpAfterlife = null;
                            } else {
                                _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
                            }
                            // Fields are passed in insert order, ringtone first and afterlife
                            // last.
                            _tmpAspdb = new AlarmSettingParams(_tmpRingtone, _tmpAutosnoozesec, _tmpSnoozemaxcount, _tmpSnoozesec, _tmpVibrate, _tmpRescuetone, _tmpRescuevibr, _tmpInsttone, _tmpInstvibr, _tmpInstdenied, _tmpScreen, _tmpEditor, _tmpAfterlife);
                        }
                        // The constructor argument order again differs from the column order.
                        _result = new AlarmSettings(_tmpRefid, _tmpLevel_1, _tmpActive, _tmpHiddenarch, _tmpAspdb, _tmpServertime, _tmpNofs);
                    } else {
                        // No matching row gives null rather than an exception, so callers must
                        // check for it.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Cleanup runs whether or not a row was found.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Writes one AlarmSettings through the INSERT OR REPLACE adapter and resumes with Unit. A row
     * that collides with an existing key replaces it, so the same call serves as both insert and
     * update.
     */
    @Override
    public Object insertOrUpdate(final AlarmSettings alarm, final Continuation<? super Unit> continuation) {
        // Flagged true so CoroutinesRoom treats this as a transactional write.
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The insert runs inside its own transaction. setTransactionSuccessful is reached
                // only if insert returns normally, so a failure while binding or executing is
                // rolled back by endTransaction.
                __db.beginTransaction();
                try {
                    // The adapter binds all 19 columns of the entity and executes the insert.
                    __insertionAdapterOfAlarmSettings.insert(alarm);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Closes the transaction on both paths: it commits after
                    // setTransactionSuccessful and rolls back otherwise.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}
