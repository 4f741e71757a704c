/*
 * Carries the locals of AlarmListViewModelBase.combineSources across suspensions. These include
 * the collections and the iterator of the loop it suspends in. On resume, invokeSuspend stores the
 * delivered value, flags the label and calls combineSources again with this frame.
 */
package app.bralatra.viewmodel;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "app.bralatra.viewmodel.AlarmListViewModelBase",
        f = "AlarmListViewModelBase.kt",
        l = {107, 111, 136},
        m = "combineSources"
)
public final class CombineSourcesContinuation extends ContinuationImpl {
    public Collection list;
    public Collection items;
    public AlarmListViewModelBase viewModel;
    public Object item;
    public Iterator iterator;
    public Object result;
    public int state;
    public final AlarmListViewModelBase owner;

    public CombineSourcesContinuation(AlarmListViewModelBase owner, Continuation<? super CombineSourcesContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // owner is fixed at construction and is passed as the receiver, while viewModel is only a
        // saved local.
        return this.owner.combineSources(this.owner, null, this);
    }
}
