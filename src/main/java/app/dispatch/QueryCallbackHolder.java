/*
 * Holds the query callback that DispatchRunnable's classType 0 branch invokes.
 */
package app.dispatch;

import db.sqlite.SqlDatabase;

public final class QueryCallbackHolder implements SqlDatabase {
    public BadgeItemNameMainBinding.QueryCallback listener;
}
