package alarm

/**
 * A contributor's response to an alarm, stored in [Alarm.responses] as
 * "<millis>:<key>:<version>" (see [AlarmContributorResponse]).
 *
 * @property key the stored form; never change a key, stored responses are parsed by it.
 * @property isAlarmer the contributor's device rings for the alarm.
 * @property pending no answer from the contributor yet.
 */
enum class AlarmEntry(val key: String, val isAlarmer: Boolean, val pending: Boolean) {
    UNKNOWN("0", false, false),
    PENDING("1", false, true),
    SCHEDULED_ALARM("2", true, false),
    SCHEDULED_RESCUE("3", false, false),
    SCHEDULED_RESCUEANDALARM("4", true, false),
    SCHEDULED_SENTINEL("5", false, false),
    DISABLED_MANUAL("6", false, false),
    DISABLED_AUTO("7", false, false);

    companion object {
        /** An unknown key gives [UNKNOWN]. */
        @JvmStatic
        fun parse(key: String): AlarmEntry = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
