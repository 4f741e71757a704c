package c3;

import android.view.View;

import g3.ActionPresenter;
import ge.Function1;
import hb.b_2;
import he.Lambda;
import wd.Unit;

/**
 * Click handler used by setSafeBGEClickListener. The view argument is ignored; the label comes
 * from the view captured at construction.
 */
public final class LaunchBackgroundClick extends Lambda implements Function1 {
    public final ActionPresenter presenter;
    public final View view;

    @Override
    public final Object invoke(Object obj) {
        b_2.r((View) obj, "it");
        // The label is "launchBGE-" plus the tag, for example "launchBGE-save". A null tag yields
        // "launchBGE-null".
        b_2.L(new OnClickReference(this.presenter), androidx.activity.f_2.b("launchBGE-").append(this.view.getTag()).toString());
        return Unit.INSTANCE;
    }

    public LaunchBackgroundClick(ActionPresenter actionPresenter, View view) {
        super(1);
        this.presenter = actionPresenter;
        this.view = view;
    }
}
