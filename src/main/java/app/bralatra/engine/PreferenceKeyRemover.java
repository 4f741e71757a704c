/*
 * Failure callback that deletes the captured key from the encrypted preferences; getObject runs it
 * after a stored value fails to load, so the next read finds nothing.
 */
package app.bralatra.engine;

public final class PreferenceKeyRemover extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    public final String key;

    @Override
    public final kotlin.Unit invoke(Throwable o) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(o, "it");
        PreferenceHelper.EncryptedPrefs.INSTANCE.remove(key);
        return kotlin.Unit.INSTANCE;
    }

    public PreferenceKeyRemover(String s) {
        super(1);
        key = s;
    }
}
