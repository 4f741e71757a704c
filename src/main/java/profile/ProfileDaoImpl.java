/*
 * Stores Profile records in the SQLite table Profile and reads them back through Room, converting
 * the avatar Blob, the members list, the Firestore Timestamp and the nullable nofs flag to and
 * from column values. Every write runs inside an explicit transaction through
 * CoroutinesRoom.execute with the transaction flag set. Reads go through the same executor with a
 * CancellationSignal, except getProfileLive, which returns LiveData that re-queries whenever
 * Profile changes. Each read maps rows to Profile objects in the same way, looking up column
 * indexes by name and applying the shared converter instances. Pooled or shared statements are
 * always released in finally blocks after use.
 */
package profile;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import app.alarms.converters.BlobConverter;
import app.alarms.converters.StringListConverter;
import app.alarms.converters.TimestampConverter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.StringUtil;

import androidx.room.CoroutinesRoom;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.google.firebase.Timestamp;
import androidx.room.util.CursorUtil;
import com.google.firebase.firestore.Blob;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDaoImpl implements ProfileDao {
  // Database every statement is compiled against and every transaction is opened on; it is fixed
  // at construction, so one instance serves one database.
  private final RoomDatabase __db;

  // Writes a Profile as one row, binding its nine fields in the column order of the INSERT text.
  private final EntityInsertionAdapter<Profile> __insertionAdapterOfProfile;

  // Single converter instance used in two directions: to turn avatar Blobs into bytes when
  // binding, and to turn stored bytes back into Blobs when reading rows.
  private final BlobConverter __blobConverter = new BlobConverter();

  // Turns the members list into one string column when binding, and splits it back into a list
  // when reading; the string format is whatever this converter defines.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Maps servertime between Timestamp and a Long column; a null Long from the cursor is handed to
  // it unchanged.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Reusable statement that empties the table; callers must acquire it before use and release it
  // afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable single-row delete whose one placeholder is rebound with the target puid on every
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only the SQL providers are set up here; nothing touches the database until a DAO method runs.
  public ProfileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the bind indexes below: puid is 1, name is 2, and so
        // on up to nofs at 9. Reordering one without the other writes values into the wrong
        // columns. OR REPLACE makes a row whose key conflicts replace the stored one, which is how
        // one call covers both insert and update.
        return "INSERT OR REPLACE INTO `Profile` (`puid`,`name`,`avatar`,`avatarsize`,`groupconnectcode`,`group`,`members`,`servertime`,`nofs`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // Nullable strings go through bindNull rather than bindString, so a null field becomes SQL
        // NULL.
        if (value.getPuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The Blob is first turned into a byte array; if the converter yields null, the column is
        // stored as NULL instead of as an empty blob.
        final byte[] _tmp = __blobConverter.fromBlob(value.getAvatar());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
        // avatarsize is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(4, value.getAvatarsize());
        if (value.getGroupconnectcode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupconnectcode());
        }
        // The primitive boolean is always stored as 1 or 0, which is what getGroupMemberPuids
        // relies on when it filters with `group` = 1.
        final int _tmp_1 = value.getGroup() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // The list is flattened to one string by the converter; a null result is stored as NULL.
        final String _tmp_2 = __stringListConverter.fromStringList(value.getMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // A Timestamp is stored as the Long the converter returns, so the ORDER BY in
        // getLastServertime sorts by that number.
        final Long _tmp_3 = __timestampConverter.fromTimestamp(value.getServertime());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        // nofs has three states: null is stored as NULL, true as 1 and false as 0.
        // getProfilesForUpload matches only the value 1, so rows with NULL or 0 are left out.
        final Integer _tmp_4;
        if(value.getNofs() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getNofs() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Profile";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parentheses around the placeholder do not change the comparison. A null puid is
        // bound as NULL, and puid = NULL is never true, so nothing is deleted in that case.
        final String _query = "DELETE FROM Profile WHERE puid = (?)";
        return _query;
      }
    };
  }

  // The converters are created by this class's own field initializers, so it reports none that
  // must be provided from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Suspends the caller through the continuation while the insert runs. The true flag makes
  // CoroutinesRoom run the callable in a transaction context, and the callable opens its own
  // transaction inside it.
  @Override
  public Object insertOrUpdate(final Profile profile,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfProfile.insert(profile);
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
    // Runs the prepared single-row delete in a transaction context and resumes the continuation
    // with Unit once it has finished.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // acquire hands out the shared compiled statement, so it must be paired with the release
        // in finally or later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (puid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, puid);
        }
        // Binding is done before the transaction begins; only the executeUpdateDelete call is
        // wrapped in it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after endTransaction, so it is not handed to another
          // caller while this one can still commit or roll back.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> arg0) {
    // Clears every row in one transaction. It shares the same acquire, run and release pattern as
    // delete, but binds no arguments.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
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

  // Deletes the listed puids except myid and returns the deleted row count. For example, puidsIn
  // ["a","b"] with myid "me" builds DELETE FROM Profile WHERE puid IN (?,?) AND puid != (?), binds
  // "a" at 1, "b" at 2 and "me" at 3. A null myid makes puid != NULL unknown for every row, so
  // nothing is deleted.
  @Override
  public Object deleteIn(final List<String> puidsIn, final String myid,
      final Continuation<? super Integer> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        StringBuilder _stringBuilder = new StringBuilder("DELETE FROM Profile WHERE puid IN (");
        final int _inputSize = puidsIn.size();
        // Appends one comma-separated "?" for each list element, so the SQL text depends on the
        // list size.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND puid != (");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The SQL text changes with the list size, so this statement is compiled anew on every
        // call instead of being held as a shared statement.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : puidsIn) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        // After the loop, the index is set back to the slot right after the last list placeholder,
        // which is where the myid parameter sits.
        _argIndex = 1 + _inputSize;
        if (myid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, myid);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows were removed, and that count becomes the
          // suspended call's result.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg2);
  }

  // Deletes every row whose puid is absent from puidsNotIn, while still keeping myid's row; the
  // deleted count is returned. With ["a"] and "me", rows "a" and "me" survive and all others go.
  // Under SQL NOT IN rules, a null element in the list makes the test unknown for non-matching
  // rows, so those rows are kept.
  @Override
  public Object deleteNotIn(final List<String> puidsNotIn, final String myid,
      final Continuation<? super Integer> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // Placeholder layout is the same as in deleteIn: the list slots come first, and myid
        // follows at index size + 1.
        StringBuilder _stringBuilder = new StringBuilder("DELETE FROM Profile WHERE puid NOT IN (");
        final int _inputSize = puidsNotIn.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND puid != (");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : puidsNotIn) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        _argIndex = 1 + _inputSize;
        if (myid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, myid);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg2);
  }

  // Loads one Profile by puid, or null when no row matches. The query object is built and bound on
  // the calling thread, and the cursor work runs on Room's executor.
  @Override
  public Object getProfile(final String puid, final Continuation<? super Profile> arg1) {
    final String _sql = "SELECT * FROM Profile WHERE puid = (?)";
    // acquire takes a pooled query sized for one argument; the release in finally returns it to
    // the pool, so it must not be used after this call finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, puid);
    }
    // Passing this signal lets cancelling the coroutine abort the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Profile>() {
      @Override
      public Profile call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Column positions are looked up by name once before reading, so the mapping does not
          // depend on the column order that SELECT * returns.
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndex(_cursor, "puid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar");
          final int _cursorIndexOfAvatarsize = CursorUtil.getColumnIndex(_cursor, "avatarsize");
          final int _cursorIndexOfGroupconnectcode = CursorUtil.getColumnIndex(_cursor, "groupconnectcode");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndex(_cursor, "group");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndex(_cursor, "members");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndex(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndex(_cursor, "nofs");
          final Profile _result;
          // Only the first row is mapped; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final byte[] _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getBlob(_cursorIndexOfAvatar);
            }
            // Stored bytes, or null, are passed to the converter, which produces the Blob or null
            // the Profile holds.
            final Blob _tmpAvatar_1 = __blobConverter.toBlob(_tmpAvatar);
            final int _tmpAvatarsize;
            // Read without a NULL check, because the field is a primitive int.
            _tmpAvatarsize = _cursor.getInt(_cursorIndexOfAvatarsize);
            final String _tmpGroupconnectcode;
            if (_cursor.isNull(_cursorIndexOfGroupconnectcode)) {
              _tmpGroupconnectcode = null;
            } else {
              _tmpGroupconnectcode = _cursor.getString(_cursorIndexOfGroupconnectcode);
            }
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            // Any non-zero integer reads as true, not only 1.
            _tmpGroup = _tmp != 0;
            final String _tmpMembers;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers = null;
            } else {
              _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            }
            final List<String> _tmpMembers_1 = __stringListConverter.toStringList(_tmpMembers);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            // The stored Long is turned back into a Timestamp; a NULL column arrives here as null.
            final Timestamp _tmpServertime_1 = __timestampConverter.toTimestamp(_tmpServertime);
            final Boolean _tmpNofs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNofs);
            }
            // The three states written by bind come back as they were stored: NULL gives null, 0
            // gives false, and any other value gives true.
            if(_tmp_1 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_1 != 0;
            }
            // Arguments follow the Profile constructor's parameter order, which must stay in step
            // with the column lookups above.
            _result = new Profile(_tmpPuid,_tmpName,_tmpAvatar_1,_tmpAvatarsize,_tmpGroupconnectcode,_tmpGroup,_tmpMembers_1,_tmpServertime_1,_tmpNofs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor is closed before the pooled query is released, and both run on success and
          // on exception.
          _statement.release();
        }
      }
    }, arg1);
  }

  // Returns LiveData that re-runs the same single-row query and mapping as getProfile each time
  // the Profile table is invalidated, emitting null while no row matches.
  @Override
  public LiveData<Profile> getProfileLive(final String puid) {
    final String _sql = "SELECT * FROM Profile WHERE puid = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, puid);
    }
    // The table-name array tells the invalidation tracker which table's writes trigger a re-query.
    // Any write to Profile counts, even one to a different puid.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Profile"}, new Callable<Profile>() {
      @Override
      public Profile call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndex(_cursor, "puid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar");
          final int _cursorIndexOfAvatarsize = CursorUtil.getColumnIndex(_cursor, "avatarsize");
          final int _cursorIndexOfGroupconnectcode = CursorUtil.getColumnIndex(_cursor, "groupconnectcode");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndex(_cursor, "group");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndex(_cursor, "members");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndex(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndex(_cursor, "nofs");
          final Profile _result;
          if(_cursor.moveToFirst()) {
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final byte[] _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getBlob(_cursorIndexOfAvatar);
            }
            final Blob _tmpAvatar_1 = __blobConverter.toBlob(_tmpAvatar);
            final int _tmpAvatarsize;
            _tmpAvatarsize = _cursor.getInt(_cursorIndexOfAvatarsize);
            final String _tmpGroupconnectcode;
            if (_cursor.isNull(_cursorIndexOfGroupconnectcode)) {
              _tmpGroupconnectcode = null;
            } else {
              _tmpGroupconnectcode = _cursor.getString(_cursorIndexOfGroupconnectcode);
            }
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            final String _tmpMembers;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers = null;
            } else {
              _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            }
            final List<String> _tmpMembers_1 = __stringListConverter.toStringList(_tmpMembers);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime_1 = __timestampConverter.toTimestamp(_tmpServertime);
            final Boolean _tmpNofs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if(_tmp_1 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_1 != 0;
            }
            _result = new Profile(_tmpPuid,_tmpName,_tmpAvatar_1,_tmpAvatarsize,_tmpGroupconnectcode,_tmpGroup,_tmpMembers_1,_tmpServertime_1,_tmpNofs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because this callable runs again on each invalidation
          // and still needs the bound query.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the callable itself is finalized, since it must
      // outlive each individual run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Fetches only the name column for one puid. The result is null both when no row matches and
  // when the stored name is NULL, so callers cannot tell those two cases apart.
  @Override
  public Object getName(final String puid, final Continuation<? super String> arg1) {
    final String _sql = "SELECT name FROM Profile WHERE puid = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, puid);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // Index 0 is used directly, because the query selects exactly one column.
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
    }, arg1);
  }

  // Returns every puid in whatever order SQLite yields, with no ORDER BY; an empty table gives an
  // empty list rather than null.
  @Override
  public Object getAllPuids(final Continuation<? super List<String>> arg0) {
    final String _sql = "SELECT puid FROM Profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // The list is sized from the cursor's row count so that adding rows does not grow it.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  // Collects the members list of every row flagged as a group, wrapping each list in a
  // Profile.GroupMembers. One entry is added per group row, so the same puid can appear in several
  // entries.
  @Override
  public Object getGroupMemberPuids(final Continuation<? super List<Profile.GroupMembers>> arg0) {
    // group is quoted in backticks because GROUP is an SQL keyword; = 1 matches the 1 that bind
    // writes for true.
    final String _sql = "SELECT members FROM Profile WHERE `group` = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Profile.GroupMembers>>() {
      @Override
      public List<Profile.GroupMembers> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<Profile.GroupMembers> _result = new ArrayList<Profile.GroupMembers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Profile.GroupMembers _item;
            final String _tmpMembers;
            if (_cursor.isNull(0)) {
              _tmpMembers = null;
            } else {
              _tmpMembers = _cursor.getString(0);
            }
            // A NULL members column is handed to the converter as null, and whatever it returns is
            // stored in the wrapper.
            final List<String> _tmpMembers_1 = __stringListConverter.toStringList(_tmpMembers);
            _item = new Profile.GroupMembers(_tmpMembers_1);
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
  public Object getAll(final Continuation<? super List<Profile>> arg0) {
    // Loads every row as a full Profile, using the same per-column mapping as getProfile but
    // looping over all rows; an empty table gives an empty list.
    final String _sql = "SELECT * FROM Profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Profile>>() {
      @Override
      public List<Profile> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndex(_cursor, "puid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar");
          final int _cursorIndexOfAvatarsize = CursorUtil.getColumnIndex(_cursor, "avatarsize");
          final int _cursorIndexOfGroupconnectcode = CursorUtil.getColumnIndex(_cursor, "groupconnectcode");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndex(_cursor, "group");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndex(_cursor, "members");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndex(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndex(_cursor, "nofs");
          final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Profile _item;
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final byte[] _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getBlob(_cursorIndexOfAvatar);
            }
            final Blob _tmpAvatar_1 = __blobConverter.toBlob(_tmpAvatar);
            final int _tmpAvatarsize;
            _tmpAvatarsize = _cursor.getInt(_cursorIndexOfAvatarsize);
            final String _tmpGroupconnectcode;
            if (_cursor.isNull(_cursorIndexOfGroupconnectcode)) {
              _tmpGroupconnectcode = null;
            } else {
              _tmpGroupconnectcode = _cursor.getString(_cursorIndexOfGroupconnectcode);
            }
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            final String _tmpMembers;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers = null;
            } else {
              _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            }
            final List<String> _tmpMembers_1 = __stringListConverter.toStringList(_tmpMembers);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime_1 = __timestampConverter.toTimestamp(_tmpServertime);
            final Boolean _tmpNofs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if(_tmp_1 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_1 != 0;
            }
            _item = new Profile(_tmpPuid,_tmpName,_tmpAvatar_1,_tmpAvatarsize,_tmpGroupconnectcode,_tmpGroup,_tmpMembers_1,_tmpServertime_1,_tmpNofs);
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
  public Object getProfilesForUpload(final Continuation<? super List<Profile>> arg0) {
    // Only rows whose nofs was stored as 1, meaning true, are returned; rows with false or null
    // nofs are skipped.
    final String _sql = "SELECT * FROM Profile WHERE nofs = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Profile>>() {
      @Override
      public List<Profile> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfPuid = CursorUtil.getColumnIndex(_cursor, "puid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar");
          final int _cursorIndexOfAvatarsize = CursorUtil.getColumnIndex(_cursor, "avatarsize");
          final int _cursorIndexOfGroupconnectcode = CursorUtil.getColumnIndex(_cursor, "groupconnectcode");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndex(_cursor, "group");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndex(_cursor, "members");
          final int _cursorIndexOfServertime = CursorUtil.getColumnIndex(_cursor, "servertime");
          final int _cursorIndexOfNofs = CursorUtil.getColumnIndex(_cursor, "nofs");
          final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Profile _item;
            final String _tmpPuid;
            if (_cursor.isNull(_cursorIndexOfPuid)) {
              _tmpPuid = null;
            } else {
              _tmpPuid = _cursor.getString(_cursorIndexOfPuid);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final byte[] _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getBlob(_cursorIndexOfAvatar);
            }
            final Blob _tmpAvatar_1 = __blobConverter.toBlob(_tmpAvatar);
            final int _tmpAvatarsize;
            _tmpAvatarsize = _cursor.getInt(_cursorIndexOfAvatarsize);
            final String _tmpGroupconnectcode;
            if (_cursor.isNull(_cursorIndexOfGroupconnectcode)) {
              _tmpGroupconnectcode = null;
            } else {
              _tmpGroupconnectcode = _cursor.getString(_cursorIndexOfGroupconnectcode);
            }
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            final String _tmpMembers;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers = null;
            } else {
              _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            }
            final List<String> _tmpMembers_1 = __stringListConverter.toStringList(_tmpMembers);
            final Long _tmpServertime;
            if (_cursor.isNull(_cursorIndexOfServertime)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(_cursorIndexOfServertime);
            }
            final Timestamp _tmpServertime_1 = __timestampConverter.toTimestamp(_tmpServertime);
            final Boolean _tmpNofs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNofs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfNofs);
            }
            if(_tmp_1 == null) {
              _tmpNofs = null;
            } else {
              _tmpNofs = _tmp_1 != 0;
            }
            _item = new Profile(_tmpPuid,_tmpName,_tmpAvatar_1,_tmpAvatarsize,_tmpGroupconnectcode,_tmpGroup,_tmpMembers_1,_tmpServertime_1,_tmpNofs);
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

  // Returns the largest stored servertime as a Timestamp, or null when the table is empty.
  @Override
  public Object getLastServertime(final Continuation<? super Timestamp> arg0) {
    // SQLite sorts NULL below every number, so with DESC a NULL servertime comes first only when
    // every row's servertime is NULL. In that case the converter receives null.
    final String _sql = "SELECT servertime FROM Profile ORDER BY servertime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Timestamp>() {
      @Override
      public Timestamp call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Timestamp _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpServertime;
            if (_cursor.isNull(0)) {
              _tmpServertime = null;
            } else {
              _tmpServertime = _cursor.getLong(0);
            }
            _result = __timestampConverter.toTimestamp(_tmpServertime);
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

  // Counts rows whose puid differs from the given one; for example, three rows including "me" with
  // puid "me" gives 2. A null puid makes every comparison unknown, so the count is 0.
  @Override
  public Object countExcept(final String puid, final Continuation<? super Integer> arg1) {
    final String _sql = "SELECT COUNT(*) FROM Profile WHERE puid != (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, puid);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row, and its value is read from column 0.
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
    }, arg1);
  }
}
