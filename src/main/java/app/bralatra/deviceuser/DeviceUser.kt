/*
 * Optional connected email, connect code and alarm setting parameters for one device user.
 */
package app.bralatra.deviceuser

import alarm.settings.AlarmSettingParams

data class DeviceUser (
    val connectedemail : String? = null,
    val connectcode : String? = null,
    val asp :  AlarmSettingParams? = null)
