/*
 * Holds the suspended state of ContactSelectorViewModel.runProcess. Each resume stores the
 * incoming result, marks label and re-enters runProcess with this same object, so values placed in
 * the public fields are still there at the next resume.
 */
package app.bralatra.viewmodel;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.ContactSelectorViewModel", f = "ContactSelectorViewModel.kt", l = {153, 122, 188, 193}, m = "process")
public final class ContactSelectorProcessContinuation extends ContinuationImpl {
    // contactSelector, selectedContacts and alertState are slots that runProcess can fill to keep
    // values between suspensions; this class itself writes only result and label.
    public ContactSelectorViewModel contactSelector;
    public Object result;
    public int label;
    public Object selectedContacts;
    public final ContactSelectorViewModel viewModel;
    public Serializable alertState;

    public ContactSelectorProcessContinuation(ContactSelectorViewModel contactSelectorViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = contactSelectorViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, which under the Kotlin coroutine convention tells runProcess
        // it is being resumed with its own state object.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.runProcess(this);
    }
}
