// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), not served here.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A Google account signed in on this device (as read from the parcel or the stored JSON). */
public class GoogleSignInAccount {
    /**
     * These fields are stored but never exposed, since this stub has none of the library's getters
     * such as getId, getEmail or getIdToken.
     */
    private final int versionCode;
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final String serverAuthCode;
    private final long expirationTimeSecs;
    private final String obfuscatedIdentifier;
    private final List<Scope> grantedScopes;
    private final String givenName;
    private final String familyName;

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName, Uri photoUrl,
            String serverAuthCode, long expirationTimeSecs, String obfuscatedIdentifier, List<Scope> grantedScopes,
            String givenName, String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTimeSecs = expirationTimeSecs;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    /** The account from its stored JSON form; fails on JSON without the required obfuscated identifier. */
    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        String photo = o.optString("photoUrl", null);
        List<Scope> scopes = new ArrayList<>();
        JSONArray array = o.optJSONArray("grantedScopes");
        if (array != null) for (int i = 0; i < array.length(); i++) scopes.add(new Scope(1, array.getString(i)));
        return new GoogleSignInAccount(3, o.optString("id", null), o.optString("tokenId", null), o.optString("email", null),
                o.optString("displayName", null), photo == null ? null : Uri.parse(photo), o.optString("serverAuthCode", null),
                o.getLong("expirationTime"), o.getString("obfuscatedIdentifier"), scopes, o.optString("givenName", null),
                o.optString("familyName", null));
    }
}
