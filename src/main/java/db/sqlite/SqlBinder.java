/*
 * Binds null, floating-point, integer, text and blob values to numbered parameters of a compiled
 * SQL statement. It is Closeable so callers release it when done.
 */
package db.sqlite;

import java.io.Closeable;

public interface SqlBinder extends Closeable {
    void bindNull(int p);

    void bindDouble(int p, double value);

    void bindLong(int p, long value);

    void bindString(int p, String value);

    void bindBlob(int p, byte[] value);
}
