// Stand-in for the Spotify Android auth library (com.spotify.sdk.android.auth), not served here.
package com.spotify.sdk.android.auth;

public class AuthorizationResponse {
    public enum Type { CODE, TOKEN, ERROR, EMPTY, UNKNOWN }

    private final Type type;
    private final String accessToken;
    private final String code;
    private final String error;
    private final String state;

    /**
     * The library builds responses via its Builder and fromUri; this stub has neither.
     */
    AuthorizationResponse(Type type, String accessToken, String code, String error, String state) {
        this.type = type;
        this.accessToken = accessToken;
        this.code = code;
        this.error = error;
        this.state = state;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getState() {
        return state;
    }
}
