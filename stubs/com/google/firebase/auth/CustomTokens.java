// Stand-in for Firebase Authentication (com.google.firebase.auth), not served here: a local user signed in with the stand-in backend's custom tokens.
// Not a Firebase class: the stand-in backend mints custom tokens here (as the Admin SDK would),
// and FirebaseAuth checks them here. Tokens can be disabled with their user.
package com.google.firebase.auth;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CustomTokens {
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();
    private static final Set<String> DISABLED = java.util.Collections.synchronizedSet(new HashSet<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    private CustomTokens() {
    }

    /** A token that signs in the user {@code uid}. */
    public static String issue(String uid) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder("stand-in-token.");
        for (byte b : bytes) sb.append(String.format("%02x", b));
        String token = sb.toString();
        // Tokens here never expire and stay valid after a new one is issued, whereas Admin SDK
        // custom tokens expire after an hour.
        ISSUED.put(token, uid);
        return token;
    }

    /** Marks the user disabled (or enabled again): signing in with its tokens fails. */
    public static void setDisabled(String uid, boolean disabled) {
        if (disabled) DISABLED.add(uid); else DISABLED.remove(uid);
    }

    static String uidOf(String token) {
        return ISSUED.get(token);
    }

    static boolean isDisabled(String uid) {
        return DISABLED.contains(uid);
    }
}
