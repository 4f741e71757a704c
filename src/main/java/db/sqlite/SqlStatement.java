/*
 * A compiled statement that takes bound parameters and runs as an update, delete or insert.
 */
package db.sqlite;

public interface SqlStatement extends SqlBinder {

    int executeUpdateDelete();

    long executeInsert();
}
