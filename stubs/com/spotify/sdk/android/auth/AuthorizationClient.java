// Stand-in for the Spotify Android auth library (com.spotify.sdk.android.auth), not served here.
// The login screen is the stand-in Spotify app's: openLoginActivity asks the activity for a
// result (an intent no app answers, so under Robolectric a test answers it, e.g. with
// createLoginResultIntent), and getResponse reads that result.
package com.spotify.sdk.android.auth;

import android.app.Activity;
import android.content.Intent;

public class AuthorizationClient {
    static final String ACTION_LOGIN = "com.spotify.sdk.android.auth.LOGIN";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_ACCESS_TOKEN = "access_token";
    static final String EXTRA_CODE = "code";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_STATE = "state";

    private AuthorizationClient() {
    }

    public static void openLoginActivity(Activity activity, int requestCode, AuthorizationRequest request) {
        // The real library starts its own login activity, which hands off to the Spotify app or a
        // browser; this implicit action reaches no activity of its own.
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("client_id", request.getClientId());
        intent.putExtra("response_type", request.getResponseType().name());
        intent.putExtra("redirect_uri", request.getRedirectUri());
        intent.putExtra("scopes", request.getScopes());
        activity.startActivityForResult(intent, requestCode);
    }

    /** A successful login's result intent carrying {@code accessToken}. */
    public static Intent createLoginResultIntent(String accessToken) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TYPE, AuthorizationResponse.Type.TOKEN.name());
        intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
        return intent;
    }

    public static AuthorizationResponse getResponse(int resultCode, Intent intent) {
        if (intent == null) {
            return new AuthorizationResponse(AuthorizationResponse.Type.EMPTY, null, null, null, null);
        }
        if (resultCode != Activity.RESULT_OK) {
            return new AuthorizationResponse(AuthorizationResponse.Type.ERROR, null, null,
                    intent.hasExtra(EXTRA_ERROR) ? intent.getStringExtra(EXTRA_ERROR) : "canceled", intent.getStringExtra(EXTRA_STATE));
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        AuthorizationResponse.Type t;
        try {
            t = type == null ? AuthorizationResponse.Type.EMPTY : AuthorizationResponse.Type.valueOf(type);
        } catch (IllegalArgumentException e) {
            t = AuthorizationResponse.Type.UNKNOWN;
        }
        return new AuthorizationResponse(t, intent.getStringExtra(EXTRA_ACCESS_TOKEN), intent.getStringExtra(EXTRA_CODE),
                intent.getStringExtra(EXTRA_ERROR), intent.getStringExtra(EXTRA_STATE));
    }
}
