// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote.api), not served here.
package com.spotify.android.appremote.api;

/** What the app asks of the connection; the stand-in Spotify app accepts any. */
public class ConnectionParams {
    public static class Builder {
        private final String clientId;
        private String redirectUri;
        private boolean showAuthView;

        public Builder(String clientId) {
            this.clientId = clientId;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder showAuthView(boolean showAuthView) {
            this.showAuthView = showAuthView;
            return this;
        }

        public ConnectionParams build() {
            return new ConnectionParams(clientId, redirectUri, showAuthView);
        }
    }

    private final String clientId;
    private final String redirectUri;
    private final boolean showAuthView;

    ConnectionParams(String clientId, String redirectUri, boolean showAuthView) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.showAuthView = showAuthView;
    }
}
