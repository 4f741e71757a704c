// Stand-in for the app's Cloud Functions backend (not a Firebase class): the callable functions the
// app calls, computed from the request and the Firestore stand-in's documents. Requests and
// responses are JSON text, as the app sends and parses them (app/account/sync/*Request/*Response).
// Backend-only data lives in collections the app never reads: "standin_deviceauth/{duid}"
// (device password, disabled) and "standin_emailauth/{email}" (pin, link token, devices).
// Mails and push messages the backend sends are kept in sentMails() and sentMessages().
// Its Realtime Database trigger (attachTriggers) applies the events the app buffers under
// "eventbuffer" (large alarms) as the direct path would: a response to alarms/{alarmid}, a
// history value (an event with "occurred") to alarmhistory/{occurred-alarmid}; then removes them.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.CustomTokens;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CallableBackend {
    /** A mail the backend sent: the PIN and the link token for an e-mail address. */
    public static final class SentMail {
        public final String email;
        public final String pin;
        public final String token;

        SentMail(String email, String pin, String token) {
            this.email = email;
            this.pin = pin;
            this.token = token;
        }
    }

    private static final List<SentMail> MAILS = Collections.synchronizedList(new ArrayList<>());
    private static final List<RemoteMessage> MESSAGES = Collections.synchronizedList(new ArrayList<>());
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private CallableBackend() {
    }

    public static List<SentMail> sentMails() {
        synchronized (MAILS) {
            return new ArrayList<>(MAILS);
        }
    }

    public static List<RemoteMessage> sentMessages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    /** Runs function {@code name} for {@code uid} (null when signed out); returns the response JSON. */
    static synchronized Object handle(String name, Object data, String uid) throws FirebaseFunctionsException {
        // The class-level lock makes calls run one at a time, unlike deployed Cloud Functions,
        // where calls may run concurrently on several instances.
        JsonObject req = parse(data);
        if (!"signinDevice".equals(name) && uid == null) {
            throw new FirebaseFunctionsException("UNAUTHENTICATED", FirebaseFunctionsException.Code.UNAUTHENTICATED);
        }
        Map<String, Object> resp;
        switch (name) {
            case "signinDevice": resp = signinDevice(req); break;
            case "authEmail": resp = authEmail(req); break;
            case "backupWithPinOrToken": resp = backup(req, uid); break;
            case "restoreWithPinOrToken": resp = restore(req); break;
            case "changePasswordOfDevice": resp = changePassword(req); break;
            case "removeEmailFromDevice": resp = removeEmail(req, uid); break;
            case "membershipConnect": resp = connect(req, uid); break;
            case "membershipDisconnect": resp = disconnect(req, uid); break;
            case "leaveAlarm": resp = leaveAlarm(req, uid); break;
            case "createGroup": resp = createGroup(req, uid); break;
            case "addContactsToGroup": resp = addContactsToGroup(req, uid); break;
            case "databaseConsistencyCheckSettings": resp = checkSettings(req, uid); break;
            case "contributorsAttention": resp = contributorsAttention(req, uid); break;
            default:
                throw new FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND);
        }
        return GSON.toJson(resp);
    }

    // ---- functions ----

    private static Map<String, Object> signinDevice(JsonObject req) {
        String duid = str(req, "deviceuser");
        String password = str(req, "devicepassword");
        Map<String, Object> resp = result(true, null);
        resp.put("disabled", false);
        resp.put("wrongpwd", false);
        resp.put("token", null);
        if (duid == null || duid.isEmpty() || password == null || password.isEmpty()) {
            return fail(resp, "Missing device user or password.");
        }
        Map<String, Object> auth = doc("standin_deviceauth/" + duid);
        if (auth == null) {
            Map<String, Object> record = new HashMap<>();
            record.put("password", password);
            record.put("disabled", false);
            write(db().document("standin_deviceauth/" + duid).set(record));
        } else if (Boolean.TRUE.equals(auth.get("disabled"))) {
            resp.put("disabled", true);
            return fail(resp, "This device is disabled.");
        } else if (!password.equals(auth.get("password"))) {
            resp.put("wrongpwd", true);
            return fail(resp, "The device password was changed on another device.");
        }
        Map<String, Object> seen = new HashMap<>();
        seen.put("installid", str(req, "installid"));
        seen.put("locale", str(req, "locale"));
        seen.put("lastsignin", FieldValue.serverTimestamp());
        write(db().document("standin_deviceauth/" + duid).set(seen, SetOptions.merge()));
        resp.put("token", CustomTokens.issue(duid));
        return resp;
    }

    private static Map<String, Object> authEmail(JsonObject req) {
        String email = normalizeEmail(str(req, "email"));
        if (email == null) return fail(result(true, null), "Invalid e-mail address.");
        boolean isBackup = req.has("isbackup") && req.get("isbackup").getAsBoolean();
        Map<String, Object> auth = doc("standin_emailauth/" + email);
        if (!isBackup && devicesOf(auth).isEmpty()) {
            return fail(result(true, null), "There is no backup for this e-mail address.");
        }
        String pin = String.format("%06d", RANDOM.nextInt(1_000_000));
        String token = randomId(32);
        Map<String, Object> update = new HashMap<>();
        update.put("email", email);
        update.put("pin", pin);
        update.put("token", token);
        update.put("issued", FieldValue.serverTimestamp());
        write(db().document("standin_emailauth/" + email).set(update, SetOptions.merge()));
        MAILS.add(new SentMail(email, pin, token));
        return result(true, null);
    }

    private static Map<String, Object> backup(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        String email = verifiedEmail(req);
        resp.put("email", email);
        if (email == null) return fail(resp, "Wrong PIN.");
        write(db().document("standin_emailauth/" + email).set(map("devices", FieldValue.arrayUnion(uid)), SetOptions.merge()));
        Map<String, Object> user = new HashMap<>();
        user.put("duid", uid);
        user.put("connectedemail", email);
        user.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("deviceusers").document(uid).set(user, SetOptions.merge()));
        return resp;
    }

    private static Map<String, Object> restore(JsonObject req) {
        Map<String, Object> resp = result(true, null);
        String email = verifiedEmail(req);
        resp.put("email", email);
        resp.put("hasmore", false);
        List<Map<String, Object>> devices = new ArrayList<>();
        resp.put("devices", devices);
        if (email == null) return fail(resp, "Wrong PIN.");
        for (String duid : devicesOf(doc("standin_emailauth/" + email))) {
            Map<String, Object> profile = doc("profiles/" + duid);
            Map<String, Object> user = doc("deviceusers/" + duid);
            Object time = user == null ? null : user.get("servertime");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("duid", duid);
            item.put("lastactive", time instanceof Timestamp ? ((Timestamp) time).toDate().getTime() : 0L);
            item.put("name", profile != null && profile.get("name") != null ? profile.get("name") : duid);
            devices.add(item);
        }
        return resp;
    }

    private static Map<String, Object> changePassword(JsonObject req) {
        Map<String, Object> resp = result(true, null);
        String email = verifiedEmail(req);
        String target = str(req, "targetduid");
        String password = str(req, "targetpassword");
        if (email == null) return fail(resp, "Wrong PIN.");
        if (target == null || !devicesOf(doc("standin_emailauth/" + email)).contains(target)) {
            return fail(resp, "This device is not backed up with this e-mail address.");
        }
        if (password == null || password.isEmpty()) return fail(resp, "Missing password.");
        write(db().document("standin_deviceauth/" + target).set(map("password", password), SetOptions.merge()));
        return resp;
    }

    /** Another device needs the e-mail's PIN or token; a device removing its own e-mail needs none. */
    private static Map<String, Object> removeEmail(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        String target = str(req, "targetduid");
        String email = verifiedEmail(req);
        if (email == null && uid.equals(target)) email = emailOfDevice(uid);
        if (email == null) return fail(resp, "Wrong PIN.");
        List<String> devices = devicesOf(doc("standin_emailauth/" + email));
        if (target == null || !devices.remove(target)) {
            return fail(resp, "This device is not backed up with this e-mail address.");
        }
        write(db().document("standin_emailauth/" + email).set(map("devices", devices), SetOptions.merge()));
        Map<String, Object> user = new HashMap<>();
        user.put("connectedemail", null);
        user.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("deviceusers").document(target).set(user, SetOptions.merge()));
        return resp;
    }

    /** The code is a device's, a group's or an alarm's connect code. */
    private static Map<String, Object> connect(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        resp.put("puid", null);
        resp.put("alarmid", null);
        String code = str(req, "connectcode");
        if (code == null || code.isEmpty()) return fail(resp, "Missing connect code.");
        QuerySnapshot alarms = read(db().collection("alarms").whereArrayContains("connectcodes", code).get());
        if (!alarms.isEmpty()) {
            QueryDocumentSnapshot alarm = alarms.iterator().next();
            List<String> members = strings(alarm.get("memberpuids"));
            if (!members.contains(uid)) members.add(uid);
            Map<String, Object> update = new HashMap<>();
            update.put("memberpuids", members);
            update.put("mpsize", members.size());
            update.put("servertime", FieldValue.serverTimestamp());
            write(alarm.getReference().update(update));
            resp.put("alarmid", alarm.getId());
            return resp;
        }
        QuerySnapshot groups = read(db().collection("profiles").whereEqualTo("groupconnectcode", code).get());
        if (!groups.isEmpty()) {
            String group = groups.iterator().next().getId();
            joinGroup(group, Collections.singletonList(uid));
            resp.put("puid", group);
            return resp;
        }
        QuerySnapshot users = read(db().collection("deviceusers").whereEqualTo("connectcode", code).get());
        if (!users.isEmpty()) {
            String other = users.iterator().next().getId();
            if (other.equals(uid)) return fail(resp, "This is your own connect code.");
            setMembership(uid, other, false);
            setMembership(other, uid, false);
            addPartners(uid, Collections.singletonList(other));
            addPartners(other, Collections.singletonList(uid));
            resp.put("puid", other);
            return resp;
        }
        return fail(resp, "Unknown connect code.");
    }

    private static Map<String, Object> disconnect(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        String puid = str(req, "puid");
        if (puid == null || puid.isEmpty()) return fail(resp, "Missing id.");
        Map<String, Object> profile = doc("profiles/" + puid);
        write(db().collection("memberships").document(uid + "-" + puid).delete());
        if (profile != null && Boolean.TRUE.equals(profile.get("group"))) {
            List<String> members = strings(profile.get("members"));
            members.remove(uid);
            Map<String, Object> update = new HashMap<>();
            update.put("members", members);
            update.put("servertime", FieldValue.serverTimestamp());
            write(db().collection("profiles").document(puid).set(update, SetOptions.merge()));
            removePartner(puid, uid);
        } else {
            write(db().collection("memberships").document(puid + "-" + uid).delete());
            removePartner(uid, puid);
            removePartner(puid, uid);
        }
        return resp;
    }

    private static Map<String, Object> leaveAlarm(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        String alarmid = str(req, "alarmid");
        Map<String, Object> alarm = alarmid == null ? null : doc("alarms/" + alarmid);
        if (alarm == null) return fail(resp, "This alarm no longer exists.");
        List<String> members = strings(alarm.get("memberpuids"));
        if (!members.remove(uid)) return fail(resp, "You are not a member of this alarm.");
        Map<String, Object> update = new HashMap<>();
        update.put("memberpuids", members);
        update.put("mpsize", members.size());
        update.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("alarms").document(alarmid).update(update));
        return resp;
    }

    private static Map<String, Object> createGroup(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        String name = str(req, "groupname");
        if (name == null || name.trim().isEmpty()) return fail(resp, "Missing group name.");
        String puid = "g" + randomId(19);
        Map<String, Object> profile = new HashMap<>();
        profile.put("puid", puid);
        profile.put("name", name.trim());
        profile.put("group", true);
        profile.put("members", new ArrayList<String>());
        profile.put("groupconnectcode", randomId(8).toUpperCase());
        profile.put("avatarsize", 0);
        profile.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("profiles").document(puid).set(profile));
        joinGroup(puid, Collections.singletonList(uid));
        resp.put("puid", puid);
        return resp;
    }

    private static Map<String, Object> addContactsToGroup(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        String group = str(req, "guid");
        Map<String, Object> profile = group == null ? null : doc("profiles/" + group);
        if (profile == null || !Boolean.TRUE.equals(profile.get("group"))) return fail(resp, "Unknown group.");
        if (!strings(profile.get("members")).contains(uid)) return fail(resp, "You are not a member of this group.");
        joinGroup(group, strings(req.has("puids") ? GSON.fromJson(req.get("puids"), List.class) : null));
        return resp;
    }

    /** The ids whose alarm, profile or membership no longer exists on the server. */
    private static Map<String, Object> checkSettings(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        List<String> deleted = new ArrayList<>();
        String refids = str(req, "refids");
        for (String id : refids == null ? new String[0] : refids.split(",")) {
            id = id.trim();
            if (id.isEmpty() || id.equals(uid)) continue;
            if (doc("alarms/" + id) == null && doc("profiles/" + id) == null && doc("memberships/" + uid + "-" + id) == null) {
                deleted.add(id);
            }
        }
        resp.put("deletedids", String.join(",", deleted));
        return resp;
    }

    /** Sends an ATTENTION push to each contributor that has a device; the others count as failed. */
    private static Map<String, Object> contributorsAttention(JsonObject req, String uid) {
        Map<String, Object> resp = result(true, null);
        String alarmid = str(req, "alarmid");
        int sent = 0;
        int failed = 0;
        for (String contributor : strings(req.has("contributors") ? GSON.fromJson(req.get("contributors"), List.class) : null)) {
            if (doc("standin_deviceauth/" + contributor) == null) {
                failed++;
                continue;
            }
            Map<String, String> message = new LinkedHashMap<>();
            message.put("type", "ATTENTION");
            message.put("alarmid", alarmid);
            message.put("from", uid);
            MESSAGES.add(new RemoteMessage(contributor, message, RemoteMessage.PRIORITY_HIGH));
            sent++;
        }
        resp.put("sent", sent);
        resp.put("failed", failed);
        return resp;
    }

    // ---- event buffer trigger ----

    /** Starts the "eventbuffer" trigger on the given database (called once by the database stand-in). */
    public static void attachTriggers(com.google.firebase.database.FirebaseDatabase database) {
        com.google.firebase.database.DatabaseReference buffer = database.getReference("eventbuffer");
        buffer.addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                Object value = snapshot.getValue();
                if (!(value instanceof Map)) return;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (e.getValue() instanceof Map) {
                        synchronized (CallableBackend.class) {
                            applyBufferedEvent((Map<?, ?>) e.getValue());
                        }
                    }
                    buffer.child(e.getKey().toString()).removeValue();
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
    }

    private static void applyBufferedEvent(Map<?, ?> event) {
        Object alarmid = event.get("alarmid");
        Object duid = event.get("duid");
        Object value = event.get("historyvalue");
        if (alarmid == null || duid == null || value == null) return;
        Object occurred = event.get("occurred");
        if (occurred == null) {
            if (doc("alarms/" + alarmid) == null) return;
            Map<String, Object> update = new HashMap<>();
            update.put("responses." + duid, value.toString());
            update.put("servertime", FieldValue.serverTimestamp());
            write(db().collection("alarms").document(alarmid.toString()).update(update));
            return;
        }
        long when = ((Number) occurred).longValue();
        String key = when + "-" + alarmid;
        Map<String, Object> history = doc("alarmhistory/" + key);
        Object contributors = history == null ? null : history.get("history");
        List<String> values = strings(contributors instanceof Map ? ((Map<?, ?>) contributors).get(duid.toString()) : null);
        values.removeAll(strings(event.get("removedvalues")));
        if (!values.contains(value.toString())) values.add(value.toString());
        Map<String, Object> data = new HashMap<>();
        data.put("alarmid", alarmid.toString());
        data.put("occurred", when);
        data.put("puids", FieldValue.arrayUnion(duid.toString()));
        data.put("history", map(duid.toString(), values));
        data.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("alarmhistory").document(key).set(data, SetOptions.merge()));
    }

    // ---- memberships and partners ----

    private static void joinGroup(String group, List<String> newMembers) {
        Map<String, Object> profile = doc("profiles/" + group);
        List<String> members = strings(profile == null ? null : profile.get("members"));
        for (String m : newMembers) {
            if (members.contains(m)) continue;
            List<String> others = new ArrayList<>(members);
            members.add(m);
            setMembership(m, group, true);
            if (!others.isEmpty()) {
                addPartners(m, others);
                for (String o : others) addPartners(o, Collections.singletonList(m));
            }
        }
        Map<String, Object> update = new HashMap<>();
        update.put("members", members);
        update.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("profiles").document(group).set(update, SetOptions.merge()));
        addPartners(group, members);
    }

    private static void setMembership(String duid, String puid, boolean group) {
        Map<String, Object> membership = new HashMap<>();
        membership.put("duid", duid);
        membership.put("puid", puid);
        membership.put("group", group);
        membership.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("memberships").document(duid + "-" + puid).set(membership, SetOptions.merge()));
    }

    /** Lets each partner see {@code owner}'s profile: profileindex/{owner}.partners. */
    private static void addPartners(String owner, List<String> partners) {
        Set<String> all = new LinkedHashSet<>(strings(field("profileindex/" + owner, "partners")));
        all.addAll(partners);
        writeIndex(owner, new ArrayList<>(all));
    }

    private static void removePartner(String owner, String partner) {
        List<String> all = strings(field("profileindex/" + owner, "partners"));
        if (all.remove(partner)) writeIndex(owner, all);
    }

    private static void writeIndex(String owner, List<String> partners) {
        Map<String, Object> index = new HashMap<>();
        index.put("partners", partners);
        index.put("size", partners.size());
        index.put("servertime", FieldValue.serverTimestamp());
        write(db().collection("profileindex").document(owner).set(index));
    }

    // ---- e-mail ----

    /** The e-mail the request proves: its PIN matches the one mailed to it, or its token was mailed. */
    private static String verifiedEmail(JsonObject req) {
        String email = normalizeEmail(str(req, "email"));
        String pin = str(req, "pin");
        String token = str(req, "token");
        // A mailed link token wins: the screen opened from the link sends it with a placeholder PIN.
        if (token != null && !token.trim().isEmpty()) {
            QuerySnapshot found = read(db().collection("standin_emailauth").whereEqualTo("token", token).get());
            return found.isEmpty() ? null : found.iterator().next().getId();
        }
        if (email != null && pin != null && !pin.isEmpty()) {
            Map<String, Object> auth = doc("standin_emailauth/" + email);
            return auth != null && pin.equals(auth.get("pin")) ? email : null;
        }
        return null;
    }

    /** The e-mail this device is backed up under, if any. */
    private static String emailOfDevice(String duid) {
        Object connected = field("deviceusers/" + duid, "connectedemail");
        if (connected instanceof String && doc("standin_emailauth/" + connected) != null) return (String) connected;
        QuerySnapshot found = read(db().collection("standin_emailauth").whereArrayContains("devices", duid).get());
        return found.isEmpty() ? null : found.iterator().next().getId();
    }

    private static String normalizeEmail(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase();
        int at = e.indexOf('@');
        return at > 0 && at < e.length() - 1 && !e.contains("/") ? e : null;
    }

    private static List<String> devicesOf(Map<String, Object> auth) {
        return strings(auth == null ? null : auth.get("devices"));
    }

    // ---- helpers ----

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    private static Map<String, Object> doc(String path) {
        DocumentSnapshot snapshot = read(db().document(path).get());
        return snapshot.exists() ? snapshot.getData() : null;
    }

    private static Object field(String path, String field) {
        Map<String, Object> data = doc(path);
        return data == null ? null : data.get(field);
    }

    private static <T> T read(Task<T> task) {
        if (!task.isSuccessful()) throw new IllegalStateException("Backend read failed", task.getException());
        return task.getResult();
    }

    private static void write(Task<Void> task) {
        if (!task.isSuccessful()) throw new IllegalStateException("Backend write failed", task.getException());
    }

    private static List<String> strings(Object value) {
        List<String> result = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) if (o != null) result.add(o.toString());
        }
        return result;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> result(boolean success, String errormsg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("errormsg", errormsg);
        return m;
    }

    private static Map<String, Object> fail(Map<String, Object> resp, String errormsg) {
        resp.put("success", false);
        resp.put("errormsg", errormsg);
        return resp;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String randomId(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    /** The request as the app sends it: JSON text (or a map). */
    private static JsonObject parse(Object data) throws FirebaseFunctionsException {
        try {
            if (data == null) return new JsonObject();
            if (data instanceof String) {
                JsonElement e = JsonParser.parseString((String) data);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } else {
                JsonElement e = GSON.toJsonTree(data);
                if (e.isJsonObject()) return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new FirebaseFunctionsException("INVALID_ARGUMENT", FirebaseFunctionsException.Code.INVALID_ARGUMENT);
    }
}
