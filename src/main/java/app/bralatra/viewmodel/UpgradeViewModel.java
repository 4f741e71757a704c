/*
 * Builds the text shown on an upgrade screen and opens a store listing. The constructor turns an
 * integer reason into a hint and a description string by looking the reason up in
 * DescriptionReasonMap and resolving a string resource. UpgradeViewModelFactory lets a
 * ViewModelProvider create the model with that reason. PlayStoreOpener, reached through FACTORY,
 * opens the store page for a package, preferring the installed store app and falling back to the
 * web page.
 */
package app.bralatra.viewmodel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.dispatch2.BaseActivity;
import app.startup.StartupException;
import app.support.EnumNames;
import app.bralatra.engine.PreferenceHelper;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;

import com.google.firebase.perf.metrics.Trace;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import static androidx.activity.ResStringKt.resString;
import db.PerformanceTracer;

public final class UpgradeViewModel extends WTViewModelBase {

    public final String hint;

    public final String description;

    public static final class UpgradeViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        public final int reason;

        public UpgradeViewModelFactory(int reason) {
            this.reason = reason;
        }

        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always returns an UpgradeViewModel cast to T, so it must only
            // be asked for that class.
            return (T) new UpgradeViewModel(this.reason);
        }
    }

    public static final PlayStoreOpener FACTORY = new PlayStoreOpener();

    public static final class PlayStoreOpener {
        /**
         * Wraps the lookup in a performance trace; any Throwable is reported and not rethrown, so
         * a failed launch does not reach the caller.
         */
        public final void openInPlayStore(String packageName) {
            Trace trace = PerformanceTracer.start("UVM.openOnPlay");
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
                PackageManager packageManager = NavigationHelper.INSTANCE.getAppContext().getPackageManager();
                List<ResolveInfo> activities;
                if (packageManager != null) {
                    activities = packageManager.queryIntentActivities(intent, 0);
                } else {
                    activities = null;
                }
                // A null package manager or query result is treated as an empty list, which sends
                // the loop straight to the web fallback.
                Iterator iterator = (activities == null ? EmptyList.INSTANCE : activities).iterator();
                while (true) {
                    BaseActivity activity;
                    if (iterator.hasNext()) {
                        ResolveInfo info = (ResolveInfo) iterator.next();
                        // Skips every handler whose package is not com.android.vending; the first
                        // match gets an explicit component, so that app itself opens the market
                        // link.
                        if (!Intrinsics.areEqual(info.activityInfo.applicationInfo.packageName, "com.android.vending")) {
                            continue;
                        }
                        ActivityInfo activityInfo = info.activityInfo;
                        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
                                activityInfo.name);
                        intent.addFlags(268435456);
                        intent.addFlags(2097152);
                        intent.addFlags(67108864);
                        intent.setComponent(name);
                        activity = NavigationHelper.INSTANCE.requireActivity();
                    } else {
                        // No Play Store app installed: fall back to the web page
                        intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        activity = NavigationHelper.INSTANCE.requireActivity();
                    }
                    ContextCompat.startActivity(activity, intent, null);
                    // Exactly one activity is started per call, because the loop ends after the
                    // first store match or after the fallback.
                    break;
                }
            } catch (Throwable th) {
                WTApplication.errors.report(th, "UVM.openOnPlay", false);
            }
            trace.stop();
        }
    }

    public UpgradeViewModel(int reason) {
        // Compares two fixed strings, so huawei is false and the hint depends only on the
        // connected email: empty if one is stored, the remember-backup text if not.
        boolean huawei = Intrinsics.areEqual("google", "huawei");
        String empty = "";
        this.hint = huawei ? resString(R.string.upgrade_huawei_hint)
                : !isNullOrEmpty(PreferenceHelper.INSTANCE.getConnectedEmail()) ? "" : resString(R.string.upgrade_rememberbackup);
        // reason is an ordinal plus one; 0 means no reason
        int index = -1;
        String text = null;
        if (reason != 0) {
            int[] indexes = DescriptionReasonMap.descriptionIndexes;
            if (reason == 0) {
                throw null;
            }
            // Example: reason 2 reads indexes[1], which is 1, giving the alarm from-to
            // description. A reason larger than the table length throws
            // ArrayIndexOutOfBoundsException.
            index = indexes[reason - 1];
        }
        int resId;
        Number number;
        switch (index) {
            // Index -1 (reason 0) and indexes 8 and 9 have no text, so description becomes the
            // empty string.
            case -1:
            case 8:
            case 9:
                number = null;
                break;
            case 1:
                resId = R.string.upgrade_description_alarmfromto;
                number = resId;
                break;
            case 2:
                resId = R.string.upgrade_description_theme;
                number = resId;
                break;
            case 3:
                resId = R.string.upgrade_description_afterlife;
                number = resId;
                break;
            case 4:
                resId = R.string.upgrade_description_editor;
                number = resId;
                break;
            case 5:
                resId = R.string.upgrade_description_alertdeny;
                number = resId;
                break;
            case 6:
                resId = R.string.upgrade_description_savenfc;
                number = resId;
                break;
            case 7:
                resId = R.string.upgrade_description_alertdecision;
                number = resId;
                break;
            // Table entries never assigned stay 0 and land here, so such a reason makes the
            // constructor throw StartupException.
            default:
                throw new StartupException(7);
        }
        if (number != null) {
            text = resString(number.intValue());
        }
        this.description = text != null ? text : empty;
    }

    private static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static final class DescriptionReasonMap {
        /**
         * Maps reason minus one to the case number used by the constructor's switch; its length
         * follows EnumNames.createStateArray().
         */
        public static final int[] descriptionIndexes;

        static {
            int[] indexes = new int[EnumNames.createStateArray().length];
            indexes[1] = 1;
            indexes[2] = 2;
            indexes[4] = 3;
            indexes[5] = 4;
            indexes[6] = 5;
            indexes[7] = 6;
            indexes[8] = 7;
            // Slots 3 and 0 (reasons 4 and 1) map to 8 and 9, which the constructor treats as
            // having no description.
            indexes[3] = 8;
            indexes[0] = 9;
            descriptionIndexes = indexes;
        }
    }
}
