/*
 * Builds the log label for one animation attempt in the form "[index: elapsed ms] (tag)". The
 * elapsed time is counted from the moment the label was created, and RingAnimator reads the label
 * for each log line of that attempt.
 */
package app.dispatch2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.bralatra.navigation.TimeConstants;

public final class AnimationLogLabel extends Lambda implements Function0 {
    public final int index;
    public final long startMillis;
    public final String tag;

    public AnimationLogLabel(int index, long startMillis, String tag) {
        super(0);
        this.index = index;
        this.startMillis = startMillis;
        this.tag = tag;
    }

    @Override
    public final Object invoke() {
        StringBuilder b = new StringBuilder().append('[');
        b.append(this.index);
        b.append(": ");
        long currentTimeMillis = System.currentTimeMillis();
        TimeConstants instance = TimeConstants.INSTANCE;
        // The same offset is added to both times, so it cancels: a label created at 1000 and read
        // at 1250 shows 250 ms.
        b.append((currentTimeMillis + TimeConstants.OFFSET_MILLIS) - this.startMillis);
        b.append(" ms] (");
        b.append(this.tag);
        b.append(')');
        return b.toString();
    }
}
