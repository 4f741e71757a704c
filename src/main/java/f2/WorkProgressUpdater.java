/*
 * Only registers the WorkProgressUpdater logging tag when the class loads.
 */
package f2;

import v1.Logger;

public final class WorkProgressUpdater {
    static {
        Logger.tagFor("WorkProgressUpdater");
    }

}
