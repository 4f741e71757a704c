/*
 * Builds one JSON text of diagnostic state: analytics parameters plus profile name and preference
 * values, then rows from several Room DAOs and three alarm-history summary values. Each serialized
 * piece passes through the same two regex replacements, which hand 13-digit numbers to the
 * timestamp formatters. Results leave through the two Ref arguments rather than a return value:
 * startTime is set first, and stringResult receives the finished body last.
 */
package app.bralatra.engine

import firebase.AnalyticsLogger.Analytics
import app.bralatra.data.room.RoomDB
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import kotlin.jvm.internal.Ref.LongRef
import kotlin.jvm.internal.Ref.ObjectRef
import profile.ProfileRepositoryOwn

suspend fun dumpJsonCoroutine(startTime: LongRef, time: Long, room: RoomDB, stringResult: ObjectRef<String>) {
    // If timeOffset equals time, the two cancel and startTime is just the current millisecond
    // clock.
    startTime.element = System.currentTimeMillis() + (TimeConstants.timeOffset - time)
    val list = Analytics.buildAnalyticsParams().toMutableList()
    // The name is used only when non-null and not blank, otherwise the unknown label; the lambda
    // wrapper simply returns the name.
    val deviceUser = listOf(Pair("username",
        ProfileRepositoryOwn.getMyProfile().let {profile -> profile.name?.let { { it } }?.invoke().takeIf { !it.isNullOrBlank() } }
            ?: NavigationHelper.unknownLabel.value),
        Pair("configData", PreferenceHelper.getConfigData()),
        Pair("dataRestoringState", PreferenceHelper.getDataRestoringState()),
        Pair("getSyncingMessage", PreferenceHelper.getSyncingMessage()))
    list.addAll(deviceUser)
    var json = NavigationHelper.repository.toJson(list)
    // 13-digit millisecond timestamps (quoted or after a colon) are rewritten by the formatters
    json = json.replace("\"[0-9]{13}".toRegex(), TimestampFormatter.INSTANCE).replace(":[0-9]{13}".toRegex(), TimeStringConverter.INSTANCE)
    val alarms = mutableListOf<String>()
    for (alarm in room.alarmDao().getAlarms()) {
        var j = NavigationHelper.repository.toJson(alarm)
        j = j.replace("\"[0-9]{13}".toRegex(), TimestampFormatter.INSTANCE).replace(":[0-9]{13}".toRegex(), TimeStringConverter.INSTANCE)
        alarms.add(j)
    }
    val settings = mutableListOf<String>()
    for (setting in room.alarmSettingsDao().getAll()) {
        var j = NavigationHelper.repository.toJson(setting)
        j = j.replace("\"[0-9]{13}".toRegex(), TimestampFormatter.INSTANCE).replace(":[0-9]{13}".toRegex(), TimeStringConverter.INSTANCE)
        settings.add(j)
    }
    val memberships = mutableListOf<String>()
    for (membership in room.membershipDao().getMemberships()) {
        var j = NavigationHelper.repository.toJson(membership)
        j = j.replace("\"[0-9]{13}".toRegex(), TimestampFormatter.INSTANCE).replace(":[0-9]{13}".toRegex(), TimeStringConverter.INSTANCE)
        memberships.add(j)
    }
    val profiles = mutableListOf<String>()
    for (profile in room.profileDao().getAll()) {
        // The copy clears avatar for serialization and leaves the DAO row untouched.
        var j = NavigationHelper.repository.toJson(profile.copy(avatar = null))
        j = j.replace("\"[0-9]{13}".toRegex(), TimestampFormatter.INSTANCE).replace(":[0-9]{13}".toRegex(), TimeStringConverter.INSTANCE)
        profiles.add(j)
    }
    val scheduledalarms = mutableListOf<String>()
    for (alarm in room.scheduledAlarmDao().getAll()) {
        var j = NavigationHelper.repository.toJson(alarm)
        j = j.replace("\"[0-9]{13}".toRegex(), TimestampFormatter.INSTANCE).replace(":[0-9]{13}".toRegex(), TimeStringConverter.INSTANCE)
        scheduledalarms.add(j)
    }
    val history = mutableListOf<String>()
    for (it in listOf(room.alarmHistoryDao().getSize(), room.alarmHistoryDao().getLastServertime()?.toDate(),
        room.alarmHistoryDao().getFirstDbkey())) {
        // A null value (for example no last server time) is written as the literal 0 instead of
        // JSON null.
        var json = it?.let { NavigationHelper.repository.toJson(it) } ?: "0"
        json = json.replace("\"[0-9]{13}".toRegex(), TimestampFormatter.INSTANCE).replace(":[0-9]{13}".toRegex(), TimeStringConverter.INSTANCE)
        history.add(json)
    }
    // The lists interpolate through Kotlin's toString as [a, b], so the JSON strings form arrays
    // and empty lists become []. This $json is the device-user object, since the loop's json is
    // local to its block.
    val body =
        """{"deviceuser":$json,"alarms":$alarms,"settings":$settings,"memberships":$memberships,"profiles":$profiles,"schalarms":$scheduledalarms,"history":$history}"""
    stringResult.element = body
}
