/*
 * Resumption object for the owner's suspending loadSelectableListAtInit. On resume, invokeSuspend
 * stores the delivered result and calls that static method again with this same object and its
 * owner, so the method continues from the step its label records.
 */
package app.ui.settings;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSelectableListContinuation extends ContinuationImpl {
	public int label;
	public Object result;
	public WeakReference stateRef;
	public Object stateHolder;
	public String stateString;
	public final AlarmSettingsContactListViewModel owner;

	public LoadSelectableListContinuation(AlarmSettingsContactListViewModel owner, Continuation completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// marks the continuation as resumed
		this.label |= Integer.MIN_VALUE;
		return AlarmSettingsContactListViewModel.loadSelectableListAtInit(this.owner, this);
	}
}
