/*
 * Click action used by setSafeBGEClickListener: it starts ActionPresenter.onClick as a named job
 * through CoroutineUtils.launchNamed.
 */
package c3;

import android.view.View;

import presenter.ActionPresenter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import util.CoroutineUtils;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class LaunchBackgroundClick extends Lambda implements Function1 {
    public final ActionPresenter presenter;
    public final View view;

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((View) obj, "it");
        // The tag is read at click time. An untagged view gives the name "launchBGE-null", because
        // StringBuilder appends null as "null".
        CoroutineUtils.launchNamed(new OnClickReference(this.presenter), new StringBuilder("launchBGE-").append(this.view.getTag()).toString());
        return Unit.INSTANCE;
    }

    public LaunchBackgroundClick(ActionPresenter actionPresenter, View view) {
        super(1);
        this.presenter = actionPresenter;
        this.view = view;
    }
}
