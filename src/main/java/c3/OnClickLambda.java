/*
 * Adapts a View.OnClickListener into the Function1 that attachSafeClickListener expects, returning
 * Unit. setSafeOnClickListener uses it, and a null view is rejected before the listener sees it.
 */
package c3;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import util.CoroutineUtils;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OnClickLambda extends Lambda implements Function1 {
    public final View.OnClickListener listener;

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        this.listener.onClick(view);
        return Unit.INSTANCE;
    }

    public OnClickLambda(View.OnClickListener onClickListener) {
        super(1);
        this.listener = onClickListener;
    }
}
