/*
 * Function reference that TaskLauncher runs with a continuation. It reads the current text of
 * connectCodeField and passes it to ConnectViewModel.connect.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ConnectWithEdittextValueReference extends FunctionReferenceImpl implements Function1 {
    public ConnectWithEdittextValueReference(Object obj) {
        super(1, obj, ConnectViewModel.class, "connectWithEdittextValue", "connectWithEdittextValue(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        ConnectViewModel connectViewModel = (ConnectViewModel) this.receiver;
        // When the field holds null, String.valueOf yields the text null, so connect never
        // receives a null reference.
        return connectViewModel.connect(String.valueOf(connectViewModel.connectCodeField.get()), continuation);
    }
}
