/*
 * Holds a query callback alongside an SqlStatement implementation.
 */
package app.dispatch;

import db.sqlite.SqlStatement;

public final class ResultHolder implements SqlStatement {
    public BadgeItemNameMainBinding.QueryCallback listener;
}
