/*
 * One callback with no arguments, so the implementer has to read the changed settings itself.
 */
package app.bralatra.viewmodel

/**
 * A screen's view model that hosts the personal alarm settings section: it is told when the
 * section's settings were modified, so it can save them.
 */
interface AlarmSettingsListener {
    fun alarmSettingsPersonalModified()
}
