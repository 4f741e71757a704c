/*
 * No-argument action that passes the user's current link text to the shared text helper for
 * sharing, then returns Unit.
 */
package app.bralatra.viewmodel;

import app.ui.settings.AlarmSettingsContactItemViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShareMyCodeAction extends Lambda implements Function0 {
    public final ConnectViewModel viewModel;

    public ShareMyCodeAction(ConnectViewModel connectViewModel) {
        super(0);
        this.viewModel = connectViewModel;
    }

    @Override
    public final Object invoke() {
        AlarmSettingsContactItemViewModel.ShareHelper.shareText(this.viewModel.myLinkText.get());
        return Unit.INSTANCE;
    }
}
