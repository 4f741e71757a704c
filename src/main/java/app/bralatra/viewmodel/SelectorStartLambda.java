/*
 * A no-argument callback that starts a background job for the contact selector. It launches a
 * coroutine in the view model's scope on the Default dispatcher, with the application's coroutine
 * error handler attached for failures. It returns Unit without waiting for the job.
 */
package app.bralatra.viewmodel;

import app.bralatra.infrastructure.WTApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.activity.AppUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SelectorStartLambda extends Lambda implements Function0 {
    public final ContactSelectorViewModel viewModel;

    public SelectorStartLambda(ContactSelectorViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        ContactUpdateUiJob job = new ContactUpdateUiJob("bg-cSelectorStartProcess", this.viewModel);
        BuildersKt.launch(AppUtils.viewModelScope(this.viewModel), Dispatchers.getDefault().plus(WTApplication.coroutineErrorHandler), CoroutineStart.DEFAULT, (scope, continuation) -> job.run(continuation));
        return Unit.INSTANCE;
    }
}
