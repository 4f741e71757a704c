/*
 * Shows the upgrade dialog on the main thread, passing the full feature name for fullFeatureId in
 * a bundle. Navigation is bounded by timeoutSeconds. Any throwable, including the timeout, is
 * logged under "job-" plus jobName and is not rethrown.
 */
package app.bralatra.engine

import androidx.core.os.bundleOf
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.bralatra.navigation.NavigationHelper
import app.support.EnumNames

fun launchEditionUpgrade(jobName: String, timeoutSeconds: Int, fullFeatureId: Int) {
    CoroutineScope(Dispatchers.Main).launch {
        coroutineScope {
            val jobTag = "job-$jobName"
            try {
                // Multiplying by 1000L keeps the arithmetic in Long; for example, 10 seconds
                // becomes 10000 ms.
                withTimeout(timeoutSeconds * 1000L) {
                    val upgradeBundle = bundleOf("app.bralatra.FULLFEATURENAME" to EnumNames.getFullFeatureName(fullFeatureId))
                    NavigationHelper.navigateToFragment("upgradeDialogFragment", R.id.upgradeDialog, upgradeBundle)
                }
            } catch (e: Throwable) {
                WTApplication.logError(e, jobTag, false)
            }
        }
    }
}
