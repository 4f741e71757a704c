/*
 * Registers a JCA provider named AndroidKeyStore whose KeyGenerator and KeyStore services share
 * one static map of secret keys by alias. A KeyGenerator initialised with a KeyGenParameterSpec
 * makes random AES bytes and files them under the spec's alias. The KeyStore then answers lookups,
 * listing and deletion from the same map. Nothing is written to disk, so the keys last only as
 * long as the JVM.
 */
package app.bralatra.infrastructure;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's Android Keystore, which Robolectric doesn't have: an
 * "AndroidKeyStore" provider keeping generated AES keys in memory, so that the app's encrypted
 * preferences (security-crypto over Tink) work under test.
 */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * Static, so keys made by one Generator instance are found by any Store instance; concurrent,
     * because keys may be made and read on different threads.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory Android Keystore for Robolectric");
        // JCA looks services up by these type.algorithm keys and instantiates the named classes by
        // reflection, which is why they are public static nested classes.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // Adds the provider only when none by that name is registered, so repeated application
        // starts in one JVM install it once.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new FakeAndroidKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override protected void engineInit(int keySize, SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other parameter type fails this cast with a ClassCastException.
            spec = (KeyGenParameterSpec) params;
            if (random != null) this.random = random;
        }
        @Override protected SecretKey engineGenerateKey() {
            // The key size is in bits. It comes from the spec, or is 256 when the spec gives
            // nothing above zero; 256 bits gives a 32-byte key.
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 256) / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under the same alias replaces the earlier key.
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        /**
         * Only SecretKey entries are accepted; other key types fail the cast.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, (SecretKey) key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) {}
        /**
         * Load and store do nothing, but KeyStore still requires load to be called before use, so
         * callers' load calls succeed.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }
}
