package app.bralatra.engine;

import android.content.Context;
import android.os.Build;

import app.bralatra.navigation.NavigationHelper;

/**
 * Builds the encrypted preferences file "stuff". Key names use AES256-SIV, which is deterministic,
 * so the same name always maps to the same stored entry and lookups work. Values use AES256-GCM.
 * Both keysets are wrapped by a master key in the Android Keystore.
 */
public final class EncryptedPreferencesFactory extends he.j_2 implements ge.a_2 {
    public static final EncryptedPreferencesFactory INSTANCE = new EncryptedPreferencesFactory();

    @Override
    public final Object invoke() {
        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
        Context context = navigationHelper.getAppContext();
        n1.b_2.a_2 masterKeyBuilder = new n1.b_2.a_2(navigationHelper.getAppContext());
        if (Build.VERSION.SDK_INT >= 23 && masterKeyBuilder.b != null) {
            throw new IllegalArgumentException("KeyScheme set after setting a KeyGenParamSpec");
        }
        masterKeyBuilder.c = 1;
        n1.b_2 masterKey = masterKeyBuilder.a();
        n1.a_2.b_2 keyScheme = n1.a_2.b_2.AES256_SIV;
        n1.a_2.c_2 valueScheme = n1.a_2.c_2.AES256_GCM;
        String masterKeyAlias = masterKey.a;
        // reading the field forces the class to be initialised
        int configField = z7.b_2.a;
        w7.q_2.f(new z7.a_2(), true);
        w7.q_2.g(new z7.c_2());
        x7.a_2.a();
        Context applicationContext = context.getApplicationContext();
        a8.a_2.a_3 keyManagerBuilder = new a8.a_2.a_3();
        keyManagerBuilder.e = keyScheme.a;
        // Renaming these keysets or the "stuff" file leaves previously stored data unreadable.
        keyManagerBuilder.d(applicationContext, "__androidx_security_crypto_encrypted_prefs_key_keyset__");
        String keyUri = "android-keystore://" + masterKeyAlias;
        if (!keyUri.startsWith("android-keystore://")) {
            throw new IllegalArgumentException("key URI must start with android-keystore://");
        }
        keyManagerBuilder.c = keyUri;
        a8.a_2 keyManager = keyManagerBuilder.a();
        w7.h_2 keyKeysetHandle;
        synchronized (keyManager) {
            keyKeysetHandle = keyManager.b.b();
        }
        a8.a_2.a_3 valueManagerBuilder = new a8.a_2.a_3();
        valueManagerBuilder.e = valueScheme.a;
        valueManagerBuilder.d(applicationContext, "__androidx_security_crypto_encrypted_prefs_value_keyset__");
        String valueUri = "android-keystore://" + masterKeyAlias;
        if (!valueUri.startsWith("android-keystore://")) {
            throw new IllegalArgumentException("key URI must start with android-keystore://");
        }
        valueManagerBuilder.c = valueUri;
        a8.a_2 valueManager = valueManagerBuilder.a();
        w7.h_2 valueKeysetHandle;
        synchronized (valueManager) {
            valueKeysetHandle = valueManager.b.b();
        }
        w7.c_2 keyAead = keyKeysetHandle.b(w7.c_2.class);
        w7.a_2 valueAead = valueKeysetHandle.b(w7.a_2.class);
        return new n1.a_2(applicationContext.getSharedPreferences("stuff", 0), valueAead, keyAead);
    }

    public EncryptedPreferencesFactory() {
        super(0);
    }
}
