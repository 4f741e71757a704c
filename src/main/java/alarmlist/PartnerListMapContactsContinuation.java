/*
 * Keeps the suspended state of PartnerListViewModel's mapContactViewmodels suspend function. That
 * function walks a collection of Membership contacts, so the iterator, current contact and result
 * collection are saved. The walk can then carry on after each suspension.
 */
package alarmlist;

import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import membership.Membership;

@DebugMetadata(
   f = "PartnerListViewModel.kt",
   l = {53, 100},
   m = "mapContactViewmodels",
   c = "app.bralatra.viewmodel.main.PartnerListViewModel"
)
public final class PartnerListMapContactsContinuation extends ContinuationImpl {
public PartnerListViewModel viewModel;
public Collection contacts;
public Iterator iterator;
public Membership contact;
public Collection mappedContacts;
public Object result;
public int label;
public final PartnerListViewModel owner;

@Override
public final Object invokeSuspend(Object $result) {
   this.result = $result;
   // Sets the sign bit of label to mark a resume. The null argument is unused because the contacts
   // live in this object.
   this.label |= Integer.MIN_VALUE;
   return PartnerListViewModel.mapContactViewmodels(this.owner, null, this);
}

   public PartnerListMapContactsContinuation(PartnerListViewModel $outer, Continuation<? super PartnerListMapContactsContinuation> prev) {
      super((Continuation) prev);
      this.owner = $outer;
   }
}
