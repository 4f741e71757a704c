/*
 * Suspend lambda that, when run, asks its RingViewModel for dismissResult(false) and passes that
 * to consume along with the string "nfc". invoke creates a fresh instance bound to the given
 * completion through create and runs it immediately.
 */
package activity;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@DebugMetadata(
        c = "app.bralatra.viewmodel.activity.RingViewModel$onNfcRead$lambda-25$$inlined$uiTask$2",
        f = "RingViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SaveNfcStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RingViewModel viewModel;

    public SaveNfcStateTask(Continuation continuation, RingViewModel viewModel) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores the value argument; each copy shares the same view model.
        return (Continuation) (new SaveNfcStateTask(completion, this.viewModel));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SaveNfcStateTask) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // dismissResult(false) runs first, and whatever consume returns becomes this lambda's
        // result instead of Unit.
        return this.viewModel.consume("nfc", this.viewModel.dismissResult(false));
    }
}
