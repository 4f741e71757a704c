/*
 * Handles an App Check token result. It marks App Check as ready whether or not the token was
 * obtained and logs a wta_appcheck_token event with true on success and false on error. On error
 * it also logs an exception carrying the error text.
 */
package firebase;

import m8.AppCheckResult;
import n8.AppCheckTokenResult;
import p8.AppCheckListener;

public final class AppCheckTokenListener implements AppCheckListener {
    public static final AppCheckTokenListener INSTANCE = new AppCheckTokenListener();

    @Override // p8.AppCheckListener
    public final void onAppCheckResult(AppCheckResult appCheckResult) {
        DatabaseHolder.appCheckReady = true;
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        analyticsLogger.logEventWithValue("wta_appcheck_token", ((AppCheckTokenResult) appCheckResult).errorMessage == null);
        if (((AppCheckTokenResult) appCheckResult).errorMessage == null) {
            return;
        }
        analyticsLogger.logException(new Exception(((AppCheckTokenResult) appCheckResult).errorMessage), null, false);
    }
}
