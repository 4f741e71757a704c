/*
 * Formats one key/value Pair as "first:second", as the transform logAnalyticsEvent hands to
 * joinToString; Pair("value", 5) gives "value:5" and a null second gives "value:null".
 */
package firebase;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class AnalyticsLogger$ParamFormatter extends Lambda implements Function1 {
    public static final AnalyticsLogger$ParamFormatter INSTANCE = new AnalyticsLogger$ParamFormatter();

    public AnalyticsLogger$ParamFormatter() {
        // Arity 1, matching the single Pair argument.
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(pair, "it");
        return ((String) pair.getFirst()) + ':' + pair.getSecond();
    }
}
