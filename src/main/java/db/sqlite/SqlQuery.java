/*
 * Declares only the contract: getSql, bindTo and getArgCount together describe one statement and
 * its ordered arguments.
 */
package db.sqlite;

/**
 * A query with its SQL text and its arguments, which bindTo binds in order to the placeholders.
 */
public interface SqlQuery {
    String getSql();

    void bindTo(SqlBinder binder);

    int getArgCount();
}
