/*
 * Keeps app settings in an encrypted SharedPreferences file through the nested EncryptedPrefs,
 * which opens the file lazily, reads and writes typed values by key, and stores objects as JSON
 * through the repository from NavigationHelper. Most getters and setters map one property to one
 * key with a default, and several setters also report the value to analytics as a user property. A
 * MessageStore of alarm and membership messages under "syncingMessages" is read, extended and
 * pruned while holding syncLock, and lock guards unique id creation. Class initialization reads
 * the 24-hour flag and first weekday once, which opens the encrypted file.
 */
package app.bralatra.engine;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import firebase.AnalyticsLogger;
import app.data.AppConfigs;
import app.messaging.MessageStore;
import app.restoration.DataRestoringState;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.NavigationHelper;
import ids.UniqueIdGenerator;
import db.PerformanceTracer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingsStore {
    public static final SettingsStore INSTANCE;
    /**
     * Snapshot of getIs24Hour taken at class initialization; writing the preference later does not
     * change this field.
     */
    public static boolean is24h;
    /**
     * Guards getOrCreateUniqueId so two threads cannot each generate and store a different id for
     * the same key.
     */
    public static final Object lock;
    /**
     * Held by every read-modify-write of the "syncingMessages" object in this class, so concurrent
     * add and remove calls cannot overwrite each other's changes.
     */
    public static final Object syncLock;
    /**
     * Snapshot of getFirstDay taken at class initialization, using Calendar's weekday numbering.
     */
    public static int firstDay;

    static {
        SettingsStore settingsStore = new SettingsStore();
        INSTANCE = settingsStore;
        lock = new Object();
        // This first preference read opens the encrypted file, so a failure there makes class
        // initialization of SettingsStore fail.
        Boolean is24Hour = settingsStore.getIs24Hour();
        Intrinsics.checkNotNull(is24Hour);
        is24h = is24Hour.booleanValue();
        Integer firstDayOfWeek = settingsStore.getFirstDay();
        Intrinsics.checkNotNull(firstDayOfWeek);
        firstDay = firstDayOfWeek.intValue();
        syncLock = new Object();
    }

    /**
     * Appends the alarm and/or membership message to the stored queue, starting from an empty
     * store when none exists or it could not be loaded; a null argument is skipped.
     */
    public final void addSyncingMessage(MessageStore.AlarmMessage message, MessageStore.MembershipMessage membershipMessage) {
        Trace trace = PerformanceTracer.startTrace("Pref.addSyncingMessage");
        Object obj = syncLock;
        try {
            synchronized (obj) {
                MessageStore messages = getSyncingMessages();
                if (messages == null) {
                    messages = new MessageStore(new ArrayList(), new ArrayList());
                }
                if (message != null) {
                    messages.getAlarms().add(message);
                }
                if (membershipMessage != null) {
                    messages.getMemberships().add(membershipMessage);
                }
                // Saved inside the lock so a parallel remove sees this version; with apply the
                // in-memory preferences change at once even though the disk write is asynchronous.
                EncryptedPrefs.INSTANCE.putObject("syncingMessages", messages);
            }
        } finally {
            // Stops the trace even when loading or saving throws.
            trace.stop();
        }
    }

    public final String getConnectedEmail() {
        return (String) EncryptedPrefs.INSTANCE.get("connectedEmail", "");
    }

    /**
     * Returns the stored device user id, creating one through getOrCreateUniqueId with argument 2
     * when the stored value is blank.
     */
    public final String getDeviceUser() {
        EncryptedPrefs encryptedPrefs = EncryptedPrefs.INSTANCE;
        String deviceUser = (String) encryptedPrefs.get("deviceUser", "");
        if (!StringsKt.isBlank(deviceUser)) {
            return deviceUser;
        }
        Pair<String, Boolean> created = getOrCreateUniqueId("deviceUser", 2);
        String createdId = created.getFirst();
        // Only a call that generated the id itself, not one that lost the race to another thread,
        // marks all alarm history as downloaded.
        if (created.getSecond().booleanValue()) {
            setAllAlarmHistoryDownloaded(true);
        }
        return createdId;
    }

    /**
     * Reads the "|"-separated list written by setDeviceSyncedIds; "a|b|a" yields {"a", "b"}, while
     * an empty or missing value yields a set holding one empty string.
     */
    public final Set<String> getDeviceSyncedIds() {
        return CollectionsKt.toSet(StringsKt.split((String) EncryptedPrefs.INSTANCE.get("dSMC", ""), new String[]{"|"}, false, 0));
    }

    /**
     * Returns the id stored under the key, or generates one with UniqueIdGenerator and stores it;
     * the Boolean is true only when this call generated it, so the first call on an empty key
     * gives (newId, true) and a later call gives (newId, false).
     */
    public final Pair<String, Boolean> getOrCreateUniqueId(String str, int i2) {
        Trace trace = PerformanceTracer.startTrace("Pref.getOrCreateUniqueIdSec");
        EncryptedPrefs encryptedPrefs = EncryptedPrefs.INSTANCE;
        String current = (String) encryptedPrefs.get(str, "");
        // The unlocked read keeps the common case free of locking; creation happens only under
        // lock, so one thread at a time can write an id for a key.
        if (StringsKt.isBlank(current)) {
            String createdId;
            Object obj2 = lock;
            try {
                synchronized (obj2) {
                    // another thread may have stored an id in the meantime
                    String stored = (String) encryptedPrefs.get(str, "");
                    if (!StringsKt.isBlank(stored)) {
                        return new Pair<>(stored, Boolean.FALSE);
                    }
                    createdId = UniqueIdGenerator.generate(i2);
                    encryptedPrefs.put(new Pair<>(str, createdId));
                }
            } finally {
                // The finally stops the trace on both the early return and the creation path.
                trace.stop();
            }
            return new Pair<>(createdId, Boolean.TRUE);
        }
        trace.stop();
        return new Pair<>(current, Boolean.FALSE);
    }

    /**
     * Parses the format setNotificationTexts writes: entries separated by "|", each entry
     * "key:::text". The piece after the last ":::" is the text and the pieces before it form the
     * key. Entries whose key or text fails the isBlank check are dropped.
     */
    public final Map<String, String> getNotificationTexts() {
        EncryptedPrefs encryptedPrefs = EncryptedPrefs.INSTANCE;
        // A missing value reads as "", which splits into one empty entry that the blank filter
        // below drops, giving an empty map.
        Iterable<String> entries = StringsKt.split((String) encryptedPrefs.get("sNTANS", ""), new String[]{"|"}, false, 0);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (String str : entries) {
            List parts = StringsKt.split(str, new String[]{":::"}, false, 0);
            // Key pieces are joined with no separator, so "a:::b:::c" gives key "ab" and text "c",
            // while an entry without ":::" gives key "" and is dropped.
            String key = CollectionsKt.joinToString(parts.subList(0, parts.size() - 1), "", "", "", -1, "...", null);
            String text = (String) CollectionsKt.last(parts);
            // Both sides are trimmed before the blank check, so " k ::: t " maps "k" to "t".
            arrayList.add(new Pair(StringsKt.trim((CharSequence) key).toString(), StringsKt.trim((CharSequence) text).toString()));
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            Pair pair = (Pair) obj;
            boolean blank = false;
            if (StringsKt.isBlank((String) pair.getFirst()) || StringsKt.isBlank((String) pair.getSecond())) {
                blank = true;
            }
            if (!blank) {
                arrayList2.add(obj);
            }
        }
        // If two entries share a key, the later one wins in the map.
        return MapsKt.toMap(arrayList2);
    }

    /**
     * Also called by getDeviceUser when that call has just generated a new device user id.
     */
    public final void setAllAlarmHistoryDownloaded(boolean z6) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("areAllAlarmHistoryItemDownloadedFromServer", Boolean.valueOf(z6)));
        AnalyticsLogger.INSTANCE.setBooleanProperty("all_history_downloaded", z6);
    }

    /**
     * A null text reaches put as a non-String value, which makes put throw IllegalStateException.
     */
    public final void setAlarmText(String str) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("sAT", str));
    }

    public final void setAnyNofs(boolean z6) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("isAnyNofs", Boolean.valueOf(z6)));
        AnalyticsLogger.INSTANCE.setBooleanProperty("is_any_nofs", z6);
    }

    public final void setAppMessageToken(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        EncryptedPrefs.INSTANCE.put(new Pair<>("appMessageToken", str));
    }

    /**
     * A null email makes put throw before the analytics property is set.
     */
    public final void setConnectedEmail(String str) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("connectedEmail", str));
        AnalyticsLogger.INSTANCE.setStringProperty("connected_email", str);
    }

    public final void setDeviceSyncedIds(Set<String> set) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("dSMC", CollectionsKt.joinToString(set, "|", "", "", -1, "...", null)));
    }

    public final void setFifuFlag(boolean z6) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("fIFU", Boolean.valueOf(z6)));
    }

    public final void setHasHistory(boolean z6) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("hasHistory", Boolean.valueOf(z6)));
        AnalyticsLogger.INSTANCE.setBooleanProperty("has_history", z6);
    }

    /**
     * checkNotNullParameter throws on null before anything is stored or reported.
     */
    public final void setLastAuthDayId(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        EncryptedPrefs.INSTANCE.put(new Pair<>("lastAuthDayID", str));
        AnalyticsLogger.INSTANCE.setStringProperty("last_auth_day", str);
    }

    public final void setLastAutoSnoozeSec(int i2) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("lastAutoSnoozeSec", Integer.valueOf(i2)));
    }

    public final void setLastRescueSec(int i2) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("lastRescueSec", Integer.valueOf(i2)));
    }

    /**
     * Stored as an Integer so getLastSnoozeSec, whose default is an Integer, reads it back with
     * getInt.
     */
    public final void setLastSnoozeSec(int i2) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("lastSnoozeSec", Integer.valueOf(i2)));
    }

    /**
     * Entries are written as "key:::text" by PairJoiner and joined with "|", the format
     * getNotificationTexts parses; an empty map is stored as "".
     */
    public final void setNotificationTexts(Map<String, String> map) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("sNTANS", CollectionsKt.joinToString(MapsKt.toList(map), "|", "", "", -1, "...", PairJoiner.INSTANCE)));
    }

    public final void setOwnConnectCode(String str) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("ownConnectCode", str));
        AnalyticsLogger.INSTANCE.setStringProperty("connection_code", str);
    }

    /**
     * Null and false are both stored as false, so after any call
     * getReadStoragePermissionRequestNeeded returns a non-null value.
     */
    public final void setReadStoragePermissionRequestNeeded(Boolean bool) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("readStoragePermissionRequestNeeded", Boolean.valueOf(Intrinsics.areEqual(bool, Boolean.TRUE))));
    }

    public final void setRestoreAlarmSettings(boolean z6) {
        EncryptedPrefs.INSTANCE.put(new Pair<>("restoreAlarmSettings", Boolean.valueOf(z6)));
    }

    /**
     * Null when nothing is stored, the stored string is blank, or parsing fails, in which case
     * getObject also deletes the key.
     */
    public final AppConfigs getConfigData() {
        return (AppConfigs) EncryptedPrefs.INSTANCE.getObject("configData", AppConfigs.class);
    }

    public final DataRestoringState getDataRestoringState() {
        return (DataRestoringState) EncryptedPrefs.INSTANCE.getObject("dataRestoringState", DataRestoringState.class);
    }

    public final int getDayCounterForAppReview() {
        return ((Number) EncryptedPrefs.INSTANCE.get("dayCounterForAppReview", 0)).intValue();
    }

    public final boolean getHasHistory() {
        return ((Boolean) EncryptedPrefs.INSTANCE.get("hasHistory", Boolean.FALSE)).booleanValue();
    }

    public final int getLastRescueSec() {
        // Defaults to 900 until setLastRescueSec stores a value; the snooze getter below defaults
        // to 540 the same way.
        return ((Number) EncryptedPrefs.INSTANCE.get("lastRescueSec", 900)).intValue();
    }

    public final int getLastSnoozeSec() {
        return ((Number) EncryptedPrefs.INSTANCE.get("lastSnoozeSec", 540)).intValue();
    }

    public final int getNightMode() {
        return ((Number) EncryptedPrefs.INSTANCE.get("nightMode", -1)).intValue();
    }

    public final String getOwnConnectCode() {
        return (String) EncryptedPrefs.INSTANCE.get("ownConnectCode", "");
    }

    /**
     * Three states: null if the key was never written, otherwise the stored flag; the TRUE default
     * applies only if the key disappears between the two calls.
     */
    public final Boolean getReadStoragePermissionRequestNeeded() {
        EncryptedPrefs encryptedPrefs = EncryptedPrefs.INSTANCE;
        if (encryptedPrefs.contains("readStoragePermissionRequestNeeded")) {
            return (Boolean) encryptedPrefs.get("readStoragePermissionRequestNeeded", Boolean.TRUE);
        }
        return null;
    }

    public final boolean getRestoreAlarmSettings() {
        return ((Boolean) EncryptedPrefs.INSTANCE.get("restoreAlarmSettings", Boolean.FALSE)).booleanValue();
    }

    /**
     * A stored "is24h" value wins; otherwise the device's 24-hour setting read from the
     * application context is the default.
     */
    public final Boolean getIs24Hour() {
        return (Boolean) EncryptedPrefs.INSTANCE.get("is24h", Boolean.valueOf(DateFormat.is24HourFormat(NavigationHelper.INSTANCE.getAppContext())));
    }

    /**
     * The Integer default makes get use getInt; with no stored value the default Calendar's
     * locale-dependent first weekday is returned, such as 1 for Sunday or 2 for Monday.
     */
    public final Integer getFirstDay() {
        return EncryptedPrefs.INSTANCE.get("firstDay", Calendar.getInstance().getFirstDayOfWeek());
    }

    /**
     * Typed access to the encrypted preferences file; every call goes through the lazy
     * encryptedPreferences holder, which opens the file on first use.
     */
    public static final class EncryptedPrefs {
        /**
         * When set, the next put or remove writes synchronously with commit and then clears the
         * flag; otherwise writes use apply, which updates memory at once and writes to disk in the
         * background.
         */
        public static boolean _useCommit;
        public static final EncryptedPrefs INSTANCE = new EncryptedPrefs();
        /**
         * Kotlin lazy runs EncryptedPreferencesFactory and caches its result for all callers once
         * it succeeds.
         */
        public static final Lazy encryptedPreferences = (Lazy) LazyKt.lazy(EncryptedPreferencesFactory.INSTANCE);

        /**
         * Writes all pairs in one editor transaction; supported values are Boolean, Float,
         * Integer, Long and String, and any other value, including null, throws
         * IllegalStateException.
         */
        public final void put(Pair<String, ? extends Object>... pairs) {
            Map map;
            int length = pairs.length;
            // A repeated key keeps its later value in the LinkedHashMap, so ("a", 1), ("a", 2)
            // stores 2; no pairs gives an empty edit.
            if (length == 0) {
                map = MapsKt.emptyMap();
            } else if (length != 1) {
                map = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.length));
                MapsKt.putAll(map, pairs);
            } else {
                map = MapsKt.mapOf(pairs[0]);
            }
            // The file is opened before the trace starts, so key setup on the first call is not
            // counted in "Pref.setOn".
            Object preferencesValue = encryptedPreferences.getValue();
            Intrinsics.checkNotNullExpressionValue(preferencesValue, "encryptedPreferences.value");
            SharedPreferences preferences = (SharedPreferences) preferencesValue;
            Trace trace = PerformanceTracer.startTrace("Pref.setOn");
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    editor.putBoolean((String) entry.getKey(), ((Boolean) value).booleanValue());
                } else if (value instanceof Float) {
                    editor.putFloat((String) entry.getKey(), ((Number) value).floatValue());
                } else if (value instanceof Integer) {
                    editor.putInt((String) entry.getKey(), ((Number) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong((String) entry.getKey(), ((Number) value).longValue());
                } else {
                    if (!(value instanceof String)) {
                        // The editor is never applied on this path, so pairs already added in this
                        // call are discarded as well.
                        IllegalStateException illegalStateException = new IllegalStateException("Nem menthető típus!".toString());
                        trace.stop();
                        throw illegalStateException;
                    }
                    editor.putString((String) entry.getKey(), (String) value);
                }
            }
            Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()\n            …      }\n                }");
            if (_useCommit) {
                editor.commit();
                _useCommit = false;
            } else {
                editor.apply();
            }
            trace.stop();
        }

        /**
         * Stores an object as its JSON string; a null object is stored as "", which getObject
         * treats as absent and returns null for.
         */
        public final void putObject(String str, Object obj) {
            Pair[] pairArr = new Pair[1];
            String json = obj != null ? NavigationHelper.INSTANCE.getRepository().toJson(obj) : null;
            pairArr[0] = new Pair<>(str, json == null ? "" : json);
            put(pairArr);
        }

        /**
         * Removes each given key in one editor; keys that are not present are ignored, and the
         * same one-shot _useCommit rule as put applies.
         */
        public final void remove(String... strArr) {
            Object preferencesValue = encryptedPreferences.getValue();
            Intrinsics.checkNotNullExpressionValue(preferencesValue, "encryptedPreferences.value");
            SharedPreferences.Editor edit = ((SharedPreferences) preferencesValue).edit();
            int length = strArr.length;
            int i2 = 0;
            while (i2 < length) {
                String str = strArr[i2];
                i2++;
                edit.remove(str);
            }
            Intrinsics.checkNotNullExpressionValue(edit, "pref.edit()\n            …      }\n                }");
            if (_useCommit) {
                edit.commit();
                _useCommit = false;
            } else {
                edit.apply();
            }
        }

        /**
         * The runtime type of the default picks the typed read, so callers must pass a default of
         * the stored type; get("lastSnoozeSec", 540) reads with getInt.
         */
        public final <T> T get(String str, T t) {
            Object preferencesValue = encryptedPreferences.getValue();
            Intrinsics.checkNotNullExpressionValue(preferencesValue, "encryptedPreferences.value");
            SharedPreferences preferences = (SharedPreferences) preferencesValue;
            Trace trace = PerformanceTracer.startTrace("Pref.getOn");
            if (t instanceof Boolean) {
                t = (T) Boolean.valueOf(preferences.getBoolean(str, ((Boolean) t).booleanValue()));
            } else if (t instanceof Float) {
                t = (T) Float.valueOf(preferences.getFloat(str, ((Number) t).floatValue()));
            } else if (t instanceof Integer) {
                t = (T) Integer.valueOf(preferences.getInt(str, ((Number) t).intValue()));
            } else if (t instanceof Long) {
                t = (T) Long.valueOf(preferences.getLong(str, ((Number) t).longValue()));
            } else if (t instanceof String) {
                t = (T) preferences.getString(str, (String) t);
            } else {
                AnalyticsLogger.INSTANCE.logException(new Exception("Nem lekérhető preferences típus: " + str + " (default: " + t + ")"), null, false);
            }
            trace.stop();
            return t;
        }

        /**
         * Loads a JSON-stored object of the given class; returns null when the key is missing or
         * blank.
         */
        public final <T> T getObject(String str, Class<T> cls) {
            PreferenceKeyRemover remover = new PreferenceKeyRemover(str);
            try {
                String json = (String) INSTANCE.get(str, "");
                if (!StringsKt.isBlank(json)) {
                    return (T) NavigationHelper.INSTANCE.getRepository().fromJson(json, cls);
                }
            } catch (Throwable th) {
                WTApplication.errors.report(th, "PreferenceHelper.getObject", false);
                remover.invoke(th);
            }
            return null;
        }

        public final boolean contains(String str) {
            return ((SharedPreferences) encryptedPreferences.getValue()).contains(str);
        }
    }

    // bit 1 of the mask drops the alarm message, bit 2 the membership message
    public static void removeSyncingMessage$default(MessageStore.AlarmMessage alarmMessage, MessageStore.MembershipMessage membershipMessage, int i2) {
        if ((i2 & 1) != 0) {
            alarmMessage = null;
        }
        if ((i2 & 2) != 0) {
            membershipMessage = null;
        }
        // Entries are matched by message id, so every queued entry with that id is removed, not
        // only the identical object.
        Trace trace = PerformanceTracer.startTrace("Pref.removeSyncingMessage");
        Object obj = syncLock;
        try {
            synchronized (obj) {
                MessageStore messages = INSTANCE.getSyncingMessages();
                // With no stored queue, nothing is written.
                if (messages != null) {
                    if (alarmMessage != null) {
                        CollectionsKt.removeAll(messages.getAlarms(), new AlarmIdMatcher(alarmMessage));
                    }
                    if (membershipMessage != null) {
                        CollectionsKt.removeAll(messages.getMemberships(), new MembershipIdMatcher(membershipMessage));
                    }
                    // Written back even when no entry matched.
                    EncryptedPrefs.INSTANCE.putObject("syncingMessages", messages);
                }
            }
        } finally {
            trace.stop();
        }
    }

    /**
     * Never returns null: a missing or unreadable queue yields a fresh empty MessageStore, which
     * is not stored.
     */
    public final MessageStore getSyncingMessage() {
        Trace trace = PerformanceTracer.startTrace("Pref.getSyncingMessage");
        MessageStore messageStore = null;
        Object obj = syncLock;
        try {
            synchronized (obj) {
                MessageStore messages = getSyncingMessages();
                if (messages != null) {
                    messageStore = messages;
                } else {
                    messageStore = new MessageStore(new ArrayList(), new ArrayList());
                }
            }
        } finally {
            trace.stop();
        }
        return messageStore;
    }

    /**
     * Reads without syncLock; null when nothing usable is stored, and an unparsable stored value
     * is deleted by getObject.
     */
    public final MessageStore getSyncingMessages() {
        return (MessageStore) EncryptedPrefs.INSTANCE.getObject("syncingMessages", MessageStore.class);
    }
}
