/*
 * Keeps the saved frame of ContactSelectorViewModel.fillData while it is suspended. The
 * collection, string and iterator fields hold loop state across suspensions, and invokeSuspend
 * re-enters fillData with this object.
 */
package app.bralatra.viewmodel;

import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.ContactSelectorViewModel", f = "ContactSelectorViewModel.kt", l = {79, 82, 181}, m = "fillData")
public final class ContactFillDataContinuation extends ContinuationImpl {
    public Collection L$0;
    public String L$1;
    public Iterator L$2;

    public int label;
    public Object pending;
    public Object result;
    public final ContactSelectorViewModel viewModel;

    public ContactFillDataContinuation(ContactSelectorViewModel contactSelectorViewModel, Continuation<? super ContactFillDataContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = contactSelectorViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes into result here.
        this.result = obj;
        // Setting the sign bit of label lets fillData recognise a resume of this frame instead of
        // a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.fillData(this);
    }
}
