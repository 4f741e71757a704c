package membership;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.activity.f_2;
import androidx.lifecycle.LiveData;

import app.alarms.converters.TimestampConverter;

import app.dispatch.i_2;
import app.dispatch.o_2;
import app.dispatch.t_2;
import app.dispatch.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import db.sqlite.e_2;

/**
 * Data access for the Membership table, whose columns are duid, puid, group and servertime. Every
 * read maps rows the same way: group is read back as a boolean and servertime goes back through
 * the TimestampConverter held in the field below.
 */
public final class MembershipDaoImpl implements MembershipDao {
  private final o_2 __db;

  private final i_2<Membership> __insertionAdapterOfMembership;

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final v __preparedStmtOfDelete;

  private final v __preparedStmtOfDeleteAll;

  public MembershipDaoImpl(o_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfMembership = new i_2<Membership>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes with an existing one on a unique or primary
        // key is deleted and rewritten instead of failing, which is what lets insertOrUpdate serve
        // as an update. The column group is backticked because GROUP is an SQL keyword, so the
        // quotes must stay.
        return "INSERT OR REPLACE INTO `Membership` (`duid`,`puid`,`group`,`servertime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(e_2 stmt, Membership value) {
        // Parameter positions 1 to 4 follow the column list in the INSERT above, so reordering or
        // adding a column there means renumbering every position here.
        if (value.getDuid() == null) {
          stmt.b0(1);
        } else {
          stmt.J(1, value.getDuid());
        }
        if (value.getPuid() == null) {
          stmt.b0(2);
        } else {
          stmt.J(2, value.getPuid());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. Reads treat any nonzero value as true, so a stored 2
        // also comes back as true.
        _tmp = value.getGroup() ? 1 : 0;
        stmt.P0(3, _tmp);
        final Long _tmp_1;
        // servertime goes through the same converter that the reads use with toTimestamp, so the
        // two directions must stay matched.
        _tmp_1 = __timestampConverter.fromTimestamp(value.getServertime());
        if (_tmp_1 == null) {
          stmt.b0(4);
        } else {
          stmt.P0(4, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDelete = new v(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Membership WHERE puid = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new v(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Membership";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdate(final Membership membership, final zd.d_2<? super wd.j_2> arg1) {
    return d5.d_2.d(__db, new Callable<wd.j_2>() {
      @Override
      public wd.j_2 call() throws Exception {
        // setTransactionSuccessful is reached only if the insert returns without throwing, and
        // endTransaction runs in finally either way, so the transaction is never left open.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMembership.insert(membership);
          __db.setTransactionSuccessful();
          return wd.j_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object delete(final String puid, final zd.d_2<? super wd.j_2> arg1) {
    return d5.d_2.d(__db, new Callable<wd.j_2>() {
      @Override
      public wd.j_2 call() throws Exception {
        // The statement is acquired and bound before the transaction starts. The finally block
        // below pairs it with a release even when the delete throws.
        final e_2 _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (puid == null) {
          _stmt.b0(_argIndex);
        } else {
          _stmt.J(_argIndex, puid);
        }
        __db.beginTransaction();
        try {
          _stmt.V();
          __db.setTransactionSuccessful();
          return wd.j_2.a;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction, so the statement is not handed back while the
          // transaction that used it is still open.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteAll(final zd.d_2<? super wd.j_2> arg0) {
    return d5.d_2.d(__db, new Callable<wd.j_2>() {
      @Override
      public wd.j_2 call() throws Exception {
        // Same acquire/release pairing as delete, with no parameters to bind.
        final e_2 _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.V();
          __db.setTransactionSuccessful();
          return wd.j_2.a;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, arg0);
  }

  @Override
  public Object getByPuid(final String puid, final zd.d_2<? super Membership> arg1) {
    final String _sql = "SELECT * FROM Membership WHERE puid = (?)";
    final t_2 _statement = t_2.a(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.b0(_argIndex);
    } else {
      _statement.J(_argIndex, puid);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return d5.d_2.c(__db, _cancellationSignal, new Callable<Membership>() {
      @Override
      public Membership call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = l1.b_2.a(_cursor, "duid");
          final int _cursorIndexOfPuid = l1.b_2.a(_cursor, "puid");
          final int _cursorIndexOfGroup = l1.b_2.a(_cursor, "group");
          final int _cursorIndexOfServertime = l1.b_2.a(_cursor, "servertime");
          final Membership _result;
          // Only the first matching row is mapped. If several rows share the puid, the rest are
          // ignored, and no match yields null.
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
            final g8.j_2 _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _result.setServertime(_tmpServertime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.e();
        }
      }
    }, arg1);
  }

  @Override
  public LiveData<Membership> getByPuidLive(final String puid) {
    // The statement is built once here and reused by the returned LiveData on each run, so its
    // binding of puid is fixed for the life of that LiveData.
    final String _sql = "SELECT * FROM Membership WHERE puid = (?)";
    final t_2 _statement = t_2.a(_sql, 1);
    int _argIndex = 1;
    if (puid == null) {
      _statement.b0(_argIndex);
    } else {
      _statement.J(_argIndex, puid);
    }
    return __db.getInvalidationTracker().c(new String[]{"Membership"}, new Callable<Membership>() {
      @Override
      public Membership call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = l1.b_2.a(_cursor, "duid");
          final int _cursorIndexOfPuid = l1.b_2.a(_cursor, "puid");
          final int _cursorIndexOfGroup = l1.b_2.a(_cursor, "group");
          final int _cursorIndexOfServertime = l1.b_2.a(_cursor, "servertime");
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
            final g8.j_2 _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _result.setServertime(_tmpServertime);
          } else {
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
        _statement.e();
      }
    });
  }

  /**
   * Returns rows whose puid is in the given list. Duplicate puids in the list do not duplicate
   * rows, because IN matches each row at most once.
   */
  @Override
  public Object filterOfMine(final List<String> puids,
      final zd.d_2<? super List<Membership>> arg1) {
    final StringBuilder _stringBuilder = f_2.b("SELECT * FROM Membership WHERE puid IN (");
    final int _inputSize = puids.size();
    // one "?" per puid
    u.d_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the count is just the list size. With three
    // puids, the parameters are numbered 1, 2 and 3.
    final int _argCount = 0 + _inputSize;
    final t_2 _statement = t_2.a(_sql, _argCount);
    // SQL parameters are numbered from 1, and the index advances once per item, including null
    // items, so positions stay aligned with the placeholders.
    int _argIndex = 1;
    for (String _item : puids) {
      if (_item == null) {
        _statement.b0(_argIndex);
      } else {
        _statement.J(_argIndex, _item);
      }
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return d5.d_2.c(__db, _cancellationSignal, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = l1.b_2.a(_cursor, "duid");
          final int _cursorIndexOfPuid = l1.b_2.a(_cursor, "puid");
          final int _cursorIndexOfGroup = l1.b_2.a(_cursor, "group");
          final int _cursorIndexOfServertime = l1.b_2.a(_cursor, "servertime");
          // The list is presized to the row count, which is only a capacity hint. The loop still
          // adds one element per row read.
          final List<Membership> _result = new ArrayList<Membership>(_cursor.getCount());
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
            final g8.j_2 _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item_1.setServertime(_tmpServertime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.e();
        }
      }
    }, arg1);
  }

  @Override
  public Object getPuids(final zd.d_2<? super List<String>> arg0) {
    final String _sql = "SELECT puid FROM Membership";
    final t_2 _statement = t_2.a(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return d5.d_2.c(__db, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Column 0 is valid because the query selects puid alone. Adding a column before puid
            // in the SELECT would shift this index. Null puids are kept as null entries, not
            // skipped.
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
          _statement.e();
        }
      }
    }, arg0);
  }

  @Override
  public LiveData<List<Membership>> getMembershipsLive() {
    // Newest servertime comes first. SQLite treats NULL as smaller than any value, so rows with a
    // null servertime come last in descending order.
    final String _sql = "SELECT * FROM Membership ORDER BY servertime DESC";
    final t_2 _statement = t_2.a(_sql, 0);
    return __db.getInvalidationTracker().c(new String[]{"Membership"}, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = l1.b_2.a(_cursor, "duid");
          final int _cursorIndexOfPuid = l1.b_2.a(_cursor, "puid");
          final int _cursorIndexOfGroup = l1.b_2.a(_cursor, "group");
          final int _cursorIndexOfServertime = l1.b_2.a(_cursor, "servertime");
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
            final g8.j_2 _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item.setServertime(_tmpServertime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // the live query reuses the statement, so it is only released once the callable is collected
      @Override
      public void finalize() {
        _statement.e();
      }
    });
  }

  @Override
  public Object getMemberships(final zd.d_2<? super List<Membership>> arg0) {
    final String _sql = "SELECT * FROM Membership ORDER BY servertime DESC";
    final t_2 _statement = t_2.a(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return d5.d_2.c(__db, _cancellationSignal, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = l1.b_2.a(_cursor, "duid");
          final int _cursorIndexOfPuid = l1.b_2.a(_cursor, "puid");
          final int _cursorIndexOfGroup = l1.b_2.a(_cursor, "group");
          final int _cursorIndexOfServertime = l1.b_2.a(_cursor, "servertime");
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
            final g8.j_2 _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item.setServertime(_tmpServertime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.e();
        }
      }
    }, arg0);
  }

  @Override
  public Object getMembershipsNotGroup(final zd.d_2<? super List<Membership>> arg0) {
    // Only rows stored with group 0 match. This DAO always writes 0 or 1, so this is exactly the
    // non-group rows it wrote. A NULL group would not match, because NULL = 0 is never true.
    final String _sql = "SELECT * FROM Membership WHERE `group` = 0 ORDER BY servertime DESC";
    final t_2 _statement = t_2.a(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return d5.d_2.c(__db, _cancellationSignal, new Callable<List<Membership>>() {
      @Override
      public List<Membership> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfDuid = l1.b_2.a(_cursor, "duid");
          final int _cursorIndexOfPuid = l1.b_2.a(_cursor, "puid");
          final int _cursorIndexOfGroup = l1.b_2.a(_cursor, "group");
          final int _cursorIndexOfServertime = l1.b_2.a(_cursor, "servertime");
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
            final g8.j_2 _tmpServertime;
            _tmpServertime = __timestampConverter.toTimestamp(_tmp_1);
            _item.setServertime(_tmpServertime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.e();
        }
      }
    }, arg0);
  }

  @Override
  public Object getLastServertime(final zd.d_2<? super g8.j_2> arg0) {
    // Descending order with LIMIT 1 picks the largest servertime. Since NULLs sort last here, a
    // null value is read only when every stored servertime is null. The result is null when the
    // table is empty.
    final String _sql = "SELECT servertime FROM Membership ORDER BY servertime DESC LIMIT 1";
    final t_2 _statement = t_2.a(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return d5.d_2.c(__db, _cancellationSignal, new Callable<g8.j_2>() {
      @Override
      public g8.j_2 call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final g8.j_2 _result;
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
          _statement.e();
        }
      }
    }, arg0);
  }

  /**
   * Empty because the only converter is created directly in a field of this class rather than
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
