/*
 * Coroutine body that fills the owner's two contact lists. invoke builds a fresh instance through
 * create, sharing the same owner, context reference and contacts list, and runs invokeSuspend once
 * with Unit. The body has no suspension points, so it finishes in that single call.
 */
package app.ui.settings;

import app.bralatra.viewmodel.NestedViewModel;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadSelectableListUiTask extends SuspendLambda implements Function2 {
	public final AlarmSettingsContactListViewModel owner;
	public final WeakReference contextRef;
	public final List contacts;

	public LoadSelectableListUiTask(Continuation completion, AlarmSettingsContactListViewModel owner, WeakReference contextRef, List contacts) {
		super(2, completion);
		this.owner = owner;
		this.contextRef = contextRef;
		this.contacts = contacts;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// Rethrows if the value handed in is a failure result.
		ResultKt.throwOnFailure(result);
		NestedViewModel.Companion companion = NestedViewModel.companion;
		var items = this.owner.contacts;
		List meItems = CollectionsKt.listOf(new AlarmSettingsContactItemViewModel(this.contextRef, null, "me"));
		Collection selected = this.contacts;
		// The main list always starts with a "me" item, and an empty contacts list is replaced by
		// one "nocontact" placeholder: [A, B] gives [me, A, B] and [] gives [me, nocontact]. A
		// null contacts list throws here.
		companion.replaceAndRefresh(items, CollectionsKt.plus(meItems, selected.isEmpty() ? CollectionsKt.listOf(new AlarmSettingsContactItemViewModel(this.contextRef, null, "nocontact")) : selected));
		// The sharing list always ends up holding exactly one "cc" item.
		companion.replaceAndRefresh(this.owner.sharingContacts, CollectionsKt.listOf(new AlarmSettingsContactItemViewModel(this.contextRef, null, "cc")));
		return Unit.INSTANCE;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return (Continuation)(new LoadSelectableListUiTask(completion, this.owner, this.contextRef, this.contacts));
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((LoadSelectableListUiTask)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
	}
}
