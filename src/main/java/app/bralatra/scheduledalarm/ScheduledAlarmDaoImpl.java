/*
 * Implements ScheduledAlarmDao on a Room database with fixed SQL against the ScheduledAlarm table,
 * whose columns sch, aid, osm, csm, aty, sty, snc and prsaid hold the id, the alarm id, the
 * original and current scheduled millis, two kind codes, the snooze count and an optional
 * referenced id. Insert and delete go through two adapters built in the constructor and run inside
 * a transaction on Room's coroutine path. The one-shot reads acquire a pooled RoomSQLiteQuery,
 * bind their arguments, map each cursor row to a ScheduledAlarm and release the query in a finally
 * block. Both enum fields cross the database as integers through the two converter instances, so
 * writing and reading must use the same mapping. getSnoozed instead hands its query to the
 * invalidation tracker, which reruns it whenever the table changes.
 */
package app.bralatra.scheduledalarm;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import alarm.Alarm.AlarmType;

import app.alarms.converters.AlarmTypeConverter;
import app.alarms.converters.ScheduledAlarmTypeConverter;
import app.bralatra.scheduledalarm.ScheduledAlarm.ScheduledAlarmKind;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduledAlarmDaoImpl implements ScheduledAlarmDao {
    // Every query, transaction and the LiveData tracker run on this one database; both adapters
    // are bound to it in the constructor.
    private final RoomDatabase __db;
    
    // Holds the INSERT OR IGNORE statement and its binding; only insertOrIgnore uses it.
    private final EntityInsertionAdapter<ScheduledAlarm> __insertionAdapterOfScheduledAlarm;
    
    // Holds the DELETE keyed on alarm id, current millis and kind; only delete uses it.
    private final EntityDeletionOrUpdateAdapter<ScheduledAlarm> __deletionAdapterOfScheduledAlarm;
    
    // Turns AlarmType into the integer stored in aty and back; this single instance serves
    // insertion and every read, so the two directions must stay inverse of each other.
    private final AlarmTypeConverter __alarmTypeConverter = new AlarmTypeConverter();
    
    // Does the same for ScheduledAlarmKind and the sty column, and also feeds the delete key, so a
    // mismatch here would make deletes miss their rows.
    private final ScheduledAlarmTypeConverter __schalarmTypeConverter = new ScheduledAlarmTypeConverter();
    
    public ScheduledAlarmDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfScheduledAlarm = new EntityInsertionAdapter<ScheduledAlarm>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip a row that would break a uniqueness constraint
                // instead of replacing it or raising an error; insertOrIgnore then receives -1
                // instead of a new row id.
                return "INSERT OR IGNORE INTO `ScheduledAlarm` (`sch`,`aid`,`osm`,`csm`,`aty`,`sty`,`snc`,`prsaid`) VALUES (?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement statement, ScheduledAlarm value) {
                // Placeholders are numbered from 1 in the column order listed in createQuery;
                // moving a column in the SQL without renumbering these calls would store values in
                // the wrong columns.
                statement.bindLong(1, value.getScheduledalarmid());
                // A null alarm id is written as SQL NULL rather than passed to bindString.
                if (value.getAlarmid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAlarmid());
                }
                statement.bindLong(3, value.getOriginalScheduledMillis());
                statement.bindLong(4, value.getCurrentScheduledMillis());
                // Both enum fields are stored as integers produced by the converters, matching
                // what toAlarmType and toSchalarmType expect on every read.
                statement.bindLong(5, __alarmTypeConverter.fromAlarmType(value.getAlarmtype()));
                statement.bindLong(6, __schalarmTypeConverter.fromSchalarmType(value.getSchalarmtype()));
                statement.bindLong(7, value.getSnoozedcount());
                // prsaid is the one nullable number; a missing reference becomes SQL NULL, and the
                // reads map NULL back to a null Integer.
                if (value.getPreviewRefScheduledalarmid() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getPreviewRefScheduledalarmid());
                }
            }
        };
        this.__deletionAdapterOfScheduledAlarm = new EntityDeletionOrUpdateAdapter<ScheduledAlarm>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by alarm id, current scheduled time and kind, not by sch, so
                // every row sharing those three values is removed and the id held by the passed
                // object plays no part.
                return "DELETE FROM `ScheduledAlarm` WHERE `aid` = ? AND `csm` = ? AND `sty` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement statement, ScheduledAlarm value) {
                // A null alarm id binds NULL, and aid = NULL is never true in SQL, so such an
                // object removes no row.
                if (value.getAlarmid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getAlarmid());
                }
                statement.bindLong(2, value.getCurrentScheduledMillis());
                // The kind goes through the same converter as on insert; only then does the sty
                // comparison find the stored integer.
                statement.bindLong(3, __schalarmTypeConverter.fromSchalarmType(value.getSchalarmtype()));
            }
        };
    }
    
    // Returns an empty list, so this DAO asks for no converter instances from outside; the two it
    // uses are constructed in its own fields.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public Object delete(final ScheduledAlarm snoozedAlarm,
            Continuation<? super Unit> continuation) {
        // Passing true makes Room run the callable on its transaction path; the callable also
        // opens its own transaction, and the delete commits only once setTransactionSuccessful has
        // run.
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle returns the count of removed rows, which is dropped here, so the
                    // caller learns nothing about whether any row matched and resumes with Unit.
                    __deletionAdapterOfScheduledAlarm.handle(snoozedAlarm);
                    // Reached only if handle did not throw; when it throws, endTransaction below
                    // rolls the delete back and the exception goes to the caller.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
    
    @Override
    public LiveData<List<ScheduledAlarm>> getSnoozed() {
        final String _sql = "SELECT * FROM ScheduledAlarm WHERE snc > 0";
        // acquire takes the number of bound arguments, 0 here because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"ScheduledAlarm"}, new Callable<List<ScheduledAlarm>>() {
            @Override
            public List<ScheduledAlarm> call() throws Exception {
                // The same statement is reused on every rerun, which is why the finally block
                // below closes only the cursor and leaves the statement alone.
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // Column positions are looked up once per run, before the row loop;
                    // getColumnIndexOrThrow raises an exception when a column is absent from the
                    // result rather than returning -1.
                    final int _cursorIndexOfSch = CursorUtil.getColumnIndexOrThrow(_cursor, "sch");
                    final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfOriginalScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "osm");
                    final int _cursorIndexOfCurrentScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "csm");
                    final int _cursorIndexOfAlarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "aty");
                    final int _cursorIndexOfSchalarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "sty");
                    final int _cursorIndexOfSnoozedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "snc");
                    final int _cursorIndexOfPreviewRefScheduledalarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "prsaid");
                    // Presized to the row count; an empty result gives an empty list, never null.
                    final List<ScheduledAlarm> _result = new ArrayList<ScheduledAlarm>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduledAlarm _item;
                        final int _tmpScheduledalarmid;
                        _tmpScheduledalarmid = _cursor.getInt(_cursorIndexOfSch);
                        final String _tmpAlarmid;
                        // Nullable columns are tested with isNull first, because getString or
                        // getInt on a NULL cell would not yield a Java null.
                        if (_cursor.isNull(_cursorIndexOfAlarmid)) {
                            _tmpAlarmid = null;
                        } else {
                            _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
                        }
                        final long _tmpOriginalScheduledMillis;
                        _tmpOriginalScheduledMillis = _cursor.getLong(_cursorIndexOfOriginalScheduledMillis);
                        final long _tmpCurrentScheduledMillis;
                        _tmpCurrentScheduledMillis = _cursor.getLong(_cursorIndexOfCurrentScheduledMillis);
                        final AlarmType _tmpAlarmtype;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlarmtype);
                        // The stored integer is turned back into an enum by the same converter
                        // that produced it in bind.
                        _tmpAlarmtype = __alarmTypeConverter.toAlarmType(_tmp);
                        final ScheduledAlarmKind _tmpSchalarmtype;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSchalarmtype);
                        _tmpSchalarmtype = __schalarmTypeConverter.toSchalarmType(_tmp_1);
                        final int _tmpSnoozedcount;
                        _tmpSnoozedcount = _cursor.getInt(_cursorIndexOfSnoozedcount);
                        final Integer _tmpPreviewRefScheduledalarmid;
                        if (_cursor.isNull(_cursorIndexOfPreviewRefScheduledalarmid)) {
                            _tmpPreviewRefScheduledalarmid = null;
                        } else {
                            _tmpPreviewRefScheduledalarmid = _cursor.getInt(_cursorIndexOfPreviewRefScheduledalarmid);
                        }
                        // Arguments follow the constructor's parameter order, which lines up with
                        // the column order of the INSERT.
                        _item = new ScheduledAlarm(_tmpScheduledalarmid,_tmpAlarmid,_tmpOriginalScheduledMillis,_tmpCurrentScheduledMillis,_tmpAlarmtype,_tmpSchalarmtype,_tmpSnoozedcount,_tmpPreviewRefScheduledalarmid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor here frees it after each run while the statement stays
                    // available for the next invalidation.
                    _cursor.close();
                }
            }
            
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
    
    @Override
    public Object insertOrIgnore(final ScheduledAlarm scheduledAlarm,
            Continuation<? super Long> continuation) {
        // Inserts inside a transaction and resumes the caller with the new row id, or with -1 when
        // OR IGNORE skipped the row; inserting an object that clashes with a stored row on a
        // unique constraint therefore changes nothing and gives -1.
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertionAdapterOfScheduledAlarm.insertAndReturnId(scheduledAlarm);
                    // Marks the insert for commit only after insertAndReturnId returned; an
                    // exception leaves it unmarked, so endTransaction rolls it back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
    
    @Override
    public Object getAll(Continuation<? super List<ScheduledAlarm>> continuation) {
        // Reads every row once; the SQL has no ORDER BY, so list order is whatever SQLite returns.
        final String _sql = "SELECT * FROM ScheduledAlarm";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false runs this read without a wrapping transaction; the CancellationSignal goes to
        // CoroutinesRoom.execute together with the continuation.
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ScheduledAlarm>>() {
            @Override
            public List<ScheduledAlarm> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // Same column lookup as in getSnoozed, done once per call before the loop.
                    final int _cursorIndexOfSch = CursorUtil.getColumnIndexOrThrow(_cursor, "sch");
                    final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfOriginalScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "osm");
                    final int _cursorIndexOfCurrentScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "csm");
                    final int _cursorIndexOfAlarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "aty");
                    final int _cursorIndexOfSchalarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "sty");
                    final int _cursorIndexOfSnoozedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "snc");
                    final int _cursorIndexOfPreviewRefScheduledalarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "prsaid");
                    // An empty table gives an empty list, not null.
                    final List<ScheduledAlarm> _result = new ArrayList<ScheduledAlarm>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduledAlarm _item;
                        final int _tmpScheduledalarmid;
                        _tmpScheduledalarmid = _cursor.getInt(_cursorIndexOfSch);
                        final String _tmpAlarmid;
                        if (_cursor.isNull(_cursorIndexOfAlarmid)) {
                            _tmpAlarmid = null;
                        } else {
                            _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
                        }
                        final long _tmpOriginalScheduledMillis;
                        _tmpOriginalScheduledMillis = _cursor.getLong(_cursorIndexOfOriginalScheduledMillis);
                        final long _tmpCurrentScheduledMillis;
                        _tmpCurrentScheduledMillis = _cursor.getLong(_cursorIndexOfCurrentScheduledMillis);
                        final AlarmType _tmpAlarmtype;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlarmtype);
                        // aty and sty codes map back to enums through the converters, mirroring
                        // the insertion binding.
                        _tmpAlarmtype = __alarmTypeConverter.toAlarmType(_tmp);
                        final ScheduledAlarmKind _tmpSchalarmtype;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSchalarmtype);
                        _tmpSchalarmtype = __schalarmTypeConverter.toSchalarmType(_tmp_1);
                        final int _tmpSnoozedcount;
                        _tmpSnoozedcount = _cursor.getInt(_cursorIndexOfSnoozedcount);
                        final Integer _tmpPreviewRefScheduledalarmid;
                        if (_cursor.isNull(_cursorIndexOfPreviewRefScheduledalarmid)) {
                            _tmpPreviewRefScheduledalarmid = null;
                        } else {
                            _tmpPreviewRefScheduledalarmid = _cursor.getInt(_cursorIndexOfPreviewRefScheduledalarmid);
                        }
                        // One ScheduledAlarm is built per row, with nullable aid and prsaid
                        // already resolved to null where the cell was NULL.
                        _item = new ScheduledAlarm(_tmpScheduledalarmid,_tmpAlarmid,_tmpOriginalScheduledMillis,_tmpCurrentScheduledMillis,_tmpAlarmtype,_tmpSchalarmtype,_tmpSnoozedcount,_tmpPreviewRefScheduledalarmid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing returns the query to Room's pool; it must not be touched after
                    // this, so each call acquires a fresh one and releases it after the cursor is
                    // closed.
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    @Override
    public Object getIdCount(final int id, Continuation<? super Integer> continuation) {
        // Counts rows whose sch equals id; e.g. id 7 with one stored row of sch 7 gives 1, and an
        // id with no stored row gives 0.
        final String _sql = "SELECT COUNT(sch) FROM ScheduledAlarm WHERE sch = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long for binding into the single (?) at index 1.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final Integer _result;
                    // COUNT yields exactly one row even when nothing matches, so this branch is
                    // taken and the result is 0 rather than null for an unknown id.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // Column 0 is the only column, the COUNT value.
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    @Override
    public Object get(final int id, Continuation<? super ScheduledAlarm> continuation) {
        // Returns the row whose sch equals id, or null when none matches, so callers must handle a
        // null result.
        final String _sql = "SELECT * FROM ScheduledAlarm WHERE sch = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound before the callable is built, so the callable only runs the prepared
        // query.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ScheduledAlarm>() {
            @Override
            public ScheduledAlarm call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfSch = CursorUtil.getColumnIndexOrThrow(_cursor, "sch");
                    final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfOriginalScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "osm");
                    final int _cursorIndexOfCurrentScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "csm");
                    final int _cursorIndexOfAlarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "aty");
                    final int _cursorIndexOfSchalarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "sty");
                    final int _cursorIndexOfSnoozedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "snc");
                    final int _cursorIndexOfPreviewRefScheduledalarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "prsaid");
                    final ScheduledAlarm _result;
                    // Only the first row is mapped; any further matching rows are left unread.
                    if (_cursor.moveToFirst()) {
                        final int _tmpScheduledalarmid;
                        _tmpScheduledalarmid = _cursor.getInt(_cursorIndexOfSch);
                        final String _tmpAlarmid;
                        if (_cursor.isNull(_cursorIndexOfAlarmid)) {
                            _tmpAlarmid = null;
                        } else {
                            _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
                        }
                        final long _tmpOriginalScheduledMillis;
                        _tmpOriginalScheduledMillis = _cursor.getLong(_cursorIndexOfOriginalScheduledMillis);
                        final long _tmpCurrentScheduledMillis;
                        _tmpCurrentScheduledMillis = _cursor.getLong(_cursorIndexOfCurrentScheduledMillis);
                        final AlarmType _tmpAlarmtype;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlarmtype);
                        _tmpAlarmtype = __alarmTypeConverter.toAlarmType(_tmp);
                        final ScheduledAlarmKind _tmpSchalarmtype;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSchalarmtype);
                        _tmpSchalarmtype = __schalarmTypeConverter.toSchalarmType(_tmp_1);
                        final int _tmpSnoozedcount;
                        _tmpSnoozedcount = _cursor.getInt(_cursorIndexOfSnoozedcount);
                        final Integer _tmpPreviewRefScheduledalarmid;
                        if (_cursor.isNull(_cursorIndexOfPreviewRefScheduledalarmid)) {
                            _tmpPreviewRefScheduledalarmid = null;
                        } else {
                            _tmpPreviewRefScheduledalarmid = _cursor.getInt(_cursorIndexOfPreviewRefScheduledalarmid);
                        }
                        _result = new ScheduledAlarm(_tmpScheduledalarmid,_tmpAlarmid,_tmpOriginalScheduledMillis,_tmpCurrentScheduledMillis,_tmpAlarmtype,_tmpSchalarmtype,_tmpSnoozedcount,_tmpPreviewRefScheduledalarmid);
                    } else {
                        // No matching row gives null instead of an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    @Override
    public Object getOfAlarm(final String alarmid,
            Continuation<? super List<ScheduledAlarm>> continuation) {
        // Returns every row for one alarm id, snoozed or not; an empty list when none match.
        final String _sql = "SELECT * FROM ScheduledAlarm WHERE aid = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null alarmid binds NULL, and aid = NULL matches no row in SQL, so the result is then
        // always empty.
        if (alarmid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, alarmid);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ScheduledAlarm>>() {
            @Override
            public List<ScheduledAlarm> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfSch = CursorUtil.getColumnIndexOrThrow(_cursor, "sch");
                    final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfOriginalScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "osm");
                    final int _cursorIndexOfCurrentScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "csm");
                    final int _cursorIndexOfAlarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "aty");
                    final int _cursorIndexOfSchalarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "sty");
                    final int _cursorIndexOfSnoozedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "snc");
                    final int _cursorIndexOfPreviewRefScheduledalarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "prsaid");
                    // Presized from the cursor count; the list grows only through the loop below.
                    final List<ScheduledAlarm> _result = new ArrayList<ScheduledAlarm>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduledAlarm _item;
                        final int _tmpScheduledalarmid;
                        _tmpScheduledalarmid = _cursor.getInt(_cursorIndexOfSch);
                        final String _tmpAlarmid;
                        if (_cursor.isNull(_cursorIndexOfAlarmid)) {
                            _tmpAlarmid = null;
                        } else {
                            _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
                        }
                        final long _tmpOriginalScheduledMillis;
                        _tmpOriginalScheduledMillis = _cursor.getLong(_cursorIndexOfOriginalScheduledMillis);
                        final long _tmpCurrentScheduledMillis;
                        _tmpCurrentScheduledMillis = _cursor.getLong(_cursorIndexOfCurrentScheduledMillis);
                        final AlarmType _tmpAlarmtype;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlarmtype);
                        _tmpAlarmtype = __alarmTypeConverter.toAlarmType(_tmp);
                        final ScheduledAlarmKind _tmpSchalarmtype;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSchalarmtype);
                        _tmpSchalarmtype = __schalarmTypeConverter.toSchalarmType(_tmp_1);
                        final int _tmpSnoozedcount;
                        _tmpSnoozedcount = _cursor.getInt(_cursorIndexOfSnoozedcount);
                        final Integer _tmpPreviewRefScheduledalarmid;
                        if (_cursor.isNull(_cursorIndexOfPreviewRefScheduledalarmid)) {
                            _tmpPreviewRefScheduledalarmid = null;
                        } else {
                            _tmpPreviewRefScheduledalarmid = _cursor.getInt(_cursorIndexOfPreviewRefScheduledalarmid);
                        }
                        // Each row becomes a ScheduledAlarm with the same field mapping as getAll.
                        _item = new ScheduledAlarm(_tmpScheduledalarmid,_tmpAlarmid,_tmpOriginalScheduledMillis,_tmpCurrentScheduledMillis,_tmpAlarmtype,_tmpSchalarmtype,_tmpSnoozedcount,_tmpPreviewRefScheduledalarmid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after the cursor closes, as in the other one-shot reads.
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    @Override
    public Object getOfAlarmNotSnoozed(final String alarmid,
            Continuation<? super List<ScheduledAlarm>> continuation) {
        // Keeps only rows of this alarm id whose snooze count is 0; e.g. rows with counts 0, 2 and
        // 0 yield the two with 0.
        final String _sql = "SELECT * FROM ScheduledAlarm WHERE aid = (?) AND snc = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in getOfAlarm, a null alarmid matches nothing and the list comes back empty.
        if (alarmid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, alarmid);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ScheduledAlarm>>() {
            @Override
            public List<ScheduledAlarm> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfSch = CursorUtil.getColumnIndexOrThrow(_cursor, "sch");
                    final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfOriginalScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "osm");
                    final int _cursorIndexOfCurrentScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "csm");
                    final int _cursorIndexOfAlarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "aty");
                    final int _cursorIndexOfSchalarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "sty");
                    final int _cursorIndexOfSnoozedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "snc");
                    final int _cursorIndexOfPreviewRefScheduledalarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "prsaid");
                    // An alarm whose rows are all snoozed gives an empty list here, while
                    // getOfAlarm would still return them.
                    final List<ScheduledAlarm> _result = new ArrayList<ScheduledAlarm>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduledAlarm _item;
                        final int _tmpScheduledalarmid;
                        _tmpScheduledalarmid = _cursor.getInt(_cursorIndexOfSch);
                        final String _tmpAlarmid;
                        if (_cursor.isNull(_cursorIndexOfAlarmid)) {
                            _tmpAlarmid = null;
                        } else {
                            _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
                        }
                        final long _tmpOriginalScheduledMillis;
                        _tmpOriginalScheduledMillis = _cursor.getLong(_cursorIndexOfOriginalScheduledMillis);
                        final long _tmpCurrentScheduledMillis;
                        _tmpCurrentScheduledMillis = _cursor.getLong(_cursorIndexOfCurrentScheduledMillis);
                        final AlarmType _tmpAlarmtype;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlarmtype);
                        _tmpAlarmtype = __alarmTypeConverter.toAlarmType(_tmp);
                        final ScheduledAlarmKind _tmpSchalarmtype;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSchalarmtype);
                        _tmpSchalarmtype = __schalarmTypeConverter.toSchalarmType(_tmp_1);
                        final int _tmpSnoozedcount;
                        _tmpSnoozedcount = _cursor.getInt(_cursorIndexOfSnoozedcount);
                        final Integer _tmpPreviewRefScheduledalarmid;
                        if (_cursor.isNull(_cursorIndexOfPreviewRefScheduledalarmid)) {
                            _tmpPreviewRefScheduledalarmid = null;
                        } else {
                            _tmpPreviewRefScheduledalarmid = _cursor.getInt(_cursorIndexOfPreviewRefScheduledalarmid);
                        }
                        _item = new ScheduledAlarm(_tmpScheduledalarmid,_tmpAlarmid,_tmpOriginalScheduledMillis,_tmpCurrentScheduledMillis,_tmpAlarmtype,_tmpSchalarmtype,_tmpSnoozedcount,_tmpPreviewRefScheduledalarmid);
                        // Rows are added in cursor order; no sorting happens in Java either.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Statement released after the cursor, so the next call starts from a freshly
                    // acquired query.
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    @Override
    public Object getSnoozedAfter(final long millis,
            Continuation<? super List<ScheduledAlarm>> continuation) {
        // Keeps snoozed rows (snc > 0) whose current scheduled time is strictly after millis; with
        // millis 1000, a row at csm 1000 is left out, one at 1001 is kept, and one at 2000 with
        // snc 0 is left out.
        final String _sql = "SELECT * FROM ScheduledAlarm WHERE csm > (?) AND snc > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The bound value is compared with csm, not osm, so a snoozed row is selected by its
        // current time rather than its original one.
        _statement.bindLong(_argIndex, millis);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ScheduledAlarm>>() {
            @Override
            public List<ScheduledAlarm> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfSch = CursorUtil.getColumnIndexOrThrow(_cursor, "sch");
                    final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfOriginalScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "osm");
                    final int _cursorIndexOfCurrentScheduledMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "csm");
                    final int _cursorIndexOfAlarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "aty");
                    final int _cursorIndexOfSchalarmtype = CursorUtil.getColumnIndexOrThrow(_cursor, "sty");
                    final int _cursorIndexOfSnoozedcount = CursorUtil.getColumnIndexOrThrow(_cursor, "snc");
                    final int _cursorIndexOfPreviewRefScheduledalarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "prsaid");
                    // An empty list means no snoozed row is due after the given time.
                    final List<ScheduledAlarm> _result = new ArrayList<ScheduledAlarm>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduledAlarm _item;
                        final int _tmpScheduledalarmid;
                        _tmpScheduledalarmid = _cursor.getInt(_cursorIndexOfSch);
                        final String _tmpAlarmid;
                        if (_cursor.isNull(_cursorIndexOfAlarmid)) {
                            _tmpAlarmid = null;
                        } else {
                            _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
                        }
                        final long _tmpOriginalScheduledMillis;
                        _tmpOriginalScheduledMillis = _cursor.getLong(_cursorIndexOfOriginalScheduledMillis);
                        final long _tmpCurrentScheduledMillis;
                        _tmpCurrentScheduledMillis = _cursor.getLong(_cursorIndexOfCurrentScheduledMillis);
                        final AlarmType _tmpAlarmtype;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlarmtype);
                        _tmpAlarmtype = __alarmTypeConverter.toAlarmType(_tmp);
                        final ScheduledAlarmKind _tmpSchalarmtype;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSchalarmtype);
                        _tmpSchalarmtype = __schalarmTypeConverter.toSchalarmType(_tmp_1);
                        final int _tmpSnoozedcount;
                        _tmpSnoozedcount = _cursor.getInt(_cursorIndexOfSnoozedcount);
                        final Integer _tmpPreviewRefScheduledalarmid;
                        if (_cursor.isNull(_cursorIndexOfPreviewRefScheduledalarmid)) {
                            _tmpPreviewRefScheduledalarmid = null;
                        } else {
                            _tmpPreviewRefScheduledalarmid = _cursor.getInt(_cursorIndexOfPreviewRefScheduledalarmid);
                        }
                        // Mapped the same way as getSnoozed, so both return rows of the same shape
                        // for snoozed entries.
                        _item = new ScheduledAlarm(_tmpScheduledalarmid,_tmpAlarmid,_tmpOriginalScheduledMillis,_tmpCurrentScheduledMillis,_tmpAlarmtype,_tmpSchalarmtype,_tmpSnoozedcount,_tmpPreviewRefScheduledalarmid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released only after the cursor closes; the finally block runs whether
                    // mapping succeeded or threw.
                    _statement.release();
                }
            }
        }, continuation);
    }
}
