/*
 * Builds a one-line text from version-check inputs when invoked, not when created. The inputs are
 * the current, available, manual and forced version numbers, the warned and blocked counts, and
 * the update availability code from an optional AppUpdateInfo.
 */
package app.bralatra.engine;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VersionStatusDescription extends Lambda<Object> implements Function0<Object> {
    public final int $availableVersion;
    public final AppUpdateInfo $availability;
    public final int $blockedCount;
    public final int $currentVersion;
    public final int $forcedVersion;
    public final int $manualVersion;
    public final int $warnedCount;

    public VersionStatusDescription(int currentVersion, int availableVersion, int manualVersion, int forcedVersion, int warnedCount, int blockedCount, AppUpdateInfo versionAvailability) {
        super(0);
        this.$currentVersion = currentVersion;
        this.$availableVersion = availableVersion;
        this.$manualVersion = manualVersion;
        this.$forcedVersion = forcedVersion;
        this.$warnedCount = warnedCount;
        this.$blockedCount = blockedCount;
        this.$availability = versionAvailability;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The ">=" is fixed text and is printed whatever the numbers are. Example: 120, 121, 118,
        // 100, 2, 0 with no info gives "current:120 >= available:121/manual:118/forced:100
        // (warned:2, blocked:0) availability: null".
        StringBuilder builder = new StringBuilder("current:");
        builder.append(this.$currentVersion);
        builder.append(" >= available:");
        builder.append(this.$availableVersion);
        builder.append("/manual:");
        builder.append(this.$manualVersion);
        builder.append("/forced:");
        builder.append(this.$forcedVersion);
        builder.append(" (warned:");
        builder.append(this.$warnedCount);
        builder.append(", blocked:");
        builder.append(this.$blockedCount);
        builder.append(") availability: ");
        AppUpdateInfo versionAvailability = this.$availability;
        // A null AppUpdateInfo is appended as the text "null"; otherwise its availability code is
        // appended as a number.
        builder.append(versionAvailability != null ? Integer.valueOf(versionAvailability.updateAvailability()) : null);
        return builder.toString();
    }
}
