/*
 * Matches a lazily built table of maker groups, each holding explicit component intents for that
 * maker's settings screens, against Build.MANUFACTURER. Each group's intents are then filtered by
 * asking the package manager whether an activity resolves. intents() returns the groups that both
 * match and keep at least one intent, and settingsIntents is worked out again on every read.
 */
package app.bralatra.engine

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.bralatra.navigation.NavigationHelper

/**
 * Device makers whose own battery or autostart manager can stop the app's alarms. Each group
 * lists the maker's settings screens; the system message offers the ones this device can open.
 */
object PhoneSpecs {

    /**
     * One maker's group: intents are all its known settings screens, settingsIntents the ones
     * that resolve to an activity on this device, in the same order.
     */
    class PhoneSpec(val manufacturer: String, val intents: List<Intent>) {
        /**
         * Because this is a custom getter, every read queries the package manager again and
         * reflects apps installed or removed since the last read.
         */
        val settingsIntents: List<Intent>
            get() = intents.filter { resolves(it) }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an Activity.
     */
    private fun component(pkg: String, cls: String) =
        Intent().setComponent(ComponentName(pkg, cls)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * by lazy builds the list only on first use and keeps the same list afterwards.
     */
    private val specs: List<PhoneSpec> by lazy {
        listOf(
            PhoneSpec("xiaomi", listOf(
                component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                component("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
            )),
            PhoneSpec("huawei", listOf(
                component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
            )),
            PhoneSpec("oppo", listOf(
                component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                component("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                component("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")
            )),
            PhoneSpec("vivo", listOf(
                component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")
            )),
            PhoneSpec("letv", listOf(
                component("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
            )),
            PhoneSpec("asus", listOf(
                component("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")
            )),
            PhoneSpec("samsung", listOf(
                component("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")
            )),
            PhoneSpec("oneplus", listOf(
                component("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
            )),
            PhoneSpec("htc", listOf(
                component("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity")
            ))
        )
    }

    /**
     * An empty query result means the screen counts as absent on this device, for example when
     * that package is not installed.
     */
    private fun resolves(intent: Intent): Boolean =
        NavigationHelper.appContext.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    /**
     * The groups of this device's maker that have at least one screen this device can open.
     * Empty on other makers' devices.
     */
    fun intents(): List<PhoneSpec> {
        // Kotlin's lowercase() does not depend on the locale, so the match works the same under
        // any device language.
        val manufacturer = Build.MANUFACTURER.lowercase()
        // The check uses contains, not equality: a manufacturer string "abc mobile" matches a
        // group named "abc", and a device whose maker has no group gets an empty list.
        return specs.filter { manufacturer.contains(it.manufacturer) && it.settingsIntents.isNotEmpty() }
    }
}
