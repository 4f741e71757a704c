/*
 * Stores AlarmHistory records in the AlarmHistory SQLite table through Room and reads them back,
 * using four converter instances to turn list, map, timestamp and boolean fields into column
 * values and back. Writes and one-shot reads are Kotlin suspend functions: their Java form takes a
 * Continuation and hands a Callable to CoroutinesRoom.execute. getLiveData instead registers a
 * Callable with the invalidation tracker, which runs it again whenever the table changes. Every
 * read acquires a pooled RoomSQLiteQuery and binds its arguments; the queries that return whole
 * rows map each cursor row with the same column-by-column steps into the nine-argument
 * AlarmHistory constructor. Paging orders rows by a text key made of occurred, a hyphen and
 * alarmid; getPageFrom and getPageOfFrom take that key as an inclusive upper bound, and
 * getFirstDbkey returns the lowest one.
 */
package alarmhistory.coroutines;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.alarms.converters.StringListConverter;
import app.alarms.converters.StringToStringListMapConverter;
import app.alarms.converters.StringToStringMapConverter;
import app.alarms.converters.TimestampConverter;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.CoroutinesRoom;
import com.google.firebase.Timestamp;
import androidx.room.util.CursorUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Implements AlarmHistoryDao over a single RoomDatabase. All the fields are final and set once at
 * construction, so every call on one instance shares the same insertion adapter, delete statement
 * and converter objects. The unchecked-warning suppression covers the generic Callable and
 * Continuation types used throughout.
 */
@SuppressWarnings("unchecked")
public final class AlarmHistoryDaoImpl implements AlarmHistoryDao {
  /**
   * Database that every method runs on. It supplies the transactions, the raw queries and the
   * invalidation tracker behind getLiveData.
   */
  private final RoomDatabase __db;

  /**
   * Reused for each insertOrUpdate call. It compiles the INSERT statement once, then binds each
   * entity through the bind override below.
   */
  private final EntityInsertionAdapter<AlarmHistory> __insertionAdapterOfAlarmHistory;

  /**
   * A single instance serves both list columns, puids and answers, in bind and in every
   * row-mapping block, so both columns share one text encoding.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Converts the history column, a map from String to a list of Strings, in both directions.
   */
  private final StringToStringListMapConverter __stringToStringListMapConverter = new StringToStringListMapConverter();

  /**
   * Converts the dldnames column, a map from String to String, in both directions.
   */
  private final StringToStringMapConverter __stringToStringMapConverter = new StringToStringMapConverter();

  /**
   * Converts between a Firebase Timestamp and the Long stored in the servertime column. A null
   * Long from the cursor is passed to toTimestamp as it is.
   */
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  /**
   * Compiled DELETE statement. deleteAll borrows it with acquire and returns it with release, so
   * repeated calls do not have to recompile the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the insertion adapter and the delete statement, binding both to the given
   * database. No query runs here.
   */
  public AlarmHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmHistory = new EntityInsertionAdapter<AlarmHistory>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow the column order that bind uses for indexes 1 to 9. If the
        // order changes here, bind must change with it. With OR REPLACE, an incoming row that
        // breaks a uniqueness constraint deletes the conflicting stored row before it is inserted,
        // so insertOrUpdate works as an upsert.
        return "INSERT OR REPLACE INTO `AlarmHistory` (`alarmid`,`occurred`,`title`,`puids`,`history`,`dldnames`,`answers`,`servertime`,`nofs`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Fills the nine placeholders from one entity. Each nullable field becomes NULL instead of
      // being skipped, so a placeholder never keeps a value from the previous entity in the same
      // batch.
      @Override
      public void bind(SupportSQLiteStatement statement, AlarmHistory entity) {
        // A null alarmid is written as NULL. The equality lookups below can never match such a
        // row, because NULL = NULL is not true in SQL.
        if (entity.getAlarmid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAlarmid());
        }
        // occurred is a primitive long, so it is always bound without a null check.
        statement.bindLong(2, entity.getOccurred());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        // The list is encoded to text first. A null result from the converter is stored as NULL,
        // not as a string.
        final String _tmp = __stringListConverter.fromStringList(entity.getPuids());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // The history map goes through the list-map converter's fromStringToStringMap method. Its
        // text form lands in column 5.
        final String _tmp_1 = __stringToStringListMapConverter.fromStringToStringMap(entity.getHistory());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        // dldnames uses the flat-map converter, so its text form differs from the history
        // column's.
        final String _tmp_2 = __stringToStringMapConverter.fromStringToStringMap(entity.getDldnames());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_2);
        }
        final String _tmp_3 = __stringListConverter.fromStringList(entity.getAnswers());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        // The Timestamp becomes a Long for column 8. A null Long is stored as NULL, which matters
        // for getLastServertime's ordering.
        final Long _tmp_4 = __timestampConverter.fromTimestamp(entity.getServertime());
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
        // nofs is a three-state Boolean. true is stored as 1, false as 0 and null as NULL;
        // getForUpload selects only the value 1.
        final Integer _tmp_5;
        if (entity.getNofs() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = entity.getNofs() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_5);
        }
      }
    };
    // Deletes every row with no WHERE clause and no bound arguments, so one compiled statement
    // serves every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AlarmHistory";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: no type converters need to be supplied from outside, since this class
   * creates all four itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes the whole array in one transaction. Returns either Unit or the coroutine-suspended
   * marker, as a suspend function does in its Java form.
   */
  @Override
  public Object insertOrUpdate(final AlarmHistory[] alarmHistory,
      final Continuation<? super Unit> continuation) {
    // The true argument tells CoroutinesRoom that the callable writes inside a transaction, so
    // Room runs it on its transaction executor and not on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If any entity fails to insert, the exception skips setTransactionSuccessful, and
        // endTransaction then rolls back the rows already written. The batch is stored fully or
        // not at all. An empty array commits an empty transaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAlarmHistory.insert(alarmHistory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes every row inside a transaction, on the same transaction executor as insertOrUpdate.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is borrowed before the transaction begins. It is released only
        // after endTransaction in the finally block, so it goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns an observable holder for the one row matching both keys. It emits null when no row
   * matches, and the query runs again after each change to the AlarmHistory table.
   */
  @Override
  public LiveData<AlarmHistory> getLiveData(final String alarmid, final long occurred) {
    // The query matches on the exact pair of alarmid and occurred. A null alarmid is bound as
    // NULL, and the comparison is then never true, so the observer only ever sees null.
    final String _sql = "SELECT * FROM AlarmHistory WHERE alarmid = (?) AND occurred = (?)";
    // The query is acquired and bound once, outside the callable, because the callable may run
    // many times for the life of the LiveData and reuses the same bound statement each time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (alarmid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, occurred);
    // Watching the "AlarmHistory" table name is what makes the callable run again after
    // insertOrUpdate or deleteAll commits.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AlarmHistory"}, new Callable<AlarmHistory>() {
      @Override
      public AlarmHistory call() throws Exception {
        // A null cancellation signal means this query cannot be cancelled from outside.
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Columns are looked up by name once per run, not by position, so a change in SELECT *
          // column order does not break the mapping. A missing column throws.
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOccurred = CursorUtil.getColumnIndexOrThrow(_cursor, "occurred");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPuids = CursorUtil.getColumnIndexOrThrow(_cursor, "puids");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfDldnames = CursorUtil.getColumnIndexOrThrow(_cursor, "dldnames");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final AlarmHistory _result;
          // Only the first row is read. Any further rows are ignored, and an empty result gives
          // null.
          if(_cursor.moveToFirst()) {
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final long _tmpOccurred;
            // occurred is read with getLong and no null check, because the entity field is a
            // primitive long.
            _tmpOccurred = _cursor.getLong(_cursorIndexOfOccurred);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPuids);
            }
            final List<String> _tmpPuids;
            // The raw text, possibly null, goes straight to the converter, which decides what a
            // null column becomes.
            _tmpPuids = __stringListConverter.toStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHistory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHistory);
            }
            final Map<String, List<String>> _tmpHistory;
            // history is decoded with the list-map converter, the same one bind used to encode it,
            // so the text format matches in both directions.
            _tmpHistory = __stringToStringListMapConverter.toStringToStringMap(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDldnames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDldnames);
            }
            final Map<String, String> _tmpDldnames;
            _tmpDldnames = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswers);
            }
            final List<String> _tmpAnswers;
            _tmpAnswers = __stringListConverter.toStringList(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            // Timestamp conversion runs on the possibly null Long, so a NULL servertime reaches
            // the converter as null.
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_4);
            final Boolean _tmpNofs;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfNofs);
            }
            // Any nonzero integer reads as true. For example, a stored 1 gives true, a 0 gives
            // false and NULL gives null, which mirrors the mapping in bind.
            _tmpNofs = _tmp_5 == null ? null : _tmp_5 != 0;
            // Constructor arguments follow the table's column order. The same nine-value call
            // appears in every row-reading method below.
            _result = new AlarmHistory(_tmpAlarmid,_tmpOccurred,_tmpTitle,_tmpPuids,_tmpHistory,_tmpDldnames,_tmpAnswers,_tmpServertime,_tmpNofs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must outlive this run, because the
          // LiveData calls this callable again on each invalidation.
          _cursor.close();
        }
      }

      // The pooled statement is released when the callable is finalized, not after each run, since
      // each run needs the same bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot suspend version of getLiveData's lookup. It resumes with the matching row, or with
   * null when none matches or when alarmid is null.
   */
  @Override
  public Object get(final String alarmid, final long occurred,
      final Continuation<? super AlarmHistory> continuation) {
    final String _sql = "SELECT * FROM AlarmHistory WHERE alarmid = (?) AND occurred = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (alarmid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, occurred);
    // CoroutinesRoom receives the signal so that cancelling the calling coroutine can trigger it.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false argument marks this as a read outside a transaction, so Room runs it on its query
    // executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AlarmHistory>() {
      @Override
      public AlarmHistory call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOccurred = CursorUtil.getColumnIndexOrThrow(_cursor, "occurred");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPuids = CursorUtil.getColumnIndexOrThrow(_cursor, "puids");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfDldnames = CursorUtil.getColumnIndexOrThrow(_cursor, "dldnames");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final AlarmHistory _result;
          // Only the first matching row is used, and an empty cursor yields null.
          if(_cursor.moveToFirst()) {
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final long _tmpOccurred;
            _tmpOccurred = _cursor.getLong(_cursorIndexOfOccurred);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPuids);
            }
            final List<String> _tmpPuids;
            _tmpPuids = __stringListConverter.toStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHistory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHistory);
            }
            final Map<String, List<String>> _tmpHistory;
            _tmpHistory = __stringToStringListMapConverter.toStringToStringMap(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDldnames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDldnames);
            }
            final Map<String, String> _tmpDldnames;
            _tmpDldnames = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswers);
            }
            final List<String> _tmpAnswers;
            _tmpAnswers = __stringListConverter.toStringList(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_4);
            final Boolean _tmpNofs;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfNofs);
            }
            _tmpNofs = _tmp_5 == null ? null : _tmp_5 != 0;
            _result = new AlarmHistory(_tmpAlarmid,_tmpOccurred,_tmpTitle,_tmpPuids,_tmpHistory,_tmpDldnames,_tmpAnswers,_tmpServertime,_tmpNofs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor closes before the statement is released. Because the statement is acquired
          // per call, releasing it here returns it to the pool after this single use.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the newest rows first, up to maxSize, ordered by the composite text key.
   */
  @Override
  public Object getPage(final int maxSize,
      final Continuation<? super List<AlarmHistory>> continuation) {
    // The key is text, built for example as occurred 1700 and alarmid "a" giving "1700-a", and the
    // comparison goes character by character. So "1700-a" sorts above "1699-z" because '7' is
    // greater than '6' at the second character. Rows with a NULL alarmid get a NULL key.
    final String _sql = "SELECT * FROM AlarmHistory ORDER BY (occurred||'-'||alarmid) DESC LIMIT (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // maxSize becomes the LIMIT. A value of 0 returns an empty list, and SQLite treats a negative
    // limit as no upper bound.
    _statement.bindLong(_argIndex, maxSize);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmHistory>>() {
      @Override
      public List<AlarmHistory> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOccurred = CursorUtil.getColumnIndexOrThrow(_cursor, "occurred");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPuids = CursorUtil.getColumnIndexOrThrow(_cursor, "puids");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfDldnames = CursorUtil.getColumnIndexOrThrow(_cursor, "dldnames");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          // The list is sized up front from the row count, so adding rows in the loop never grows
          // the backing array.
          final List<AlarmHistory> _result = new ArrayList<AlarmHistory>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row in the query's
          // descending order and leaves the list empty for no rows.
          while(_cursor.moveToNext()) {
            final AlarmHistory _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final long _tmpOccurred;
            _tmpOccurred = _cursor.getLong(_cursorIndexOfOccurred);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPuids);
            }
            final List<String> _tmpPuids;
            _tmpPuids = __stringListConverter.toStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHistory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHistory);
            }
            final Map<String, List<String>> _tmpHistory;
            _tmpHistory = __stringToStringListMapConverter.toStringToStringMap(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDldnames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDldnames);
            }
            final Map<String, String> _tmpDldnames;
            _tmpDldnames = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswers);
            }
            final List<String> _tmpAnswers;
            _tmpAnswers = __stringListConverter.toStringList(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_4);
            final Boolean _tmpNofs;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfNofs);
            }
            _tmpNofs = _tmp_5 == null ? null : _tmp_5 != 0;
            _item = new AlarmHistory(_tmpAlarmid,_tmpOccurred,_tmpTitle,_tmpPuids,_tmpHistory,_tmpDldnames,_tmpAnswers,_tmpServertime,_tmpNofs);
            // Rows are added in cursor order, so the returned list keeps the descending key order
            // from the SQL.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns up to maxSize rows whose composite key is at or below dbkey, highest first, in the
   * same text order as getPage.
   */
  @Override
  public Object getPageFrom(final String dbkey, final int maxSize,
      final Continuation<? super List<AlarmHistory>> continuation) {
    // The <= bound is inclusive, so a row whose key equals dbkey is returned as the first entry.
    // Both sides are compared as text, in the same way as the ORDER BY.
    final String _sql = "SELECT * FROM AlarmHistory WHERE (occurred||'-'||alarmid) <= (?) ORDER BY (occurred||'-'||alarmid) DESC LIMIT (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null dbkey is bound as NULL, so the <= comparison is never true and the result is an empty
    // list.
    if (dbkey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dbkey);
    }
    _argIndex = 2;
    // maxSize is bound last, at index 2, to match the placeholder order in the SQL.
    _statement.bindLong(_argIndex, maxSize);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmHistory>>() {
      @Override
      public List<AlarmHistory> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOccurred = CursorUtil.getColumnIndexOrThrow(_cursor, "occurred");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPuids = CursorUtil.getColumnIndexOrThrow(_cursor, "puids");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfDldnames = CursorUtil.getColumnIndexOrThrow(_cursor, "dldnames");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final List<AlarmHistory> _result = new ArrayList<AlarmHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlarmHistory _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final long _tmpOccurred;
            _tmpOccurred = _cursor.getLong(_cursorIndexOfOccurred);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPuids);
            }
            final List<String> _tmpPuids;
            _tmpPuids = __stringListConverter.toStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHistory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHistory);
            }
            final Map<String, List<String>> _tmpHistory;
            _tmpHistory = __stringToStringListMapConverter.toStringToStringMap(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDldnames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDldnames);
            }
            final Map<String, String> _tmpDldnames;
            _tmpDldnames = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswers);
            }
            final List<String> _tmpAnswers;
            _tmpAnswers = __stringListConverter.toStringList(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_4);
            final Boolean _tmpNofs;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfNofs);
            }
            _tmpNofs = _tmp_5 == null ? null : _tmp_5 != 0;
            _item = new AlarmHistory(_tmpAlarmid,_tmpOccurred,_tmpTitle,_tmpPuids,_tmpHistory,_tmpDldnames,_tmpAnswers,_tmpServertime,_tmpNofs);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns up to maxSize rows of one alarmid, newest first.
   */
  @Override
  public Object getPageOf(final String alarmid, final int maxSize,
      final Continuation<? super List<AlarmHistory>> continuation) {
    // With alarmid fixed, keys differ only in their occurred text. For example, "1700-a" sorts
    // above "1600-a". A null alarmid matches no rows.
    final String _sql = "SELECT * FROM AlarmHistory WHERE alarmid = (?) ORDER BY (occurred||'-'||alarmid) DESC LIMIT (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (alarmid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmid);
    }
    _argIndex = 2;
    // The limit works as in getPage: 0 gives an empty list and a negative value gives every
    // matching row.
    _statement.bindLong(_argIndex, maxSize);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmHistory>>() {
      @Override
      public List<AlarmHistory> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOccurred = CursorUtil.getColumnIndexOrThrow(_cursor, "occurred");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPuids = CursorUtil.getColumnIndexOrThrow(_cursor, "puids");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfDldnames = CursorUtil.getColumnIndexOrThrow(_cursor, "dldnames");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final List<AlarmHistory> _result = new ArrayList<AlarmHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlarmHistory _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final long _tmpOccurred;
            _tmpOccurred = _cursor.getLong(_cursorIndexOfOccurred);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPuids);
            }
            final List<String> _tmpPuids;
            _tmpPuids = __stringListConverter.toStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHistory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHistory);
            }
            final Map<String, List<String>> _tmpHistory;
            _tmpHistory = __stringToStringListMapConverter.toStringToStringMap(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDldnames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDldnames);
            }
            final Map<String, String> _tmpDldnames;
            _tmpDldnames = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswers);
            }
            final List<String> _tmpAnswers;
            _tmpAnswers = __stringListConverter.toStringList(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_4);
            final Boolean _tmpNofs;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfNofs);
            }
            _tmpNofs = _tmp_5 == null ? null : _tmp_5 != 0;
            _item = new AlarmHistory(_tmpAlarmid,_tmpOccurred,_tmpTitle,_tmpPuids,_tmpHistory,_tmpDldnames,_tmpAnswers,_tmpServertime,_tmpNofs);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Combines getPageOf and getPageFrom: one alarmid, keys at or below dbkey, highest first, at
   * most maxSize rows.
   */
  @Override
  public Object getPageOfFrom(final String alarmid, final String dbkey, final int maxSize,
      final Continuation<? super List<AlarmHistory>> continuation) {
    // Three placeholders are bound in SQL order: alarmid, dbkey, then the limit. If either string
    // argument is null, the WHERE clause is never true and the list comes back empty.
    final String _sql = "SELECT * FROM AlarmHistory WHERE alarmid = (?) AND (occurred||'-'||alarmid) <= (?) ORDER BY (occurred||'-'||alarmid) DESC LIMIT (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (alarmid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmid);
    }
    _argIndex = 2;
    // dbkey gets the same null handling as alarmid, so either one alone being null is enough to
    // empty the result.
    if (dbkey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dbkey);
    }
    _argIndex = 3;
    // The limit is bound last, at index 3. It caps the rows after both filters have been applied.
    _statement.bindLong(_argIndex, maxSize);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmHistory>>() {
      @Override
      public List<AlarmHistory> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOccurred = CursorUtil.getColumnIndexOrThrow(_cursor, "occurred");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPuids = CursorUtil.getColumnIndexOrThrow(_cursor, "puids");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfDldnames = CursorUtil.getColumnIndexOrThrow(_cursor, "dldnames");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final List<AlarmHistory> _result = new ArrayList<AlarmHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlarmHistory _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final long _tmpOccurred;
            _tmpOccurred = _cursor.getLong(_cursorIndexOfOccurred);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPuids);
            }
            final List<String> _tmpPuids;
            _tmpPuids = __stringListConverter.toStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHistory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHistory);
            }
            final Map<String, List<String>> _tmpHistory;
            _tmpHistory = __stringToStringListMapConverter.toStringToStringMap(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDldnames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDldnames);
            }
            final Map<String, String> _tmpDldnames;
            _tmpDldnames = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswers);
            }
            final List<String> _tmpAnswers;
            _tmpAnswers = __stringListConverter.toStringList(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_4);
            final Boolean _tmpNofs;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfNofs);
            }
            _tmpNofs = _tmp_5 == null ? null : _tmp_5 != 0;
            _item = new AlarmHistory(_tmpAlarmid,_tmpOccurred,_tmpTitle,_tmpPuids,_tmpHistory,_tmpDldnames,_tmpAnswers,_tmpServertime,_tmpNofs);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Counts all rows in the table.
   */
  @Override
  public Object getSize(final Continuation<? super Integer> continuation) {
    // COUNT(*) counts rows, including those with NULL columns, and an empty table gives 0.
    final String _sql = "SELECT COUNT(*) FROM AlarmHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Integer _result;
          // The single aggregate column is read by position 0 because it has no column name to
          // look up.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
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

  /**
   * Returns the lowest composite key in the table, the opposite end from the first row of getPage.
   * An empty table gives null.
   */
  @Override
  public Object getFirstDbkey(final Continuation<? super String> continuation) {
    // Unlike the page queries, the ORDER BY here has no DESC, so sorting is ascending and LIMIT 1
    // picks the smallest key text.
    final String _sql = "SELECT (occurred||'-'||alarmid) FROM AlarmHistory ORDER BY (occurred||'-'||alarmid) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // SQLite sorts NULL first in ascending order, so a row with a NULL alarmid, and
            // therefore a NULL key, comes back here as null.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  /**
   * Returns every row whose nofs flag was stored as true, with no ordering and no limit.
   */
  @Override
  public Object getForUpload(final Continuation<? super List<AlarmHistory>> continuation) {
    // Only the value 1 matches. Rows with nofs false (0) or null (NULL) are left out.
    final String _sql = "SELECT * FROM AlarmHistory WHERE nofs = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmHistory>>() {
      @Override
      public List<AlarmHistory> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOccurred = CursorUtil.getColumnIndexOrThrow(_cursor, "occurred");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPuids = CursorUtil.getColumnIndexOrThrow(_cursor, "puids");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfDldnames = CursorUtil.getColumnIndexOrThrow(_cursor, "dldnames");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final List<AlarmHistory> _result = new ArrayList<AlarmHistory>(_cursor.getCount());
          // Every matching row is mapped with the same steps as the other list queries, so the
          // returned entities carry all nine fields.
          while(_cursor.moveToNext()) {
            final AlarmHistory _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final long _tmpOccurred;
            _tmpOccurred = _cursor.getLong(_cursorIndexOfOccurred);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPuids);
            }
            final List<String> _tmpPuids;
            _tmpPuids = __stringListConverter.toStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHistory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHistory);
            }
            final Map<String, List<String>> _tmpHistory;
            _tmpHistory = __stringToStringListMapConverter.toStringToStringMap(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDldnames)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDldnames);
            }
            final Map<String, String> _tmpDldnames;
            _tmpDldnames = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswers);
            }
            final List<String> _tmpAnswers;
            _tmpAnswers = __stringListConverter.toStringList(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_4);
            final Boolean _tmpNofs;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfNofs);
            }
            _tmpNofs = _tmp_5 == null ? null : _tmp_5 != 0;
            _item = new AlarmHistory(_tmpAlarmid,_tmpOccurred,_tmpTitle,_tmpPuids,_tmpHistory,_tmpDldnames,_tmpAnswers,_tmpServertime,_tmpNofs);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the largest stored servertime as a Timestamp.
   */
  @Override
  public Object getLastServertime(final Continuation<? super Timestamp> continuation) {
    // SQLite sorts NULL last in descending order, so a non-null servertime is chosen whenever one
    // exists. If every value is NULL, the single row returned holds NULL.
    final String _sql = "SELECT servertime FROM AlarmHistory ORDER BY servertime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Timestamp>() {
      @Override
      public Timestamp call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Timestamp _result;
          // An empty table skips the converter and gives null directly.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            // A NULL column reaches toTimestamp as a null Long, and the converter decides the
            // result.
            _result = __timestampConverter.toTimestamp(_tmp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor closes and the statement returns to the pool even when reading or
          // conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
