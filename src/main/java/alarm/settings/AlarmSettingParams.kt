/*
 * Holds one alarm's settings as nullable fields, where null means the value is unset. SettingField
 * binds each field to a storage name and to lambdas that read, default, clear or copy it, so other
 * code can loop over every field instead of naming each one. updateMapWithNulls turns the fields
 * into a map keyed by prefixed names, and sysDefault fills a fresh instance with defaults.
 * AfterlifeOption and EditorOption turn stored strings into on/off choices with UI labels.
 */
package alarm.settings

import androidx.annotation.StringRes
import app.bralatra.engine.PreferenceHelper
import app.bralatra.lite.R
import app.bralatra.engine.ToneHelper
import db.PerformanceTracer

data class AlarmSettingParams(
    var ringtone: String? = null,
    var autosnoozesec: Int? = null,
    var snoozemaxcount: Int? = null,
    var snoozesec: Int? = null,
    var vibrate: Boolean? = null,
    var rescuetone: String? = null,
    var rescuevibr: Boolean? = null,
    var insttone: String? = null,
    var instvibr: Boolean? = null,
    var instdenied: Boolean? = null,
    var screen: String? = null,
    // 以下、空文字の場合を同じに扱う
    var editor: String? = null,
    var afterlife: String? = null
) {
    // 全ての値がnullならprefix自体をnullとするマップを返す
    fun updateMapWithNulls(prefix: String = OptionKey.ROOT): Map<String, Any?> {
        // Keys are built as prefix plus field name, so with the default prefix a ringtone of "x"
        // gives the entry "asp.ringtone" to "x". Unset fields stay in the map with null values.
        // toMap keeps the order of SettingField.values().
        val map = SettingField.values().map { OptionKey.ofOption(it, prefix) to it.getValue(this) }.toMap()
        return if (map.values.all { it == null }) mapOf(prefix to null) else map
    }

    object OptionKey {
        const val ROOT = "asp"
        /**
         * A null or blank prefix is dropped, so ofOption(RINGTONE, "") gives "ringtone" and
         * ofOption(RINGTONE, "asp") gives "asp.ringtone".
         */
        fun ofOption(option: SettingField, prefix:String?) = listOfNotNull(prefix?.takeIf { it.isNotBlank() }, option.fieldName).joinToString(".")
    }

    /**
     * Each entry must give all four lambdas for its own field, and each fieldName must be unique.
     * A repeated name would make toMap in updateMapWithNulls keep only the last value for that
     * key.
     */
    enum class SettingField(
        val fieldName: String,
        val getValue: (AlarmSettingParams) -> Any?,
        val setDefaultValue: (AlarmSettingParams) -> Unit,
        val setNullValue: (AlarmSettingParams) -> Unit,
        val copyValue: (from: AlarmSettingParams, to: AlarmSettingParams) -> Unit
    ) {
        /**
         * The default takes the db string of ToneHelper.firstTone. If that returns null, the
         * default tone is null and reads the same as unset.
         */
        RINGTONE("ringtone",
            { it.ringtone },
            { it.ringtone = ToneHelper.firstTone.get()?.toDbString() },
            { it.ringtone = null },
            { s, t -> t.ringtone = s.ringtone }),
        AUTOSNOOZESEC("autosnoozesec",
            { it.autosnoozesec },
            { it.autosnoozesec = -1 },
            { it.autosnoozesec = null },
            { s, t -> t.autosnoozesec = s.autosnoozesec }),
        SNOOZEMAXCOUNT("snoozemaxcount",
            { it.snoozemaxcount },
            { it.snoozemaxcount = -1 },
            { it.snoozemaxcount = null },
            { s, t -> t.snoozemaxcount = s.snoozemaxcount }),
        SNOOZESEC("snoozesec",
            { it.snoozesec },
            { it.snoozesec = PreferenceHelper.getLastSnoozeSec() },
            { it.snoozesec = null },
            { s, t -> t.snoozesec = s.snoozesec }),
        VIBRATE("vibrate",
            { it.vibrate },
            { it.vibrate = true },
            { it.vibrate = null },
            { s, t -> t.vibrate = s.vibrate }),
        RESCUETONE("rescuetone",
            { it.rescuetone },
            { it.rescuetone = ToneHelper.firstTone.get()?.toDbString() },
            { it.rescuetone = null },
            { s, t -> t.rescuetone = s.rescuetone }),
        RESCUEVIBR("rescuevibr",
            { it.rescuevibr },
            { it.rescuevibr = true },
            { it.rescuevibr = null },
            { s, t -> t.rescuevibr = s.rescuevibr }),
        /**
         * The default and null lambdas are the same here, and also for EDITOR and AFTERLIFE. So
         * sysDefault leaves these three null, and the enums below treat that as their empty-string
         * option.
         */
        SCREEN("screen",
            { it.screen },
            { it.screen = null },
            { it.screen = null },
            { s, t -> t.screen = s.screen }),
        INSTTONE("insttone",
            { it.insttone },
            { it.insttone = ToneHelper.firstTone.get()?.toDbString() },
            { it.insttone = null },
            { s, t -> t.insttone = s.insttone }),
        INSTVIBR("instvibr",
            { it.instvibr },
            { it.instvibr = true },
            { it.instvibr = null },
            { s, t -> t.instvibr = s.instvibr }),
        INSTDENIED("instdenied",
            { it.instdenied },
            { it.instdenied = false },
            { it.instdenied = null },
            { s, t -> t.instdenied = s.instdenied }),
        EDITOR("editor",
            { it.editor },
            { it.editor = null },
            { it.editor = null },
            { s, t -> t.editor = s.editor }),
        AFTERLIFE("afterlife",
            { it.afterlife },
            { it.afterlife = null },
            { it.afterlife = null },
            { s, t -> t.afterlife = s.afterlife })

    }

    enum class AfterlifeOption(val dbString: String, @StringRes val uiString: Int) {
        DELETE(AFTERLIFE_DELETE, R.string.settings_afterlifelabel_delete),
        /**
         * The empty dbString makes TURNOFF the match for both null and empty stored values.
         */
        TURNOFF("", R.string.settings_afterlifelabel_turnoff);

        fun switch(): AfterlifeOption = when(this) {
            DELETE -> TURNOFF
            TURNOFF -> DELETE
        }

        companion object {
            /**
             * A null value becomes "" through orEmpty and matches TURNOFF. A value of "del"
             * matches DELETE. Any other string also falls back to TURNOFF.
             */
            fun fromDbString(dbString: String?) = values().find { it.dbString == dbString.orEmpty() } ?: TURNOFF
        }
    }

    /**
     * Only ONLYME sets uiStringForOthers. For ANYONE it is null, so callers must handle a missing
     * label.
     */
    enum class EditorOption(val dbString: String, @StringRes val uiString: Int, @StringRes val uiStringForOthers: Int? = null) {
        ANYONE(EDITOR_ANYONE, R.string.settings_editorlabel_anyone),
        ONLYME("", R.string.settings_editorlabel_onlyme, R.string.settings_editorlabel_owneronly);

        fun switch(): EditorOption = when(this) {
            ANYONE -> ONLYME
            ONLYME -> ANYONE
        }
        companion object {
            fun fromDbString(dbString: String?) = values().find { it.dbString == dbString.orEmpty() } ?: ONLYME
        }
    }

    companion object {
        private const val EDITOR_ANYONE = "anyone"
        private const val AFTERLIFE_DELETE = "del"

        /**
         * A new instance runs setDefaultValue for every SettingField in declaration order. The
         * work is wrapped in a PerformanceTracer span. Its snooze default comes from
         * PreferenceHelper.getLastSnoozeSec, so the result can change between calls.
         */
        fun sysDefault(): AlarmSettingParams {
            val trace = PerformanceTracer.start("AlarmSettingParams.sysDefault")
            val settings = AlarmSettingParams()
            SettingField.values().forEach { f -> f.setDefaultValue(settings) }
            trace.stop()
            return settings
        }
    }
}
