package app.bralatra.engine;

/**
 * Error handler for getObject. It deletes the key whose stored value could not be read. The
 * throwable is not used.
 */
public final class PreferenceKeyRemover extends he.j_2 implements ge.l_2 {
    public final String key;

    @Override
    public final Object invoke(Object o) {
        hb.b_2.r((Throwable) o, "it");
        SettingsStore.EncryptedPrefs.INSTANCE.remove(key);
        return wd.j_2.a;
    }

    public PreferenceKeyRemover(String s) {
        super(1);
        key = s;
    }
}
