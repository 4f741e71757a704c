package c3;

import android.view.View;

import ge.Function1;
import hb.b_2;
import he.Lambda;
import wd.Unit;

/**
 * Adapts a plain OnClickListener to the Function1 that attachSafeClickListener expects. The
 * clicked view is passed straight through to the listener.
 */
public final class OnClickLambda extends Lambda implements Function1 {
    public final View.OnClickListener listener;

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        b_2.r(view, "it");
        this.listener.onClick(view);
        return Unit.INSTANCE;
    }

    public OnClickLambda(View.OnClickListener onClickListener) {
        super(1);
        this.listener = onClickListener;
    }
}
