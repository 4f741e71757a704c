/*
 * Renders an ApplicationExitInfo as its numeric reason code followed by its description in
 * parentheses; reason 4 with description "x" gives "4(x)", and a null description prints as
 * "null".
 */
package app.bralatra.engine;

import android.app.ApplicationExitInfo;

public final class ExitReasonFormatter extends kotlin.jvm.internal.Lambda<CharSequence> implements kotlin.jvm.functions.Function1<ApplicationExitInfo, CharSequence> {
    public static final ExitReasonFormatter INSTANCE = new ExitReasonFormatter();

    public ExitReasonFormatter() {
        super(1);
    }

    @Override
    public final CharSequence invoke(ApplicationExitInfo aeInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(aeInfo.getReason());
        sb.append('(');
        sb.append(aeInfo.getDescription());
        sb.append(')');
        return sb.toString();
    }
}
