/*
 * Keeps the device user's connected email and connect code in step across the server, preferences
 * and observable LiveData. The companion's server reload fetches the user, writes both values to
 * preferences, swaps in alarm settings derived from that user and posts an event. Setting a
 * connect code writes it remotely, then runs that reload. Instance LiveData reads only preferences
 * and refreshes only when reloadOwnDeviceUserDataFromPref runs.
 */
package app.bralatra.deviceuser

import androidx.lifecycle.MutableLiveData
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import firebase.AnalyticsLogger
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.Events
import app.bralatra.engine.PreferenceHelper
import firebase.Authentication
import app.bralatra.infrastructure.WTApplication
import app.sync.firestore.DeviceUserFS
import app.bralatra.lite.R
import db.PerformanceTracer
import com.google.firebase.perf.metrics.Trace

class DeviceUserRepository()
{
  companion object
  {
    suspend fun reloadOwnDeviceUserDataFromServer()
    {
      lateinit var perftrace : Trace
      val functionname = "Repo.DeviceUser.reloadOwnDeviceUserDataFromServer"
      perftrace = PerformanceTracer.start(functionname)
      try {
        AnalyticsLogger.logToCrashlytics(functionname)
        // A missing server record falls back to an empty DeviceUser, so both preferences are then
        // cleared to empty strings.
        val du = DeviceUserFS.getDeviceUser(Authentication.getDeviceUser()) ?: DeviceUser()
        PreferenceHelper.setConnectedEmail(du.connectedemail ?: "")
        PreferenceHelper.setOwnConnectCode(du.connectcode ?: "")
        // Settings not belonging to the current device user are removed before the user's own
        // settings are written.
        AlarmSettingsRepository.deleteOfNotUser(Authentication.getDeviceUser())
        val ownAlarmSettings = AlarmSettings.settings(du)
        AlarmSettingsRepository.insertOrUpdate("reloadOwnDevice", ownAlarmSettings, false)
        // Posted only if every step above succeeded; any throwable is reported instead, and no
        // event goes out.
        Events.DeviceUserDataEvent().post()
      }
      catch (ex: Throwable) {
        WTApplication.errors.report(ex, functionname, false)
      }
      // Reached on both success and reported failure, because the catch swallows the throwable.
      perftrace.stop()
    }

    suspend fun setConnectCode(code: String) {
      val perftrace = PerformanceTracer.start("Repo.DeviceUser.setConnectCode")
      AnalyticsLogger.logToCrashlytics("Repo.DeviceUser.setConnectCode to: $code")
      val success = DeviceUserFS.setOwnConnectCode(code)
      // On failure the user is told the code needs a connection, and nothing is reloaded.
      if (!success)
      {
        DialogHelper.launchMessageDialogStart("conncodeoffline", R.string.msg_onlyonline)
        perftrace.stop()
        return
      }
      DeviceUserRepository.reloadOwnDeviceUserDataFromServer()
      perftrace.stop()
    }
  }

  /**
   * Starts from the stored preference values at construction.
   */
  val connectedEmail : MutableLiveData<String?> = MutableLiveData(PreferenceHelper.getConnectedEmail())
  val ownConnectCode : MutableLiveData<String?> = MutableLiveData(PreferenceHelper.getOwnConnectCode())

  fun reloadOwnDeviceUserDataFromPref()
  {
    connectedEmail.value = PreferenceHelper.getConnectedEmail()
    ownConnectCode.value = PreferenceHelper.getOwnConnectCode()
  }

}
