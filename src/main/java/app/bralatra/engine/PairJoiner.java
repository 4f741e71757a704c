/*
 * Joins a key/text pair into one "key:::text" entry with both sides trimmed, which
 * setNotificationTexts does for each map entry; (" a ", "b ") becomes "a:::b".
 */
package app.bralatra.engine;

public final class PairJoiner extends kotlin.jvm.internal.Lambda<CharSequence> implements kotlin.jvm.functions.Function1<kotlin.Pair<String, String>, CharSequence> {
    public static final PairJoiner INSTANCE = new PairJoiner();

    @Override
    public final CharSequence invoke(kotlin.Pair<String, String> pair) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pair, "it");
        return kotlin.text.StringsKt.trim((CharSequence) pair.getFirst()).toString() + ":::" + kotlin.text.StringsKt.trim((CharSequence) pair.getSecond()).toString();
    }

    public PairJoiner() {
        super(1);
    }
}
