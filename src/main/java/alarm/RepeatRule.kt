/*
 * Defines how an alarm's next ring time is computed and stored, with RepeatType naming the kind of
 * rule. iRepeat reads the stored type and value of an alarm and returns the matching rule: the
 * shared RepeatOnce object, or a daily rule parsed from repeatvalue.
 */
package alarm

/**
 * How an alarm repeats, stored in [Alarm.repeattype] (the [RepeatType] name) and
 * [Alarm.repeatvalue] (the rule's own value, see [toRepeatValue]).
 */
interface RepeatRule {

    /** The next time at the time of day of [fromMs] that is not before [minTimestamp]. */
    fun calculateNextTime(fromMs: Long, minTimestamp: Long): Long

    /** False for a rule with no later occurrence. */
    fun canCalculateNextTime(): Boolean

    fun textToUI(): String

    fun toRepeatValue(): String

    fun type(): RepeatType

    enum class RepeatType {
        ONCE,
        DAILY;

        companion object {
            /** An unknown or missing name counts as [ONCE]. */
            fun fromDbString(name: String?) = values().firstOrNull { it.name == name } ?: ONCE
        }
    }

    /** Rings once, at the alarm's own time. */
    object RepeatOnce : RepeatRule {
        /**
         * The given time is returned unchanged even when it is before minTimestamp.
         * canCalculateNextTime being false is what tells callers there is no later occurrence.
         */
        override fun calculateNextTime(fromMs: Long, minTimestamp: Long): Long = fromMs

        override fun canCalculateNextTime(): Boolean = false

        override fun textToUI(): String = ""

        override fun toRepeatValue(): String = ""

        override fun type(): RepeatType = RepeatType.ONCE
    }

    companion object {
        /** The rule stored on [alarm]. */
        fun iRepeat(alarm: Alarm): RepeatRule = when (RepeatType.fromDbString(alarm.repeattype)) {
            RepeatType.ONCE -> RepeatOnce
            RepeatType.DAILY -> RepeatDaily.fromValue(alarm.repeatvalue)
        }
    }
}
