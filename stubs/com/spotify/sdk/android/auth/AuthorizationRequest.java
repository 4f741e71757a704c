// Stand-in for the Spotify Android auth library (com.spotify.sdk.android.auth), not served here.
package com.spotify.sdk.android.auth;

public class AuthorizationRequest {
    public static class Builder {
        private final String clientId;
        private final AuthorizationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];

        /**
         * The library throws IllegalArgumentException for a null client id, a null response type
         * or an empty redirect uri; this stub stores them unchecked.
         */
        public Builder(String clientId, AuthorizationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes.clone();
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(clientId, responseType, redirectUri, scopes);
        }
    }

    private final String clientId;
    private final AuthorizationResponse.Type responseType;
    private final String redirectUri;
    private final String[] scopes;

    AuthorizationRequest(String clientId, AuthorizationResponse.Type responseType, String redirectUri, String[] scopes) {
        this.clientId = clientId;
        this.responseType = responseType;
        this.redirectUri = redirectUri;
        this.scopes = scopes;
    }

    public String getClientId() {
        return clientId;
    }

    public AuthorizationResponse.Type getResponseType() {
        return responseType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String[] getScopes() {
        return scopes.clone();
    }
}
