/*
 * Counts database operations for analytics. addStat builds a stat key from the action type and the
 * cache flag, then reports it with the title, collection and count, serialised on the singleton.
 */
package app.bralatra.engine;

import app.bralatra.infrastructure.WTApplication;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class FirestoreDB {
    public static final FirestoreDB INSTANCE = new FirestoreDB();

    static {
        new LinkedHashMap<>();
    }

    /**
     * Returns the action's name with "Cache" appended when cache is true, so the cached and
     * uncached forms of one action are counted apart.
     */
    public final String cacheKey(int actionType, boolean cache) {
        String actionName = ActionTypes.nameOf(actionType);
        String cacheName = cache ? "Cache" : "";
        return actionName+cacheName;
    }

    /**
     * Bits of i reset defaults: 8 forces cache to false, 0x10 sets by to 1 and 32 forces isWrite
     * to false. A null title or collection throws before the try and is not caught.
     */
    public static  Unit addStat(String title, String collectionName, int actionType, boolean cache , int by , boolean isWrite, int i ) {
        FirestoreDB instance = INSTANCE;
        if((i & 8) != 0) cache = false;
        if((i & 0x10) != 0) by = 1;
        if((i & 32) != 0) isWrite = false;

        synchronized(instance) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(collectionName, "collectionName");
            try {
                // A count of 0 logs nothing but still returns Unit.
                if(by != 0) {
                    String stat = instance.cacheKey(actionType, cache);
                    int opid = 2;
                    // Operation id 1 marks a write and 2 marks anything else.
                    if(isWrite) opid = 1;
                    AnalyticsEvents.instance.logDbOperation(opid, stat, title, collectionName, by);
                }
                return Unit.INSTANCE;
            } catch(Throwable ex) {
                String ctx = "FirestoreDB.STAT."+"add";
                WTApplication.Companion.reportError(ex, ctx, false);
                return null;
            }
        }
    }
}
