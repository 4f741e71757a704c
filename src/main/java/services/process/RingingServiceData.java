/*
 * Holds the state of one alarm session: the request parameters that started it, the scheduled and
 * alarm ids, and mutable slots for the loaded alarm, settings, preset, history, member names and
 * playback flags. The session kind is derived, not stored. getSessionType checks the loaded alarm
 * for an instant alert first, then the scheduled alarm for rescue, and otherwise treats the
 * session as ringing. The nested IntentParams holds the identifying request values and builds a
 * cache key that getIntentId exposes. equals, hashCode and toString cover all 17 fields.
 */
package services.process;

import alarm.Alarm;
import alarm.AlarmPresets;
import alarmhistory.coroutines.AlarmHistory;
import activity.MemberNames;
import app.bralatra.scheduledalarm.ScheduledAlarm;
import alarm.settings.AlarmSettings;
import alarm.settings.MergedSettings;

import androidx.activity.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class RingingServiceData {
    public final IntentParams sourceParams;
    /**
     * -1 means the session has no scheduled alarm, which isUnscheduled tests; the mask constructor
     * uses -1 as its default.
     */
    public final int schalarmid;
    /**
     * hashCode dereferences this without a null check, so it must be non-null; the mask
     * constructor gives "" when bit 4 is set.
     */
    public final String alarmid;
    /**
     * The fields from here to history, and from isAutoSnooze onward, are always left null or false
     * by the secondary constructors and are filled in later by callers.
     */
    public Alarm alarm;
    public ScheduledAlarm schalarm;
    public MergedSettings allsettings;
    public AlarmSettings settings;
    public AlarmPresets.Preset preset;
    public AlarmHistory history;
    public String messageTitle;
    public boolean isPreview;
    public boolean isAutoSnooze;
    public Long autoSnoozeTime;
    public MemberNames memberNames;
    /**
     * Boxed, so it has three states; null means it was never set, which is what both secondary
     * constructors leave.
     */
    public Boolean isAutoSnoozeStarted;
    public boolean isMediaStarted;
    public boolean isConsuming;

    /**
     * Takes all 17 fields in declaration order; that order also fixes which bit of the mask below
     * stands for which parameter.
     */
    public RingingServiceData(IntentParams sourceParams, int schalarmid, String alarmid, Alarm alarm, ScheduledAlarm schalarm, MergedSettings allsettings, AlarmSettings settings, AlarmPresets.Preset preset, AlarmHistory history, String messageTitle, boolean isPreview, boolean isAutoSnooze, Long autoSnoozeTime, MemberNames memberNames, Boolean isAutoSnoozeStarted, boolean isMediaStarted, boolean isConsuming) {
        super();
        this.sourceParams = sourceParams;
        this.schalarmid = schalarmid;
        this.alarmid = alarmid;
        this.alarm = alarm;
        this.schalarm = schalarm;
        this.allsettings = allsettings;
        this.settings = settings;
        this.preset = preset;
        this.history = history;
        this.messageTitle = messageTitle;
        this.isPreview = isPreview;
        this.isAutoSnooze = isAutoSnooze;
        this.autoSnoozeTime = autoSnoozeTime;
        this.memberNames = memberNames;
        this.isAutoSnoozeStarted = isAutoSnoozeStarted;
        this.isMediaStarted = isMediaStarted;
        this.isConsuming = isConsuming;
    }

    // each set bit of mask replaces the matching argument with its default value
    public RingingServiceData(IntentParams sourceParams, int schalarmid, String alarmid, String messageTitle, boolean isPreview, int mask) {
        // Bit n matches the nth parameter, counting from zero: 1 is sourceParams, 2 is schalarmid,
        // 4 is alarmid, 512 is messageTitle and 1024 is isPreview. For example, mask 2 with
        // schalarmid 5 stores -1, so isUnscheduled returns true.
        this((mask & 1) != 0 ? null : sourceParams, (mask & 2) != 0 ? -1 : schalarmid, (mask & 4) != 0 ? "" : alarmid, (Alarm)null, (ScheduledAlarm)null, (MergedSettings)null, (AlarmSettings)null, (AlarmPresets.Preset)null, (AlarmHistory)null, (mask & 512) != 0 ? null : messageTitle, (mask & 1024) != 0 ? false : isPreview, false, (Long)null, (MemberNames)null, (Boolean)null, false, false);
    }

    public RingingServiceData() {
        // 131071 has the low 17 bits set, so every default applies: sourceParams null, schalarmid
        // -1, alarmid "", messageTitle null and isPreview false, whatever the arguments are.
        this((IntentParams)null, 0, (String)null, (String)null, false, 131071);
    }

    public final String getIntentId() {
        // Returns the cache key of the source parameters, or null when none were given.
        IntentParams params = this.sourceParams;
        return params != null ? params.cacheKey : null;
    }

    public final boolean isRinging() {
        // With no alarm or scheduled alarm loaded, both checks are false, so the session counts as
        // ringing.
        return !this.isRescue() && !this.isInstantAlert();
    }

    public final boolean isInstantAlert() {
        Alarm currentAlarm = this.alarm;
        boolean instantAlert;
        // A missing alarm or a null alarm type both yield false rather than throwing.
        if (currentAlarm != null) {
            Alarm.AlarmType alarmType = currentAlarm.alarmtype();
            instantAlert = alarmType != null ? alarmType.isInstantAlert() : false;
        } else {
            instantAlert = false;
        }

        return instantAlert;
    }

    public final boolean isUnscheduled() {
        return this.schalarmid == -1;
    }

    public final boolean isRescue() {
        ScheduledAlarm scheduledAlarm = this.schalarm;
        boolean rescue;
        // A missing scheduled alarm or a null kind both count as not rescue.
        if (scheduledAlarm != null) {
            ScheduledAlarm.ScheduledAlarmKind schalarmtype = scheduledAlarm.getSchalarmtype();
            rescue = schalarmtype != null ? schalarmtype.isRescue() : false;
        } else {
            rescue = false;
        }

        return rescue;
    }

    public final int getSessionType() {
        byte sessionType;
        // Instant alert is tested first, so data that is both an instant alert and a rescue gets
        // 3, not 2. With nothing loaded, the result is 1.
        if (this.isInstantAlert()) {
            sessionType = 3;
        } else if (this.isRescue()) {
            sessionType = 2;
        } else {
            if (!this.isRinging()) {
                throw new IllegalStateException("valamilyen sessionnek muszáj lennie".toString());
            }

            sessionType = 1;
        }

        return sessionType;
    }

    @Override
    public String toString() {
        return "RingingServiceData(sourceParams=" + this.sourceParams + ", schalarmid=" + this.schalarmid + ", alarmid=" + this.alarmid + ", alarm=" + this.alarm + ", schalarm=" + this.schalarm + ", allsettings=" + this.allsettings + ", settings=" + this.settings + ", preset=" + this.preset + ", history=" + this.history + ", messageTitle=" + this.messageTitle + ", isPreview=" + this.isPreview + ", isAutoSnooze=" + this.isAutoSnooze + ", autoSnoozeTime=" + this.autoSnoozeTime + ", memberNames=" + this.memberNames + ", isAutoSnoozeStarted=" + this.isAutoSnoozeStarted + ", isMediaStarted=" + this.isMediaStarted + ", isConsuming=" + this.isConsuming + ')';
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the fields in declaration order; a null object field or
        // a false flag adds 0.
        int result = this.sourceParams == null ? 0 : this.sourceParams.hashCode();
        result = result * 31 + this.schalarmid;
        result = result * 31 + this.alarmid.hashCode();
        result = result * 31 + (this.alarm == null ? 0 : this.alarm.hashCode());
        result = result * 31 + (this.schalarm == null ? 0 : this.schalarm.hashCode());
        result = result * 31 + (this.allsettings == null ? 0 : this.allsettings.hashCode());
        result = result * 31 + (this.settings == null ? 0 : this.settings.hashCode());
        result = result * 31 + (this.preset == null ? 0 : this.preset.hashCode());
        result = result * 31 + (this.history == null ? 0 : this.history.hashCode());
        result = result * 31 + (this.messageTitle == null ? 0 : this.messageTitle.hashCode());
        result = result * 31 + (this.isPreview ? 1 : 0);
        result = result * 31 + (this.isAutoSnooze ? 1 : 0);
        result = result * 31 + (this.autoSnoozeTime == null ? 0 : this.autoSnoozeTime.hashCode());
        result = result * 31 + (this.memberNames == null ? 0 : this.memberNames.hashCode());
        result = result * 31 + (this.isAutoSnoozeStarted == null ? 0 : this.isAutoSnoozeStarted.hashCode());
        result = result * 31 + (this.isMediaStarted ? 1 : 0);
        result = result * 31 + (this.isConsuming ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Compares all 17 fields, using null-safe comparison for objects. Most fields are mutable,
        // so equality and the hash change as a session is filled in, and an instance must not
        // change while it serves as a hash key.
        if (this == other) return true;
        if (!(other instanceof RingingServiceData)) return false;
        RingingServiceData that = (RingingServiceData) other;
        if (!Intrinsics.areEqual(this.sourceParams, that.sourceParams)) {
            return false;
        }
        if (this.schalarmid != that.schalarmid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.alarmid, that.alarmid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.alarm, that.alarm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.schalarm, that.schalarm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.allsettings, that.allsettings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.settings, that.settings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preset, that.preset)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.history, that.history)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageTitle, that.messageTitle)) {
            return false;
        }
        if (this.isPreview != that.isPreview) {
            return false;
        }
        if (this.isAutoSnooze != that.isAutoSnooze) {
            return false;
        }
        if (!Intrinsics.areEqual(this.autoSnoozeTime, that.autoSnoozeTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.memberNames, that.memberNames)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isAutoSnoozeStarted, that.isAutoSnoozeStarted)) {
            return false;
        }
        if (this.isMediaStarted != that.isMediaStarted) {
            return false;
        }
        return this.isConsuming == that.isConsuming;
    }

    /**
     * The identifying values of the request that started a session. cacheKey is computed once in
     * the constructor from these fields.
     */
    public static final class IntentParams {
        public final boolean isPreview;
        public final String cacheKey;

        @Override
        public String toString() {
            return "IntentParams(intentid=" + this.intentid + ", schalarmid=" + this.schalarmid + ", alarmid=" + this.alarmid + ", message=" + this.message + ", isPreview=" + this.isPreview + ", isRescue=" + this.isRescue + ", isAlert=" + this.isAlert + ')';
        }

        @Override
        public int hashCode() {
            // intentid, alarmid and message are dereferenced directly, so all three must be
            // non-null for hashing.
            int result = this.intentid.hashCode();
            result = result * 31 + this.schalarmid;
            result = result * 31 + this.alarmid.hashCode();
            result = result * 31 + this.message.hashCode();
            result = result * 31 + (this.isPreview ? 1 : 0);
            result = result * 31 + (this.isRescue ? 1 : 0);
            result = result * 31 + (this.isAlert ? 1 : 0);
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IntentParams)) return false;
            IntentParams that = (IntentParams) other;
            if (!Intrinsics.areEqual(this.intentid, that.intentid)) {
                return false;
            }
            if (this.schalarmid != that.schalarmid) {
                return false;
            }
            if (!Intrinsics.areEqual(this.alarmid, that.alarmid)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.message, that.message)) {
                return false;
            }
            if (this.isPreview != that.isPreview) {
                return false;
            }
            if (this.isRescue != that.isRescue) {
                return false;
            }
            return this.isAlert == that.isAlert;
        }

        public final String intentid;
        public final int schalarmid;
        public final String alarmid;
        public final String message;
        public final boolean isRescue;
        public final boolean isAlert;

        public IntentParams(String intentid, int schalarmid, String alarmid, String message, boolean isPreview, boolean isRescue, boolean isAlert) {
            super();
            this.intentid = intentid;
            this.schalarmid = schalarmid;
            this.alarmid = alarmid;
            this.message = message;
            this.isPreview = isPreview;
            this.isRescue = isRescue;
            this.isAlert = isAlert;
            // Builds "iid:" + intentid + "|" + prefix3(alarmid) + "|" + schalarmid, then the flag
            // words with no separator. For intentid "a1", schalarmid 7 and only isPreview set, it
            // ends "|7preview"; preview plus rescue gives "7previewrescue". message is not part of
            // the key, so two params that differ only in message share a key but are not equal.
            this.cacheKey = (new StringBuilder()).append("iid:").append(intentid).append('|').append(AppUtils.prefix3(alarmid)).append('|').append(schalarmid).append(isPreview ? "preview" : "").append(isRescue ? "rescue" : "").append(isAlert ? "alert" : "").toString();
        }
    }

}
