package app.bralatra.viewmodel;

import app.bralatra.infrastructure.WTApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import util.CoroutineBuilders;

public final class SelectorStartLambda extends Lambda implements Function0 {
    public final ContactSelectorViewModel viewModel;

    public SelectorStartLambda(ContactSelectorViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    /**
     * Launches ContactUpdateUiJob in the scope taken from the view model, with the application's
     * coroutine error handler added to the context; always returns Unit.
     */
    @Override
    public final Object invoke() {
        CoroutineBuilders.launch(androidx.activity.r_2.l(this.viewModel), pe.i0_2.a.plus(WTApplication.coroutineErrorHandler), new ContactUpdateUiJob("bg-cSelectorStartProcess", null, this.viewModel), 2);
        return Unit.INSTANCE;
    }
}
