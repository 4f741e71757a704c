/*
 * On each Firebase auth state change, writes a Crashlytics breadcrumb with the sign-in state and
 * the device user, then passes the sign-in state on to AppServiceController.
 */
package firebase;

import app.bralatra.engine.AppServiceController;
import app.bralatra.engine.PreferenceHelper;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthStateListener implements FirebaseAuth.AuthStateListener {
    public static final AuthStateListener INSTANCE = new AuthStateListener();

    @Override
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        Authentication authentication = Authentication.INSTANCE;
        Intrinsics.checkNotNullParameter(firebaseAuth, "it");
        // The breadcrumb is written before the controller call, so it is there even if that call
        // fails.
        AnalyticsLogger.INSTANCE.logToCrashlytics("Authentication changed (isLoggedIn: " + Authentication.INSTANCE.isSignedIn() + "): " + PreferenceHelper.INSTANCE.getDeviceUser());
        // Default-mask call: loggedIn takes its default (the current sign-in state).
        AppServiceController.handleUserLoggedInToFirebase(Authentication.INSTANCE.isSignedIn(), true);
    }
}
