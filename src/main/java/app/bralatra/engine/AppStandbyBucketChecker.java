/*
 * Reads the app's standby bucket from UsageStatsManager on API 28 and newer and logs it as a
 * wta_bucket_check event with the number and a readable name. It reports an exception when the
 * bucket is above 10. The whole check runs inside a performance trace; on older API levels only
 * the trace is recorded.
 */
package app.bralatra.engine;

import android.app.usage.UsageStatsManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.bralatra.navigation.NavigationHelper;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;
import kotlin.Pair;
import firebase.AnalyticsLogger;

public final class AppStandbyBucketChecker {

    public static final void checkBucketState() {
        String str;
        Trace trace = PerformanceTracer.startTrace("SBC.checkBucketState");
        if (Build.VERSION.SDK_INT >= 28) {
            UsageStatsManager usageStatsManager = ContextCompat.getSystemService(NavigationHelper.INSTANCE.getAppContext(), UsageStatsManager.class);
            // A missing UsageStatsManager yields -1, which falls through to the unknown name.
            int appStandbyBucket = usageStatsManager != null ? usageStatsManager.getAppStandbyBucket() : -1;
            if (appStandbyBucket == 5) {
                str = "STANDBY_BUCKET_EXEMPTED";
            } else if (appStandbyBucket == 10) {
                str = "STANDBY_BUCKET_ACTIVE";
            } else if (appStandbyBucket == 20) {
                str = "STANDBY_BUCKET_WORKING_SET";
            } else if (appStandbyBucket == 30) {
                str = "STANDBY_BUCKET_FREQUENT";
            } else if (appStandbyBucket == 40) {
                str = "STANDBY_BUCKET_RARE";
            } else if (appStandbyBucket != 45) {
                str = appStandbyBucket != 50 ? "UNKOWN bucket" : "STANDBY_BUCKET_NEVER";
            } else {
                str = "STANDBY_BUCKET_RESTRICTED";
            }
            // The name carries the number too, e.g. 30 gives "STANDBY_BUCKET_FREQUENT (30)".
            str = str + " (" + appStandbyBucket + ')';
            AnalyticsLogger.Analytics.logAnalyticsEvent("wta_bucket_check", new Pair[]{new Pair("value", Integer.valueOf(appStandbyBucket)), new Pair("name", str)}, false);
            // Buckets 5 and 10 and the -1 fallback are not reported; 20 and above are.
            if (appStandbyBucket > 10) {
                AnalyticsLogger.Analytics.reportException(new Exception("appStandbyBucket: " + str), false);
            }
        }
        trace.stop();
    }
}
