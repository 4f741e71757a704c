/*
 * Abstracts a SQLite database handle: state checks, plain and argument-bound execution, compiled
 * statements, cursor queries (one of them cancellable) and explicit transactions.
 */
package db.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {
    boolean isOpen();

    boolean inTransaction();

    boolean isReadOnly();

    void execSQL(String sql);

    void execSQLWithArgs(String sql, Object[] bindies);

    SqlStatement compileStatement(String sql);

    Cursor query(SqlQuery query);

    Cursor rawQueryWithSignal(SqlQuery query, CancellationSignal signal);

    Cursor rawQuery(String sql);

    /**
     * Transactions follow begin, then setTransactionSuccessful, then endTransaction.
     */
    void beginTransaction();

    void beginTransactionReadOnly();

    void setTransactionSuccessful();

    void endTransaction();
}
