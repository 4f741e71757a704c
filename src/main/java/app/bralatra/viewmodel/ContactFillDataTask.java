/*
 * Fills the contact selector's items on the UI side once fillData has the contacts, and then
 * always calls refreshList. An empty list adds a single placeholder entry; otherwise it adds one
 * ContactItemViewModel per Profile. Entries are appended to the existing items, not swapped in.
 * create copies the captured list and view model into a new task, and invoke runs that copy
 * straight through invokeSuspend, which has no suspension point.
 */
package app.bralatra.viewmodel;

import androidx.databinding.ObservableArrayList;
import app.ui.settings.AlarmSettingsContactItemViewModel;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import profile.Profile;

@DebugMetadata(c = "app.bralatra.viewmodel.ContactSelectorViewModel$fillData$lambda-6$$inlined$uiTask$1", f = "ContactSelectorViewModel.kt", l = {}, m = "invokeSuspend")
public final class ContactFillDataTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $contacts;
    public final ContactSelectorViewModel $this_uiTask;

    public ContactFillDataTask(Continuation continuation, List list, ContactSelectorViewModel contactSelectorViewModel) {
        super(2, continuation);
        this.$contacts = list;
        this.$this_uiTask = contactSelectorViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContactFillDataTask(continuation, this.$contacts, this.$this_uiTask);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContactFillDataTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the task was resumed with a failure, before the list is touched.
        ResultKt.throwOnFailure(obj);
        if (this.$contacts.isEmpty()) {
            // The placeholder is built with a weak reference to the view model, no profile and the
            // text nocontact.
            this.$this_uiTask.items.add(new AlarmSettingsContactItemViewModel(new WeakReference<>(this.$this_uiTask), null, "nocontact"));
        } else {
            ObservableArrayList items = this.$this_uiTask.items;
            List list = this.$contacts;
            ContactSelectorViewModel contactSelectorViewModel = this.$this_uiTask;
            // A List is always a Collection, so the capacity is its size, e.g. 3 for three
            // contacts.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(new ContactSelectorViewModel.ContactItemViewModel(contactSelectorViewModel, (Profile) it.next()));
            }
            // A single addAll notifies observers of the ObservableArrayList once for the whole
            // batch rather than once per item.
            items.addAll(arrayList);
        }
        this.$this_uiTask.refreshList();
        return Unit.INSTANCE;
    }
}
