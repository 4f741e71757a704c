/*
 * Stores and reads Membership objects in a Room database table named Membership, with the columns
 * duid, puid, group and servertime. The three writes run through CoroutinesRoom.execute inside an
 * explicit transaction; the two deletes reuse a shared prepared statement. Each one-shot read
 * binds its arguments on the caller's thread. It then runs a Callable that maps cursor rows to
 * Membership objects and hands the query back to its pool in a finally block. The two LiveData
 * reads keep their bound query for as long as the callable lives, because the InvalidationTracker
 * reruns it whenever the Membership table changes. One TimestampConverter turns Timestamp values
 * into the Long stored in servertime and back, so every ORDER BY servertime sorts by that stored
 * Long.
 */
package membership;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import app.alarms.converters.TimestampConverter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import com.google.firebase.Timestamp;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MembershipDaoImpl implements MembershipDao {
  /**
   * The database that every statement, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement used by insertOrUpdate. If a row breaks a primary-key or
   * unique constraint, the existing row is replaced instead of the insert failing.
   */
  private final EntityInsertionAdapter<Membership> __insertionAdapterOfMembership;

  /**
   * A single converter instance serves the insert binding and every read. Because of this, a
   * Timestamp that is written and then read back always passes through the same mapping in both
   * directions.
   */
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  /**
   * The delete-by-puid statement is compiled once and then acquired and released on each call, so
   * repeated deletes do not prepare the SQL again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * A shared statement that empties the whole table; it is acquired and released the same way as
   * the delete-by-puid statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MembershipDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMembership = new EntityInsertionAdapter<Membership>(__db) {
      @Override
      public String createQuery() {
        // The column order sets the bind indexes used in bind below: 1 is duid, 2 is puid, 3 is
        // group and 4 is servertime.
        return "INSERT OR REPLACE INTO `Membership` (`duid`,`puid`,`group`,`servertime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Membership value) {
        // Null strings are bound explicitly as SQL NULL, because bindString does not accept a null
        // value.
        if (value.getDuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDuid());
        }
        if (value.getPuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPuid());
        }
        final int _tmp;
        // The boolean is stored as the integer 1 or 0. Every read treats any nonzero value as
        // true, so a stored 2 would also come back as true.
        _tmp = value.getGroup() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final Long _tmp_1;
        // The converter's result can be null, and the check below then writes NULL into servertime
        // instead of a number.
        _tmp_1 = __timestampConverter.fromTimestamp(value.getServertime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parentheses around ? do not change the match; it is a plain equality test. A null
        // puid binds NULL, and in SQL "puid = NULL" is never true, so delete(null) removes no
        // rows.
        final String _query = "DELETE FROM Membership WHERE puid = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Membership";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdate(final Membership membership, final Continuation<? super Unit> arg1) {
    // The true flag makes Room run the callable on its transaction executor. The Object return
    // value is either the result or the coroutine suspension marker, as a Kotlin suspend function
    // requires.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The insert is committed only when setTransactionSuccessful is reached. If insert throws,
        // endTransaction in the finally block ends the transaction without committing it.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMembership.insert(membership);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object delete(final String puid, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands back the shared compiled statement, or a new one if that statement is
        // already in use. The puid is bound before the transaction starts because binding does not
        // touch the database.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (puid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, puid);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after endTransaction, inside finally. It therefore goes back
          // for reuse even when executeUpdateDelete throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This statement has no parameters, so nothing needs binding before the delete runs.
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
    }, arg0);
  }

  @Override
  public Object getByPuid(final String puid, final Continuation<? super Membership> arg1) {
    final String _sql = "SELECT * FROM Membership WHERE puid = (?)";
    // The query object comes from Room's pool, sized for 1 bind argument. It must be released
    // once, and the finally block inside the callable does that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, puid);
    }
    // The signal is passed to CoroutinesRoom so that cancelling the calling coroutine can also
    // cancel the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag means this read runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Membership>() {
      @Override
      public Membership call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Column indexes are looked up by name, so the mapping does not depend on column order
          // in the SELECT * result. A missing column throws instead of reading the wrong field.
          final int _cursorIndexOfDuid = CursorUtil.getColumnIndexOrThrow(_cursor, "duid");
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndexOrThrow(_cursor, "puid");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final Membership _result;
          // Only the first row is mapped. If no row has the puid, the result is null. If several
          // rows share it, the row returned first wins, and with no ORDER BY that order is not
          // fixed.
          if(_cursor.moveToFirst()) {
            _result = new Membership();
            final String _tmpDuid;
            if (_cursor.isNull(_cursorIndexOfDuid)) {
              _tmpDuid = null;
            } else {
              _tmpDuid = _cursor.getString(_cursorIndexOfDuid);
            }
            _result.setDuid(_tmpDuid);
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            _result.setPuid(_tmpPuid);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _result.setGroup(_tmpGroup);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            // When servertime is NULL the converter receives null, and whatever it returns is
            // stored in the object without change.
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _result.setServertime(_tmpServertime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query goes back to the pool after this single run. That is correct here because
          // CoroutinesRoom runs this callable only once.
          _statement.release();
        }
      }
    }, arg1);
  }

  @Override
  public LiveData<Membership> getByPuidLive(final String puid) {
    final String _sql = "SELECT * FROM Membership WHERE puid = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, puid);
    }
    // The tracker watches the Membership table and reruns the callable after each change to it
    // while the LiveData is observed. Each rerun publishes a freshly mapped object to observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Membership"}, new Callable<Membership>() {
      @Override
      public Membership call() throws Exception {
        // This is the same bound query object on every rerun. For that reason the finally block
        // below closes only the cursor and does not release the statement.
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = CursorUtil.getColumnIndexOrThrow(_cursor, "duid");
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndexOrThrow(_cursor, "puid");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final Membership _result;
          if(_cursor.moveToFirst()) {
            _result = new Membership();
            final String _tmpDuid;
            if (_cursor.isNull(_cursorIndexOfDuid)) {
              _tmpDuid = null;
            } else {
              _tmpDuid = _cursor.getString(_cursorIndexOfDuid);
            }
            _result.setDuid(_tmpDuid);
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            _result.setPuid(_tmpPuid);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _result.setGroup(_tmpGroup);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _result.setServertime(_tmpServertime);
          } else {
            // Observers receive null whenever no row matches, for example after delete removes
            // this puid.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // the live query reuses the statement, so it is only released once the callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object filterOfMine(final List<String> puids,
      final Continuation<? super List<Membership>> arg1) {
    // The IN list is built at call time because the number of placeholders depends on the list.
    // For example, the puids ["a","b","c"] produce "SELECT * FROM Membership WHERE puid IN
    // (?,?,?)".
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM Membership WHERE puid IN (");
    // A null list throws here, before any query is built. An empty list produces "IN ()", which
    // SQLite accepts, and the result is an empty list.
    final int _inputSize = puids.size();
    // one "?" per puid
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized to exactly one argument per puid, which matches the placeholders
    // appended above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order, starting at index 1. A null element binds NULL, and under
    // IN that never matches a row. A puid repeated in the list still returns each matching row
    // only once.
    for (String _item : puids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = CursorUtil.getColumnIndexOrThrow(_cursor, "duid");
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndexOrThrow(_cursor, "puid");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          // getCount is used only to size the list in advance; the loop below decides what the
          // list actually holds.
          final List<Membership> _result = new ArrayList<Membership>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row in turn. An
          // empty result gives an empty list, never null.
          while(_cursor.moveToNext()) {
            final Membership _item_1;
            _item_1 = new Membership();
            final String _tmpDuid;
            if (_cursor.isNull(_cursorIndexOfDuid)) {
              _tmpDuid = null;
            } else {
              _tmpDuid = _cursor.getString(_cursorIndexOfDuid);
            }
            _item_1.setDuid(_tmpDuid);
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            _item_1.setPuid(_tmpPuid);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _item_1.setGroup(_tmpGroup);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item_1.setServertime(_tmpServertime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  @Override
  public Object getPuids(final Continuation<? super List<String>> arg0) {
    // Only the puid column is selected, so it is read by position 0 instead of by name.
    final String _sql = "SELECT puid FROM Membership";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Rows whose puid is NULL still add an entry, a null one, so the list size always
            // equals the row count.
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
    }, arg0);
  }

  @Override
  public LiveData<List<Membership>> getMembershipsLive() {
    // The newest servertime comes first, compared as stored Longs. SQLite treats NULL as smaller
    // than any value, so rows with a NULL servertime come last.
    final String _sql = "SELECT * FROM Membership ORDER BY servertime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like getByPuidLive, this callable is rerun after every change to the Membership table, and
    // each run publishes a newly built list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Membership"}, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = CursorUtil.getColumnIndexOrThrow(_cursor, "duid");
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndexOrThrow(_cursor, "puid");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final List<Membership> _result = new ArrayList<Membership>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Membership _item;
            _item = new Membership();
            final String _tmpDuid;
            if (_cursor.isNull(_cursorIndexOfDuid)) {
              _tmpDuid = null;
            } else {
              _tmpDuid = _cursor.getString(_cursorIndexOfDuid);
            }
            _item.setDuid(_tmpDuid);
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            _item.setPuid(_tmpPuid);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _item.setGroup(_tmpGroup);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item.setServertime(_tmpServertime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay usable for the next rerun
          // triggered by the tracker.
          _cursor.close();
        }
      }

      // the live query reuses the statement, so it is only released once the callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getMemberships(final Continuation<? super List<Membership>> arg0) {
    // This runs the same ordered query as getMembershipsLive, but only once, and it releases the
    // query in finally.
    final String _sql = "SELECT * FROM Membership ORDER BY servertime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = CursorUtil.getColumnIndexOrThrow(_cursor, "duid");
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndexOrThrow(_cursor, "puid");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final List<Membership> _result = new ArrayList<Membership>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Membership _item;
            _item = new Membership();
            final String _tmpDuid;
            if (_cursor.isNull(_cursorIndexOfDuid)) {
              _tmpDuid = null;
            } else {
              _tmpDuid = _cursor.getString(_cursorIndexOfDuid);
            }
            _item.setDuid(_tmpDuid);
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            _item.setPuid(_tmpPuid);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _item.setGroup(_tmpGroup);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item.setServertime(_tmpServertime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  @Override
  public Object getMembershipsNotGroup(final Continuation<? super List<Membership>> arg0) {
    // group is in backticks because GROUP is an SQL keyword. The test = 0 keeps only rows written
    // with group false; rows with a NULL group are not matched.
    final String _sql = "SELECT * FROM Membership WHERE `group` = 0 ORDER BY servertime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = CursorUtil.getColumnIndexOrThrow(_cursor, "duid");
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndexOrThrow(_cursor, "puid");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndexOrThrow(_cursor, "servertime");
          final List<Membership> _result = new ArrayList<Membership>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Membership _item;
            _item = new Membership();
            final String _tmpDuid;
            if (_cursor.isNull(_cursorIndexOfDuid)) {
              _tmpDuid = null;
            } else {
              _tmpDuid = _cursor.getString(_cursorIndexOfDuid);
            }
            _item.setDuid(_tmpDuid);
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            _item.setPuid(_tmpPuid);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _item.setGroup(_tmpGroup);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item.setServertime(_tmpServertime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  @Override
  public Object getLastServertime(final Continuation<? super Timestamp> arg0) {
    // The top row after a descending sort holds the highest stored servertime. Because NULLs sort
    // last, a NULL is returned only when every row has a NULL servertime.
    final String _sql = "SELECT servertime FROM Membership ORDER BY servertime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Timestamp>() {
      @Override
      public Timestamp call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Timestamp _result;
          // An empty table has no first row, so the result is null without the converter being
          // called.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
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
    }, arg0);
  }

  /**
   * No type converters need to be supplied from outside, because this class creates its own
   * TimestampConverter directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
