/*
 * Coroutine body that rebuilds the partner list. It turns each Membership into a list item view
 * model and publishes the list to partnerListLiveData. It then refreshes the items that were shown
 * before and reloads alarm counts. An empty contact list is replaced by a single placeholder item,
 * so the list is never empty.
 */
package alarmlist;

import app.bralatra.viewmodel.NestedViewModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import membership.Membership;

@DebugMetadata(
   f = "PartnerListViewModel.kt",
   l = {},
   m = "invokeSuspend",
   c = "app.bralatra.viewmodel.main.PartnerListViewModel$mapContactViewmodels$$inlined$uiTask$1"
)
public final class PartnerListMapUiTask extends SuspendLambda implements Function2 {
public final PartnerListViewModel $viewModel;
public final List $contacts;

@Override
public final Object invokeSuspend(Object $result) {
   ResultKt.throwOnFailure($result);
   androidx.lifecycle.MutableLiveData partnerList = this.$viewModel.partnerListLiveData;
   Iterable contacts = this.$contacts;
   // Sizes the list to the contact count, using 10 when the source size is unknown.
   Collection destination = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(contacts, 10));

   for (Membership it : (Iterable<Membership>) contacts) {
      destination.add(new MembershipsListItemViewModel(this.$viewModel, it, false));
   }

   // No contacts means one placeholder item, built from a default Membership and flagged true.
   // Every real contact is flagged false.
   if (destination.isEmpty()) {
      destination = java.util.Collections.singletonList(new MembershipsListItemViewModel(this.$viewModel, new Membership(null, null, false, null, null, 31, null), true));
   }

   // The old list is copied before setValue, so the refresh loop works on the items that were
   // replaced, not on the new ones.
   List oldItems = (List) partnerList.getValue();
   Iterable previous;
   if (oldItems != null) {
      previous = kotlin.collections.CollectionsKt.toList(oldItems);
   } else {
      previous = null;
   }
   partnerList.setValue(destination);
   if (previous != null) {
      for (NestedViewModel element : (Iterable<NestedViewModel>) previous) {
         element.refresh();
      }
   }

   // Runs last, after the new list has been published.
   this.$viewModel.reloadAlarmCounts();
   return Unit.INSTANCE;
}

@Override
public final Continuation<Unit> create(Object value, Continuation<?> completion) {
   return (Continuation<Unit>) (Continuation) new PartnerListMapUiTask(completion, this.$viewModel, this.$contacts);
}

@Override
public final Object invoke(Object var1, Object var2) {
   // Runs the body at once and returns Unit whatever invokeSuspend yields.
   PartnerListMapUiTask task = (PartnerListMapUiTask) (Object) this.create(var1, (Continuation) var2);
   Unit unit = Unit.INSTANCE;
   task.invokeSuspend(unit);
   return unit;
}

   public PartnerListMapUiTask(Continuation $completion, PartnerListViewModel var2, List var3) {
      super(2, $completion);
      this.$viewModel = var2;
      this.$contacts = var3;
   }
}
