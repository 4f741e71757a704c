package alarm

import firebase.Authentication
import com.google.gson.reflect.TypeToken
import db.PerformanceTracer
import alarm.AlarmEntry
import app.bralatra.navigation.NavigationHelper
import app.ui.settings.AlarmSettingsContactListViewModel
import com.google.gson.annotations.SerializedName

/**
 *************************************** AlarmPresets *************************************************************
 * Wrapper for the [Preset]s and the member guids of one alarm.
 * The objects it owns are:
 * - The list of guids of the members that are in scope of this alarm.
 * - The list (NOT Map!) of Preset objects for this alarm.
 *
 * [Preset]s are viewed as:
 * - "ME" - the alarm owner's preset.
 * - "CC" - the preset for a connection code link.
 * - Groups - every other refid is the guid of a group.
 *
 * This object creates and interprets these presets, merges the features of groups and
 * builds and reads the persisted preset string.
 *
 * It can also be edited by the UI.
 */
class AlarmPresets {

    companion object {
        fun create(forGuid: String): AlarmPresets {
            return AlarmPresets().apply {
                this.guids = listOf(forGuid)
                // The preset's refid is the given guid, with the alarm on and rescue off.
                this.presets = listOf(Preset.create(forGuid, true, false, null))
            }
        }

        /**
         * @return [AlarmPresets] with the member guids of the alarm and a preset for each member guid or stored preset
         */
        fun presetObj(alarm: Alarm): AlarmPresets {

            val tracer = PerformanceTracer.start("AlarmPresets.presetObj")

            return AlarmPresets().apply {
                // A null member list is treated as no members.
                this.guids = alarm.memberguids ?: emptyList()
                val stored = fromJson(alarm.presets)
                // Union keeps member guids first, then stored refids not among them, dropping
                // duplicates. Each refid gets its stored preset, else a default with the alarm on.
                this.presets = this.guids.union(stored.map { it.refid }).map { refid ->
                    stored.firstOrNull { it.refid == refid } ?: Preset.default(Operation.LOAD_OR_SAVE, refid)
                }
            }.also {
                tracer.stop()

            }

        }

        /**
         * Builds the presets from all contacts of the settings list.
         */
        fun editingPresets(source: AlarmSettingsContactListViewModel): AlarmPresets {

            // --- Tracing helper

            val tracer = PerformanceTracer.start("AlarmPresets.editingPresets")


            // --- Get combined list for all contacts here

            return AlarmPresets().apply {
                this.presets = (source.contacts + source.sharingContacts).map {
                    it.buildPresets()
                }
                // Guids are rebuilt from the presets and keep only groups with at least one
                // feature on, so owner, link and inactive groups drop out.
                this.guids = this.presets.mapNotNull { it.guidIfCanSave() }
            }.also {
                tracer.stop()
            }

        }

        /**
         * @return the owner's [Preset] of [source], or a default one.
         */
        fun extractOwnerPreset(source: AlarmPresets): Preset {
            // ownerSolo is true, so the guids passed here never change the result.
            return extractMyPreset(source.presets, true, source.guids)
        }
        /**
         * @return the owner's [Preset] if [ownerSolo], else the link's [Preset] if there are no groups,
         * else the merged [Preset] of the groups.
         */
        fun extractMyPreset(source: List<Preset>, ownerSolo: Boolean, guidsOfMyGroups: List<String>): Preset {

            val tracer = PerformanceTracer.start("AlarmPresets.extractMyPreset")

            // Order of the branches matters: ownerSolo wins even when group guids are given. The
            // link preset is used only when there are no groups.
            var result = when {

                ownerSolo -> {
                    source.firstOrNull { it.isForOwner() } ?: Preset.default(Operation.LOAD_OR_SAVE, Preset.PRESET_REFID_OWNER)
                }
                guidsOfMyGroups.isEmpty() -> {
                    source.firstOrNull { it.isForLink() } ?: Preset.default(Operation.LOAD_OR_SAVE, Preset.PRESET_REFID_CONNECTIONCODE)
                }
                else -> {
                    // The presets of all groups are combined, with a feature on if any group has
                    // it on.
                    Preset.merge(guidsOfMyGroups, source.filter { it.isGroup() }) ?: Preset.default(Operation.LOAD_OR_SAVE, guidsOfMyGroups[0])
                }
            }

            tracer.stop()

            return result

        }

        /**
         * @return get set of Presets from the string
         */
        fun fromJson(presets: String): List<Preset> {
            // A blank string or a parse that yields null both give an empty list.
            return if (!presets.isBlank()) {
                val gson = NavigationHelper.repository
                gson.fromJson<List<Preset>>(presets, PresetListType().type) ?: emptyList()
            } else {
                emptyList()
            }
        }
    }

    /**
     * Guids of the members that are in scope of this alarm.
     */
    var guids: List<String> = emptyList()
        private set

    /**
     * [Preset]s of this alarm.
     */
    var presets: List<Preset> = emptyList()
        private set

    /**
     * @return true if any preset that is not the owner's and not the current user's is turned on.
     */
    fun isShared(): Boolean {
        // The link preset "cc" counts toward sharing. The owner and the current device user's own
        // refid do not.
        return presets.any { !it.isForOwner() && it.refid != Authentication.deviceUser && it.isNotOff() }
    }

    /**
     * Converts this into the string for storing in the alarm
     */
    fun toPresetStringForDb(): String {

        // --- Performance

        val tracer = PerformanceTracer.start("AlarmPresets.toPresetStringForDb")

        // --- Build a list sorted by guid and stringify it

        val presetString = presets
            .filter { p -> (!p.isGroup() || guids.contains(p.refid)) && p.canSaveToPresetString() }
            .sortedBy { it.refid }
            .let { NavigationHelper.repository.toJson(it) }
            .toString()

        // --- Done

        tracer.stop()
        return presetString
    }

    /**
     * The features for one refid: the owner, a connection code link or a group.
     * Only presets that differ from the defaults are persisted.
     */
    data class Preset(

        /**
         * The own ref id for this set of features. May be the GUID of a Group or the link or the OWNER
         */
        @SerializedName("i")
        val refid: String = "",

        /**
         * 1 is on, anything else is off.
         */
        @SerializedName("a")
        val alarm: Int? = null,

        /**
         * Seconds for the rescue feature.
         * - >0 value on, 0 or null is off
         */
        @SerializedName("r")
        val rescueSec: Int? = null,

        /**
         * 1 for a preset made by [merge], else null.
         */
        @SerializedName("m")
        val isMerged: Int? = null) {

        fun guidIfCanSave(): String? {
            return if (this.canSaveToGuids()) return refid else null
        }

        /**
         * The list of guids on the parent is taken from this entry if it is useful. 2 conditions:
         * 1. Group
         * 2. Active
         */
        fun canSaveToGuids(): Boolean {
            return this.isGroup() && this.isNotOff()
        }

        /**
         * The rule for what goes in the preset blob. Items with default values
         * won't be in the preset string.  Everything else goes in.
         */
        fun canSaveToPresetString(): Boolean {
            // Only presets that differ from the LOAD_OR_SAVE default are written. A dropped preset
            // reads back as the same default through presetObj.
            return !this.isDefault(Operation.LOAD_OR_SAVE)
        }

        /**
         * Under LOAD_OR_SAVE the default is alarm 1 and rescue null. A preset with the alarm on
         * and no rescue therefore equals the default, and a preset with the alarm off does not.
         */
        fun isDefault(operation: Operation): Boolean {
            return Feature.values().all {
                val ok = when (it) {
                    Feature.ALARM -> this.alarm == defaultAlarmValue(operation, refid)
                    Feature.RESCUE -> this.rescueSec == defaultRescueSec()
                }

                ok
            }
        }

        fun isForOwner(): Boolean {
            return isForOwner(this.refid)
        }

        fun guidIfGroup(): String? {
            return if (isGroup()) refid else null
        }

        fun isGroup(): Boolean {
            return isGroup(this.refid)
        }

        fun isForLink(): Boolean {
            return isForLink(this.refid)
        }

        fun isForGroup(guid: String): Boolean {
            return refid == guid
        }

        fun copyWithSwitchAlarm(on: Boolean): Preset {
            return this.copy(alarm = toAlarmValue(on))
        }

        fun copyWithTurnOff(): Preset {
            return this.copy(alarm = null, rescueSec = null)
        }

        fun copyWithSetRescueSec(on: Boolean, seconds: Int?): Preset {
            return this.copy(rescueSec = toRescueSecValue(on, seconds))
        }

        /**
         * True only when the given feature is on and every other feature is off.
         */
        fun isOnOnly(feature: Feature): Boolean {
            return Feature.values().all {
                (if (it == feature) isOn(it) else !isOn(it))
            }
        }

        fun isOn(feature: Feature): Boolean {
            return when (feature) {
                Feature.ALARM -> this.alarm == FEATURE_ALARM_ON
                // A null or non-positive rescueSec means rescue is off.
                Feature.RESCUE -> (this.rescueSec ?: 0) > 0
            }
        }

        fun turnedOnFeatures(): List<Feature> {
            return Feature.values().filter { isOn(it) }
        }

        fun isNotOff(): Boolean {
            return Feature.values().any {

                when (it) {
                    Feature.ALARM -> this.alarm == FEATURE_ALARM_ON
                    Feature.RESCUE -> (this.rescueSec ?: 0) > 0
                }
            }
        }

        /**
         * This is the exact negation of isNotOff.
         */
        fun isNoneOn(): Boolean {

            return Feature.values().none {

                when (it) {
                    Feature.ALARM -> this.alarm == FEATURE_ALARM_ON
                    Feature.RESCUE -> (this.rescueSec ?: 0) > 0
                }
            }
        }

        /**
         * Maps the turned-on features to the scheduled response event.
         */
        fun scheduledResponseEventForAlarm(): AlarmEntry {

            val alarmOn = this.isOn(Feature.ALARM)
            val rescueEnabled = this.isOn(Feature.RESCUE)

            return when {

                // Both features on map to the combined event. Neither on maps to the sentinel
                // event.
                alarmOn && rescueEnabled -> AlarmEntry.SCHEDULED_RESCUEANDALARM
                alarmOn -> AlarmEntry.SCHEDULED_ALARM
                rescueEnabled -> AlarmEntry.SCHEDULED_RESCUE
                else -> AlarmEntry.SCHEDULED_SENTINEL
            }
        }

        fun responseEventForAlarm(activation: Alarm.Activation): AlarmEntry {

            // A manual or automatic off overrides whatever features are on.
            return when (activation) {
                Alarm.Activation.OFF_MANUAL -> AlarmEntry.DISABLED_MANUAL
                Alarm.Activation.OFF_AUTO -> AlarmEntry.DISABLED_AUTO
                else -> scheduledResponseEventForAlarm()
            }
        }

        companion object {
            private const val FEATURE_ALARM_ON = 1
            private const val ISMERGED_ON = 1
            const val RESCUESEC_DEFAULT = 900

            const val PRESET_REFID_CONNECTIONCODE = "cc"
            const val PRESET_REFID_OWNER = "me"

            fun default(operation: Operation, guidOrRefid: String): Preset {
                return Preset(
                    guidOrRefid,
                    alarm = defaultAlarmValue(operation, guidOrRefid),
                    rescueSec = defaultRescueSec())
            }

            fun defaultAlarmValue(operation: Operation, refid: String): Int? {

                val feature = when (operation) {
                    Operation.CREATE -> isForOwner(refid) || isForLink(refid)
                    // On load or save a missing preset counts as alarm on. Only on create do
                    // groups default to off, while "me" and "cc" still default to on.
                    Operation.LOAD_OR_SAVE -> true
                }

                return toAlarmValue(feature)

            }

            fun defaultRescueSec(): Int? {
                return null
            }

            /**
             * Merges the presets of the owner's groups into one preset, null if there are no groups.
             */
            fun merge(
                guidsOfMyGroups: List<String>,
                presets: List<Preset>): Preset? {

                // --- Tracing

                val tracer = PerformanceTracer.start("AlarmPreset.merge")

                // --- If there are no groups, return nothing

                if (guidsOfMyGroups.isEmpty()) {
                    tracer.stop()
                    return null
                }

                // --- Refids of all given presets

                val presetRefids = presets
                    .map { it.refid }

                // --- Presets stored for my groups

                val forcedOffGroups = presets
                    .filter { guidsOfMyGroups.contains(it.refid) }

                // --- Controls - create defaults for my groups without a stored preset

                val forcedOn = guidsOfMyGroups
                    .filter { !presetRefids.contains(it) }
                    .map { default(Operation.LOAD_OR_SAVE, it) }

                // --- A feature is on if it is on for any of the presets

                var result = forcedOffGroups
                    .plus(forcedOn)
                    .let {
                        // Starts from an all-null preset, so a feature stays off unless some input
                        // has it on. The rescue seconds come from the first input with rescue on:
                        // stored presets in their given order, then the defaults.
                        var result = Preset()
                        Feature.values().forEach { feature ->
                            it.find { entry -> entry.isOn(feature) }?.let { found ->
                                result = when (feature) {
                                    Feature.ALARM -> result.copyWithSwitchAlarm(true)
                                    // Example: stored A with rescue 300 and B with rescue 600, in
                                    // that order, gives 300. A group without a stored preset gets
                                    // a default, which turns the alarm on for the merged result.
                                    Feature.RESCUE -> result.copyWithSetRescueSec(true, found.rescueSec)
                                }
                            }
                        }
                        // The refid becomes the sorted group guids joined with ", ", so ["b","a"]
                        // gives "a, b". isMerged is set to 1.
                        result
                    }
                    .copy(refid = guidsOfMyGroups.sorted().joinToString(), isMerged = ISMERGED_ON)


                // --- Done

                tracer.stop()

                return result

            }

            fun create(refid: String, alarm: Boolean, rescue: Boolean, rescueSec: Int?): Preset {
                return Preset(refid, toAlarmValue(alarm), toRescueSecValue(rescue, rescueSec))
            }

            fun isForOwner(refid: String): Boolean {
                return refid == PRESET_REFID_OWNER
            }

            fun isForLink(refid: String): Boolean {
                return refid == PRESET_REFID_CONNECTIONCODE
            }

            /**
             * Any refid that is not "me" or "cc" counts as a group, the empty default refid
             * included.
             */
            fun isGroup(refid: String): Boolean {
                return !isForOwner(refid) && !isForLink(refid)
            }

            fun toAlarmValue(on: Boolean): Int? {
                // Off is stored as null, not 0, so it matches the null rescue default and the
                // create default for groups.
                return if (!on) null else FEATURE_ALARM_ON
            }

            fun toRescueSecValue(on: Boolean, seconds: Int?): Int? {
                // On without seconds falls back to 900. Off is always null, whatever seconds were
                // passed.
                return if (!on) null else (seconds ?: RESCUESEC_DEFAULT)

            }
        }
    }

    enum class Feature { ALARM, RESCUE }

    enum class Operation { CREATE, LOAD_OR_SAVE }

    /**
     * Type of the persisted preset list
     */
    class PresetListType : TypeToken<List<Preset>>()
}
