/*
 * Stores and reads alarm records in the SQLite table Alarm through Room, mapping each Alarm object
 * to 29 columns and back. The write methods are suspending calls that run inside a transaction.
 * They are an insert-or-replace of a whole row, four single-column updates and a delete, and each
 * reuses a compiled statement that it acquires, binds, executes and releases in that order. The
 * one-shot reads bind their arguments on the calling thread and then run the query through
 * CoroutinesRoom. Each cursor row becomes an Alarm through the same converter instances the insert
 * path used. The LiveData reads keep one bound query for the life of their callable and rerun it
 * whenever Room's invalidation tracker reports that the Alarm table changed while it is observed.
 */
package alarm;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.alarms.converters.ActivationConverter;
import app.alarms.converters.PresetConverter;
import app.alarms.converters.StringListConverter;
import app.alarms.converters.StringToStringMapConverter;
import app.alarms.converters.TimestampConverter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One instance serves one RoomDatabase. It builds the insertion adapter and the five shared write
 * statements once, in the constructor. It also keeps five converter objects that both the bind
 * code and every row decoder use, so each converted column is written and read back through the
 * same converter instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDaoImpl implements AlarmDao {
  // Every transaction, compiled statement and query in this class runs against this database. The
  // write paths pair beginTransaction with endTransaction on it, and the LiveData reads ask its
  // invalidation tracker for change notices.
  private final RoomDatabase __db;

  // Used only by insertOrUpdate. It owns the INSERT OR REPLACE SQL and the bind method that maps
  // the 29 Alarm properties to statement positions.
  private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;

  // Turns List<String> values to and from text for six columns: memberpuids, memberguids,
  // connectcodes, editor, answers and lmg. The LIKE filters in the group queries match against the
  // text this converter produces for memberguids, so its output format decides which rows those
  // queries find.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Turns the responses map into one text column and back. It is used by the insert bind, by
  // updateResponses and by every full-row decoder.
  private final StringToStringMapConverter __stringToStringMapConverter = new StringToStringMapConverter();

  // Turns the servertime Timestamp into a Long on write and back on read. getLastServertime sorts
  // rows by the Long stored through it and then converts the top value back.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Turns the lmp value from AlarmPresets.Preset to text and back. The presets column, by
  // contrast, is stored as a plain string without any converter.
  private final PresetConverter __presetConverter = new PresetConverter();

  // Turns Alarm.Activation into the Integer kept in column la and back. getInactiveAlarmIds
  // filters on that stored integer directly with la < 0, so the numeric encoding this converter
  // chooses is part of what that query returns.
  private final ActivationConverter __activationConverter = new ActivationConverter();

  // Each SharedSQLiteStatement holds one reusable compiled statement. A method acquires it, binds
  // it, executes it and hands it back with release in a finally block, so the next caller can
  // reuse it. This one sets llc for one alarmid.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalLastConsumed;

  // Sets column la for one alarmid. Position 1 takes the converted activation and position 2 takes
  // the id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActivation;

  // Sets column lha for one alarmid to 1 or 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateHiddenArchive;

  // Replaces the whole responses text for one alarmid. The new map is written as it is and is not
  // merged with the stored one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateResponses;

  // Deletes the rows whose alarmid equals the bound id. delete returns the count of removed rows
  // from this statement.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Nothing runs against the database in the constructor. Each anonymous subclass only hands its
  // SQL over through createQuery, and the adapter also carries the bind logic used later by
  // insertOrUpdate.
  public AlarmDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter's createQuery gives the INSERT text and its bind fills one row from an Alarm.
    // insertOrUpdate calls insert on it inside its own transaction.
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions: alarmid is 1, ownerduid 2 and so on up
        // to lha at 29, with 29 placeholders for 29 columns. Adding or moving a column means
        // changing this list, the bind positions below, the index lookups and the Alarm
        // constructor call in every reader, all together. On a primary-key or unique conflict,
        // SQLite's REPLACE deletes the old row and inserts this one. The stored row then becomes
        // exactly this Alarm, with no old values merged in.
        return "INSERT OR REPLACE INTO `Alarm` (`alarmid`,`ownerduid`,`version`,`time`,`title`,`repeattype`,`repeatvalue`,`filterdate`,`filterday`,`typeidx`,`memberpuids`,`memberguids`,`mpsize`,`mgsize`,`responses`,`presets`,`connectcodes`,`editor`,`modifier`,`afterlife`,`answers`,`servertime`,`nofs`,`lmg`,`lmp`,`la`,`llc`,`lost`,`lha`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds every position from 1 to 29 on each call. Nullable values bind SQL NULL, and
      // converted columns bind NULL whenever their converter returns null instead of text or a
      // number.
      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        // Position 1 is alarmid. A null id is stored as NULL, but the readers, the update
        // statements and the delete all look rows up with alarmid = ?, and that test never matches
        // NULL in SQL.
        if (value.getAlarmid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAlarmid());
        }
        // Position 2 is ownerduid. The owner-filtered queries compare against this column with =,
        // == or !=.
        if (value.getOwnerduid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerduid());
        }
        // version and time are bound without a null check and read back with getInt and getLong.
        // Rows written through this adapter therefore hold a number in both columns.
        stmt.bindLong(3, value.getVersion());
        stmt.bindLong(4, value.getTime());
        // Positions 5 to 9 are plain nullable strings copied as they are: title, repeattype,
        // repeatvalue, filterdate and filterday.
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getRepeattype() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRepeattype());
        }
        if (value.getRepeatvalue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRepeatvalue());
        }
        if (value.getFilterdate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFilterdate());
        }
        if (value.getFilterday() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilterday());
        }
        // typeidx at position 10 has no null check. The type filters later compare it with =, ==
        // or != against a primitive int argument.
        stmt.bindLong(10, value.getTypeidx());
        // memberpuids goes through the list converter into position 11. If the converter returns
        // null, the column becomes NULL rather than an empty string.
        final String _tmp = __stringListConverter.fromStringList(value.getMemberpuids());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        // memberguids goes into position 12. getAlarmsOfGroupAndNotOwner,
        // getAlarmsOfGroupAndOfTypeOfOwner, getAlarmsOfGroupLive and getAlarmsGuidOfAndNotTypeLive
        // search this stored text with LIKE.
        final String _tmp_1 = __stringListConverter.fromStringList(value.getMemberguids());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // mpsize and mgsize go into positions 13 and 14 as given. This class does not derive them
        // from memberpuids or memberguids.
        stmt.bindLong(13, value.getMpsize());
        stmt.bindLong(14, value.getMgsize());
        // responses goes into position 15 after conversion from the map. updateResponses later
        // overwrites this same column on its own.
        final String _tmp_2 = __stringToStringMapConverter.fromStringToStringMap(value.getResponses());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_2);
        }
        // presets at position 16 is a raw string, stored without any converter.
        if (value.getPresets() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPresets());
        }
        // connectcodes at 17 and editor at 18 use the same list converter as the member lists.
        // Each binds NULL when the converter yields null.
        final String _tmp_3 = __stringListConverter.fromStringList(value.getConnectcodes());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_3);
        }
        final String _tmp_4 = __stringListConverter.fromStringList(value.getEditor());
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_4);
        }
        // modifier at 19 and afterlife at 20 are raw nullable strings.
        if (value.getModifier() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getModifier());
        }
        if (value.getAfterlife() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAfterlife());
        }
        // answers at position 21 goes through the list converter as well.
        final String _tmp_5 = __stringListConverter.fromStringList(value.getAnswers());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        // servertime at position 22 becomes a Long through the converter and is bound with
        // bindLong. getLastServertime orders rows by this stored Long.
        final Long _tmp_6 = __timestampConverter.fromTimestamp(value.getServertime());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_6);
        }
        // nofs keeps three states: true binds 1, false binds 0 and null binds NULL.
        // getAlarmsForUpload selects nofs = 1, so only rows written with true match it.
        final Integer _tmp_7;
        if (value.getNofs() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getNofs() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_7);
        }
        // lmg at position 24 holds getLocalmyguids() after the list converter. The column name
        // differs from the property name, and the readers map it back by looking up the name lmg.
        final String _tmp_8 = __stringListConverter.fromStringList(value.getLocalmyguids());
        if (_tmp_8 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_8);
        }
        // lmp at position 25 holds getLocalmypreset() after the preset converter.
        final String _tmp_9 = __presetConverter.fromPreset(value.getLocalmypreset());
        if (_tmp_9 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_9);
        }
        // la at position 26 holds the converter's Integer for getLocalactivation(), bound with
        // bindLong. updateActivation can rewrite this column later without touching the rest of
        // the row.
        final Integer _tmp_10 = __activationConverter.fromActivation(value.getLocalactivation());
        if (_tmp_10 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_10);
        }
        // llc at 27 and lost at 28 are nullable Longs bound directly. updateLocalLastConsumed
        // rewrites llc alone.
        if (value.getLocallastconsumed() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getLocallastconsumed());
        }
        if (value.getLocalobsoleteservertime() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLocalobsoleteservertime());
        }
        // lha at position 29 uses the same 1/0/NULL encoding as nofs. updateHiddenArchive writes
        // only 1 or 0 here, never NULL.
        final Integer _tmp_11;
        if (value.getLocalhiddenarchived() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getLocalhiddenarchived() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_11);
        }
      }
    };
    // Used by updateLocalLastConsumed. In every UPDATE statement here, position 1 is the new value
    // and position 2 is the alarmid.
    this.__preparedStmtOfUpdateLocalLastConsumed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Alarm SET llc = (?) WHERE alarmid = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActivation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Alarm SET la = (?) WHERE alarmid = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHiddenArchive = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Alarm SET lha = (?) WHERE alarmid = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateResponses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Alarm SET responses = (?) WHERE alarmid = (?)";
        return _query;
      }
    };
    // Used by delete. Its single placeholder takes the alarmid.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Alarm WHERE alarmid = (?)";
        return _query;
      }
    };
  }

  // Returns an empty list because all five converters are constructed directly as fields of this
  // class, so none has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Replaces the whole row for alarm.getAlarmid() with this Alarm, including lmg, lmp, la, llc,
  // lost and lha. A caller that wants to keep stored values in those columns must put them into
  // the Alarm before calling. Unit is delivered through the continuation once the transaction has
  // ended successfully.
  @Override
  public Object insertOrUpdate(final Alarm alarm, final Continuation<? super Unit> $completion) {
    // The insert runs inside this callable, which CoroutinesRoom.execute receives together with the database and
    // the continuation. The method returns whatever that call returns.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the insert all-or-nothing. setTransactionSuccessful is
        // reached only if insert returns normally. endTransaction in the finally block then
        // commits in that case, or rolls back if insert threw, and the exception then propagates
        // out of the callable.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAlarm.insert(alarm);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites the la column of one row and leaves every other column as it was. An alarmid with no
  // row makes the UPDATE change nothing, and the call still returns normally.
  @Override
  public Object updateActivation(final String alarmid, final Alarm.Activation activation,
      final Continuation<? super Unit> $completion) {
    // The true argument tells CoroutinesRoom that the block is transactional, so it dispatches the
    // callable on the database's transaction executor. The callable still opens its own
    // transaction around the statement.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared compiled statement. Binding happens before the try block, and the
        // release in the finally block hands the statement back whether executeUpdateDelete
        // succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActivation.acquire();
        // The Activation becomes the same Integer encoding the insert path uses. A null from the
        // converter stores NULL in la, and getInactiveAlarmIds then skips that row because NULL <
        // 0 is not true in SQL.
        final Integer _tmp = __activationConverter.fromActivation(activation);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        // A null alarmid binds NULL, and alarmid = NULL matches no row, so such a call updates
        // nothing.
        if (alarmid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, alarmid);
        }
        __db.beginTransaction();
        try {
          // The affected-row count is discarded. The caller cannot tell an updated row from an
          // absent one, because both cases yield Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The release comes after endTransaction, so the statement stays held until the
          // transaction is closed. It is handed back whether the update succeeded or threw.
          __preparedStmtOfUpdateActivation.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes 1 or 0 into lha for one alarmid. The parameter is a primitive boolean, so this path
  // cannot store NULL there, unlike insertOrUpdate with a null getLocalhiddenarchived().
  @Override
  public Object updateHiddenArchive(final String alarmid, final boolean hiddenarchive,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHiddenArchive.acquire();
        int _argIndex = 1;
        // true becomes 1 and false becomes 0, the same encoding the row decoders turn back into a
        // Boolean with != 0.
        final int _tmp = hiddenarchive ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (alarmid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, alarmid);
        }
        // Follows the same transaction pattern as the other writes. It commits only when
        // executeUpdateDelete returns, rolls back otherwise, and then releases the statement.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateHiddenArchive.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets or clears llc for one alarmid and leaves the rest of the row untouched.
  @Override
  public Object updateLocalLastConsumed(final String alarmid, final Long llc,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalLastConsumed.acquire();
        int _argIndex = 1;
        // A null llc binds NULL and clears the stored value. The row decoders then read llc back
        // as null.
        if (llc == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, llc);
        }
        _argIndex = 2;
        if (alarmid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, alarmid);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLocalLastConsumed.release(_stmt);
        }
      }
    }, $completion);
  }

  // Overwrites responses for one alarmid with the converted form of the given map. Keys that are
  // present in the stored map but absent from the argument do not survive.
  @Override
  public Object updateResponses(final String alarmid, final Map<String, String> responses,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResponses.acquire();
        // Uses the same converter instance as the insert bind, so readers decode the column with
        // the matching toStringToStringMap. A null result from the converter binds NULL.
        final String _tmp = __stringToStringMapConverter.fromStringToStringMap(responses);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
        if (alarmid == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, alarmid);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateResponses.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspends until the matching rows are removed and then yields their count through the
  // continuation. If no row matches, the count is 0 and no error is raised.
  @Override
  public Object delete(final String alarmid, final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        if (alarmid == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, alarmid);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows the DELETE removed. For example, it is
          // 1 when one row had this alarmid and 0 when none did. The value is returned only after
          // setTransactionSuccessful, and the finally block still ends the transaction and
          // releases the statement before the caller sees it.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads the row with this alarmid as an Alarm, or null when no row has that id. The query object
  // is bound here on the calling thread and released inside the callable once the cursor is done.
  @Override
  public Object getAlarm(final String alarmid, final Continuation<? super Alarm> $completion) {
    final String _sql = "SELECT * FROM Alarm WHERE alarmid = (?)";
    // Takes a pooled RoomSQLiteQuery sized for one argument. It is released exactly once, in the
    // callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alarmid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmid);
    }
    // Passed to CoroutinesRoom.execute together with the callable and the continuation.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false argument marks a plain read that CoroutinesRoom does not run as a transaction.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Alarm>() {
      @Override
      public Alarm call() throws Exception {
        // Runs the bound statement. The finally block below closes the returned cursor whether
        // decoding succeeds or throws.
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Column positions are looked up by name because the query is SELECT *.
          // getColumnIndexOrThrow throws when a name is absent, so a table without one of these 29
          // columns fails here instead of decoding the wrong column.
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          final Alarm _result;
          // Only the first row is decoded. An empty cursor makes the result null.
          if(_cursor.moveToFirst()) {
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            // version, time, typeidx, mpsize and mgsize are read with no NULL check. What getInt
            // or getLong returns for a NULL cell is left to the Cursor implementation.
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            // Each list column is read as text, or as null for a NULL cell, and handed to
            // toStringList. What a null becomes is decided by that converter.
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            // responses comes back through the map converter. A NULL cell reaches
            // toStringToStringMap as null.
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            // servertime is read as a nullable Long and turned back into a Timestamp by the
            // converter that wrote it.
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            // nofs decodes in three states: NULL gives null, 0 gives false and any other integer
            // gives true. For example, a stored 1 or 2 both give true.
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // The arguments are positional and follow the Alarm constructor's parameter order,
            // which matches the insert column order. Many neighbours share a type, so swapping two
            // of them would still compile and would place values in the wrong fields.
            _result = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, so the query goes back to
          // the pool only after nothing reads from it. Both steps run even if decoding throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a LiveData holding the Alarm with this alarmid, or null when none exists. Room
  // recomputes it off the main thread after the Alarm table changes while the LiveData is
  // observed.
  @Override
  public LiveData<Alarm> getAlarmLive(final String alarmid) {
    final String _sql = "SELECT * FROM Alarm WHERE alarmid = (?)";
    // The query is bound once here and reused by every recomputation, so the alarmid of this
    // LiveData never changes. Observing a different id needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alarmid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmid);
    }
    // Only the Alarm table is listed, so any write to it triggers a rerun of the callable, even a
    // write to a different alarmid.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Alarm"}, new Callable<Alarm>() {
      @Override
      public Alarm call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Each rerun opens a new cursor, so the indices are looked up again on every recompute.
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          final Alarm _result;
          // Decodes as getAlarm does: first row only, and null when the cursor is empty.
          if(_cursor.moveToFirst()) {
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            // typeidx is read as a plain int, the same way it was bound.
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            // connectcodes passes through the list converter exactly as on the write path.
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            // Column lmg fills the localmyguids slot of the constructor. The name lookup above is
            // what connects the two.
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            // A NULL la reaches toActivation as null. What Activation value, if any, that yields
            // is decided by the converter.
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Built in the same argument order as in getAlarm, so both paths yield the same Alarm
            // for the same row.
            _result = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
          } else {
            _result = null;
          }
          // Each run yields a new Alarm object, or null, which Room then posts to the LiveData.
          return _result;
        } finally {
          // Only the cursor is closed here. The bound query must survive because the next
          // recompute runs it again.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage-collected. This is the one place that releases the query
      // bound in getAlarmLive, since every rerun needs it until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Reads only the version column for one alarmid. It yields that number, or null when no row
  // matches or the stored version is NULL. For example, a row with version 3 yields 3.
  @Override
  public Object getVersion(final String alarmid, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT version FROM Alarm WHERE alarmid = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alarmid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alarmid);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // Index 0 is version, the only column the query selects.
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
    }, $completion);
  }

  // Yields the largest stored servertime as a Timestamp, or null when the table is empty.
  @Override
  public Object getLastServertime(final Continuation<? super com.google.firebase.Timestamp> $completion) {
    // SQLite sorts NULL below every number, so under DESC a NULL servertime comes last and is
    // picked only when every row's servertime is NULL. For example, stored values 100, 250 and
    // NULL give 250, which toTimestamp then converts.
    final String _sql = "SELECT servertime FROM Alarm ORDER BY servertime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<com.google.firebase.Timestamp>() {
      @Override
      public com.google.firebase.Timestamp call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final com.google.firebase.Timestamp _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            // The converter receives null only when the top value is NULL, which means every row
            // holds NULL there.
            _result = __timestampConverter.toTimestamp(_tmp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Yields every alarmid in the table as a new list, in whatever order SQLite returns them. An
  // empty table yields an empty list, not null.
  @Override
  public Object getAlarmIds(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT alarmid FROM Alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // getCount presizes the list to the number of rows.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // A NULL id is kept as a null entry, so the list size equals the row count.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Yields every Alarm sorted by alarmid. An empty table gives an empty list.
  @Override
  public Object getAlarms(final Continuation<? super List<Alarm>> $completion) {
    // When alarmid holds text, SQLite's default BINARY collation compares byte by byte. For
    // example, 'a10' then sorts before 'a9'.
    final String _sql = "SELECT * FROM Alarm ORDER BY alarmid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // The indices are looked up once per query, before the loop, and every row reuses the
          // same 29 positions.
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row and adds nothing
          // on an empty cursor.
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            // responses is decoded per row. Each Alarm gets its own map from the converter.
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            // editor is a list column, so it goes back through toStringList like the member lists.
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            // The lmg column feeds the localmyguids constructor slot.
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            // lmp is read as text, and toPreset turns it, or null for a NULL cell, into a Preset.
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Built with the same argument order as every other full-row reader.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both cleanup steps run even when a row fails to decode, and the exception then
          // propagates out of the callable.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Yields the alarms whose memberguids text contains memberguid and whose ownerduid differs from
  // the given one, in whatever order SQLite returns them.
  @Override
  public Object getAlarmsOfGroupAndNotOwner(final String memberguid, final String ownerduid,
      final Continuation<? super List<Alarm>> $completion) {
    // '%'||?||'%' wraps the argument in a pattern, so LIKE matches any row whose stored
    // memberguids text contains it anywhere. SQLite's LIKE ignores ASCII case by default, and a %
    // or _ inside the argument acts as a wildcard. A row whose ownerduid is NULL never passes
    // ownerduid != ?, because that comparison yields NULL.
    final String _sql = "SELECT * FROM Alarm WHERE memberguids LIKE '%'||(?)||'%' AND ownerduid != (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null memberguid makes the whole pattern NULL, so LIKE matches nothing and the result is
    // empty. A null ownerduid has the same effect through the != test.
    if (memberguid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberguid);
    }
    _argIndex = 2;
    if (ownerduid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerduid);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          // Rows are collected in cursor order into a list presized to the row count.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            // version is read with getInt, with no NULL branch.
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            // servertime is rebuilt through the same converter used on insert.
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            // la goes back through the activation converter, so the Activation matches the one
            // last written by insertOrUpdate or updateActivation.
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Uses the same positional constructor call as the other readers. Any column change
            // has to reach this line too.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and returns the pooled query once the list is built, or when
          // decoding throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Yields the given owner's alarms of one typeidx whose memberguids text contains memberguid,
  // sorted by alarmid.
  @Override
  public Object getAlarmsOfGroupAndOfTypeOfOwner(final String ownerduid, final String memberguid,
      final int typeidx, final Continuation<? super List<Alarm>> $completion) {
    // In SQLite, == is the same test as =. The placeholders are numbered by their position in this
    // text: ownerduid first, typeidx second and memberguid third, which differs from the method's
    // parameter order.
    final String _sql = "SELECT * FROM Alarm WHERE ownerduid == (?) AND typeidx == (?) AND memberguids LIKE '%'||(?)||'%' ORDER BY alarmid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Binding follows the SQL order, not the parameter order. For example, the call ("o1", "g1",
    // 2) binds o1 at 1, 2 at 2 and g1 at 3.
    int _argIndex = 1;
    if (ownerduid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerduid);
    }
    _argIndex = 2;
    // typeidx is a primitive int and is bound directly, with no null case.
    _statement.bindLong(_argIndex, typeidx);
    _argIndex = 3;
    if (memberguid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberguid);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          // Presized to the row count. A call that finds no rows returns an empty list.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            // Every row here has the requested typeidx, because the WHERE clause filtered on it.
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            // responses is decoded per row through the map converter.
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              // A nonzero integer gives true and 0 gives false. The NULL case was handled just
              // above.
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Same constructor order as the insert column list.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs whether the loop finished or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Yields all alarms of one owner and one typeidx. The query has no ORDER BY, so row order is
  // whatever SQLite returns.
  @Override
  public Object getAlarmsOfTypeOfOwner(final String ownerduid, final int typeidx,
      final Continuation<? super List<Alarm>> $completion) {
    // Uses = where getAlarmsOfGroupAndOfTypeOfOwner uses ==. Both mean the same test in SQLite,
    // and this query has no memberguids filter.
    final String _sql = "SELECT * FROM Alarm WHERE ownerduid = (?) AND typeidx = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null ownerduid binds NULL, and ownerduid = NULL matches nothing, so the list comes back
    // empty.
    if (ownerduid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerduid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, typeidx);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            // time is read as a primitive long, matching the bindLong on insert.
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            // memberguids is decoded back into a list, although the query itself does not filter
            // on it.
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            // connectcodes goes through the list converter.
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            // lmp becomes a Preset through the same converter that wrote it.
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Positional constructor call. It must stay in step with the insert column order.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor, then returns the pooled query, on success or failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observes every alarm whose typeidx differs from the argument, sorted by alarmid. For example,
  // with typeidx 2, rows of types 0, 1 and 3 appear and rows of type 2 do not.
  @Override
  public LiveData<List<Alarm>> getAlarmsOfNotTypeLive(final int typeidx) {
    final String _sql = "SELECT * FROM Alarm WHERE typeidx != (?) ORDER BY alarmid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, so every recompute filters on the same typeidx.
    _statement.bindLong(_argIndex, typeidx);
    // Any change to the Alarm table while the LiveData is observed reruns this callable. Each run
    // builds a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Alarm"}, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          // A new list is built on each run, so observers receive a different List object after
          // every change.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            // memberpuids is rebuilt through the list converter.
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            // servertime becomes a Timestamp, or whatever the converter returns for null.
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            // la is decoded through the activation converter.
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Same positional constructor call as in the other readers.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes only the cursor. The query stays bound for the next rerun.
          _cursor.close();
        }
      }

      // Releases the bound query when the callable is garbage-collected, because every rerun
      // before then needs it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the alarms whose memberguids text contains memberguid, sorted by alarmid.
  @Override
  public LiveData<List<Alarm>> getAlarmsOfGroupLive(final String memberguid) {
    // The same substring pattern as the other group queries. A row matches whenever the
    // converter's text for memberguids contains the argument, with ASCII case ignored by default.
    final String _sql = "SELECT * FROM Alarm WHERE memberguids LIKE '%'||(?)||'%' ORDER BY alarmid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null memberguid makes the pattern NULL, so every emission is an empty list.
    if (memberguid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberguid);
    }
    // Reruns after any write to the Alarm table while observed, including writes to rows outside
    // this group.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Alarm"}, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          // Presized from the cursor's row count on each run.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            // memberguids is decoded back into a list, so callers can inspect the full membership
            // the substring test matched.
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            // The lmg column fills the localmyguids slot.
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Positional constructor call, in the same order as the insert columns.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the per-run cursor and keeps the bound query.
          _cursor.close();
        }
      }

      // The bound query is released here, once the callable itself is garbage-collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Observes alarms that are not of the given typeidx and whose memberguids text contains
  // memberguid, sorted by alarmid.
  @Override
  public LiveData<List<Alarm>> getAlarmsGuidOfAndNotTypeLive(final int typeidx,
      final String memberguid) {
    // Both conditions must hold. A row of another type whose memberguids text lacks the argument
    // is excluded, and so is a matching group row of the given type.
    final String _sql = "SELECT * FROM Alarm WHERE typeidx != (?) AND memberguids LIKE '%'||(?)||'%' ORDER BY alarmid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // typeidx takes position 1 and memberguid position 2, the same order as in the SQL text.
    _statement.bindLong(_argIndex, typeidx);
    _argIndex = 2;
    if (memberguid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberguid);
    }
    // Only the Alarm table is watched, so any write to it triggers a recompute.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Alarm"}, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          // A fresh list is built for each recompute.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            // memberguids is decoded into a list.
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            // servertime is rebuilt through the timestamp converter.
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            // la is decoded through the activation converter.
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Same constructor order as the other readers.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes only the cursor, because reruns reuse the bound query.
          _cursor.close();
        }
      }

      // Releases the query when the callable is garbage-collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Yields the alarmid of every row whose stored la is negative, in whatever order SQLite returns
  // them.
  @Override
  public Object getInactiveAlarmIds(final Continuation<? super List<String>> $completion) {
    // The comparison uses the integer that ActivationConverter stored. For example, rows with la
    // values -1, 0, 2 and NULL yield only the first id, because NULL < 0 is not true in SQL.
    final String _sql = "SELECT alarmid FROM Alarm WHERE la < 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // A NULL id is kept as a null entry in the list.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs SELECT alarmid over the whole table with no filter or order. An empty table gives an
  // empty list.
  @Override
  public Object getAllAlarmid(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT alarmid FROM Alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // A row whose alarmid is NULL contributes a null entry, so the list has one entry per
            // row.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Yields every full Alarm whose nofs is stored as 1, in whatever order SQLite returns them.
  @Override
  public Object getAlarmsForUpload(final Continuation<? super List<Alarm>> $completion) {
    // Only rows whose nofs holds 1 match. Rows with 0 or NULL are excluded. For example, nofs
    // values 1, 0 and NULL across three rows give one Alarm.
    final String _sql = "SELECT * FROM Alarm WHERE nofs = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfAlarmid = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmid");
          final int _cursorIndexOfOwnerduid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerduid");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRepeattype = CursorUtil.getColumnIndexOrThrow(_cursor, "repeattype");
          final int _cursorIndexOfRepeatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatvalue");
          final int _cursorIndexOfFilterdate = CursorUtil.getColumnIndexOrThrow(_cursor, "filterdate");
          final int _cursorIndexOfFilterday = CursorUtil.getColumnIndexOrThrow(_cursor, "filterday");
          final int _cursorIndexOfTypeidx = CursorUtil.getColumnIndexOrThrow(_cursor, "typeidx");
          final int _cursorIndexOfMemberpuids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberpuids");
          final int _cursorIndexOfMemberguids = CursorUtil.getColumnIndexOrThrow(_cursor, "memberguids");
          final int _cursorIndexOfMpsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mpsize");
          final int _cursorIndexOfMgsize = CursorUtil.getColumnIndexOrThrow(_cursor, "mgsize");
          final int _cursorIndexOfResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "responses");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
          final int _cursorIndexOfConnectcodes = CursorUtil.getColumnIndexOrThrow(_cursor, "connectcodes");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfModifier = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier");
          final int _cursorIndexOfAfterlife = CursorUtil.getColumnIndexOrThrow(_cursor, "afterlife");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndexOrThrow(_cursor, "nofs");
          final int _cursorIndexOfLocalmyguids = CursorUtil.getColumnIndexOrThrow(_cursor, "lmg");
          final int _cursorIndexOfLocalmypreset = CursorUtil.getColumnIndexOrThrow(_cursor, "lmp");
          final int _cursorIndexOfLocalactivation = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
          final int _cursorIndexOfLocallastconsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "llc");
          final int _cursorIndexOfLocalobsoleteservertime = CursorUtil.getColumnIndexOrThrow(_cursor, "lost");
          final int _cursorIndexOfLocalhiddenarchived = CursorUtil.getColumnIndexOrThrow(_cursor, "lha");
          // Presized to the count of matching rows.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final String _tmpAlarmid;
            if (_cursor.isNull(_cursorIndexOfAlarmid)) {
              _tmpAlarmid = null;
            } else {
              _tmpAlarmid = _cursor.getString(_cursorIndexOfAlarmid);
            }
            final String _tmpOwnerduid;
            if (_cursor.isNull(_cursorIndexOfOwnerduid)) {
              _tmpOwnerduid = null;
            } else {
              _tmpOwnerduid = _cursor.getString(_cursorIndexOfOwnerduid);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpRepeattype;
            if (_cursor.isNull(_cursorIndexOfRepeattype)) {
              _tmpRepeattype = null;
            } else {
              _tmpRepeattype = _cursor.getString(_cursorIndexOfRepeattype);
            }
            final String _tmpRepeatvalue;
            if (_cursor.isNull(_cursorIndexOfRepeatvalue)) {
              _tmpRepeatvalue = null;
            } else {
              _tmpRepeatvalue = _cursor.getString(_cursorIndexOfRepeatvalue);
            }
            final String _tmpFilterdate;
            if (_cursor.isNull(_cursorIndexOfFilterdate)) {
              _tmpFilterdate = null;
            } else {
              _tmpFilterdate = _cursor.getString(_cursorIndexOfFilterdate);
            }
            final String _tmpFilterday;
            if (_cursor.isNull(_cursorIndexOfFilterday)) {
              _tmpFilterday = null;
            } else {
              _tmpFilterday = _cursor.getString(_cursorIndexOfFilterday);
            }
            final int _tmpTypeidx;
            _tmpTypeidx = _cursor.getInt(_cursorIndexOfTypeidx);
            final List<String> _tmpMemberpuids;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMemberpuids)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMemberpuids);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpMemberguids;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMemberguids)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMemberguids);
            }
            _tmpMemberguids = __stringListConverter.toStringList(_tmp_1);
            final int _tmpMpsize;
            _tmpMpsize = _cursor.getInt(_cursorIndexOfMpsize);
            final int _tmpMgsize;
            _tmpMgsize = _cursor.getInt(_cursorIndexOfMgsize);
            final Map<String, String> _tmpResponses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResponses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResponses);
            }
            _tmpResponses = __stringToStringMapConverter.toStringToStringMap(_tmp_2);
            final String _tmpPresets;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmpPresets = null;
            } else {
              _tmpPresets = _cursor.getString(_cursorIndexOfPresets);
            }
            final List<String> _tmpConnectcodes;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectcodes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectcodes);
            }
            _tmpConnectcodes = __stringListConverter.toStringList(_tmp_3);
            final List<String> _tmpEditor;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditor);
            }
            _tmpEditor = __stringListConverter.toStringList(_tmp_4);
            final String _tmpModifier;
            if (_cursor.isNull(_cursorIndexOfModifier)) {
              _tmpModifier = null;
            } else {
              _tmpModifier = _cursor.getString(_cursorIndexOfModifier);
            }
            final String _tmpAfterlife;
            if (_cursor.isNull(_cursorIndexOfAfterlife)) {
              _tmpAfterlife = null;
            } else {
              _tmpAfterlife = _cursor.getString(_cursorIndexOfAfterlife);
            }
            final List<String> _tmpAnswers;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnswers)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAnswers);
            }
            _tmpAnswers = __stringListConverter.toStringList(_tmp_5);
            final com.google.firebase.Timestamp _tmpServertime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfServertime);
            }
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_6);
            final Boolean _tmpNofs;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if (_tmp_7 == null) {
              _tmpNofs = null;
            } else {
              // nofs is decoded as in the other readers, so every Alarm this query returns has
              // nofs true.
              _tmpNofs = _tmp_7 != 0;
            }
            final List<String> _tmpLocalmyguids;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLocalmyguids)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLocalmyguids);
            }
            _tmpLocalmyguids = __stringListConverter.toStringList(_tmp_8);
            final AlarmPresets.Preset _tmpLocalmypreset;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalmypreset)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfLocalmypreset);
            }
            _tmpLocalmypreset = __presetConverter.toPreset(_tmp_9);
            final Alarm.Activation _tmpLocalactivation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLocalactivation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLocalactivation);
            }
            _tmpLocalactivation = __activationConverter.toActivation(_tmp_10);
            final Long _tmpLocallastconsumed;
            if (_cursor.isNull(_cursorIndexOfLocallastconsumed)) {
              _tmpLocallastconsumed = null;
            } else {
              _tmpLocallastconsumed = _cursor.getLong(_cursorIndexOfLocallastconsumed);
            }
            final Long _tmpLocalobsoleteservertime;
            if (_cursor.isNull(_cursorIndexOfLocalobsoleteservertime)) {
              _tmpLocalobsoleteservertime = null;
            } else {
              _tmpLocalobsoleteservertime = _cursor.getLong(_cursorIndexOfLocalobsoleteservertime);
            }
            final Boolean _tmpLocalhiddenarchived;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalhiddenarchived)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfLocalhiddenarchived);
            }
            if (_tmp_11 == null) {
              _tmpLocalhiddenarchived = null;
            } else {
              _tmpLocalhiddenarchived = _tmp_11 != 0;
            }
            // Same constructor order as the insert columns.
            _item = new Alarm(_tmpAlarmid,_tmpOwnerduid,_tmpVersion,_tmpTime,_tmpTitle,_tmpRepeattype,_tmpRepeatvalue,_tmpFilterdate,_tmpFilterday,_tmpTypeidx,_tmpMemberpuids,_tmpMemberguids,_tmpMpsize,_tmpMgsize,_tmpResponses,_tmpPresets,_tmpConnectcodes,_tmpEditor,_tmpModifier,_tmpAfterlife,_tmpAnswers,_tmpServertime,_tmpNofs,_tmpLocalmyguids,_tmpLocalmypreset,_tmpLocalactivation,_tmpLocallastconsumed,_tmpLocalobsoleteservertime,_tmpLocalhiddenarchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs on success or when decoding throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Yields one Alarm.MemberPuids per row of the table, wrapping that row's memberpuids list, in
  // whatever order SQLite returns them.
  @Override
  public Object getAllMemberPuids(final Continuation<? super List<Alarm.MemberPuids>> $completion) {
    // Selects a single column, so the decoder below reads index 0 without a name lookup.
    final String _sql = "SELECT memberpuids FROM Alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Alarm.MemberPuids>>() {
      @Override
      public List<Alarm.MemberPuids> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<Alarm.MemberPuids> _result = new ArrayList<Alarm.MemberPuids>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm.MemberPuids _item;
            final List<String> _tmpMemberpuids;
            final String _tmp;
            // A NULL cell reaches toStringList as null, and the row still produces an entry.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _tmpMemberpuids = __stringListConverter.toStringList(_tmp);
            // Each entry wraps only the decoded list, and carries no alarmid to tell which row it
            // came from.
            _item = new Alarm.MemberPuids(_tmpMemberpuids);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and returns the pooled query, on success or failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
