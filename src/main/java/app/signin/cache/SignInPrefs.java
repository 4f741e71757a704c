/*
 * Reads stored Google sign-in data from the "com.google.android.gms.signin" SharedPreferences
 * file. getInstance creates one shared instance lazily under a static lock. getDefaultAccount
 * reads the default account id, then reads the account JSON stored under "googleSignInAccount:"
 * plus that id, and parses it. Each read goes through readString, which holds the instance lock.
 */
package app.signin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class SignInPrefs
{
    public static final ReentrantLock instanceLock;
    public static SignInPrefs instance;
    public final ReentrantLock lock;
    public final SharedPreferences preferences;

    static {
        instanceLock = new ReentrantLock();
    }

    public static SignInPrefs getInstance(final Context context) {
        Objects.requireNonNull(context, "null reference");
        SignInPrefs.instanceLock.lock();
        try {
            if (SignInPrefs.instance == null) {
                // Keeps the application context rather than the caller's, so the shared instance
                // does not hold on to a short-lived context.
                SignInPrefs.instance = new SignInPrefs(context.getApplicationContext());
            }
            return SignInPrefs.instance;
        }
        finally {
            SignInPrefs.instanceLock.unlock();
        }
    }

    public final GoogleSignInAccount getDefaultAccount() {
        final String accountId = this.readString("defaultGoogleSignInAccount");
        // A missing or empty id ends here with null, without a second read.
        if (!TextUtils.isEmpty((CharSequence)accountId)) {
            final int length = String.valueOf(accountId).length();
            // The prefix "googleSignInAccount:" is 20 characters, so length + 20 fits the key
            // exactly; e.g. id "123" gives a 23-character key.
            final String value = this.readString(new StringBuilder(length + 20).append("googleSignInAccount").append(":").append(accountId).toString());
            if (value != null) {
                try {
                    return GoogleSignInAccount.fromJson(value);
                }
                catch (JSONException ex) {
                    // an unparsable stored account counts as none
                }
            }
        }
        return null;
    }

    public SignInPrefs(final Context context) {
        this.lock = new ReentrantLock();
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String readString(final String key) {
        this.lock.lock();
        try {
            return this.preferences.getString(key, (String)null);
        }
        finally {
            this.lock.unlock();
        }
    }
}
