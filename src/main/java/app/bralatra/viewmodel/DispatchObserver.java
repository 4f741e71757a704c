/*
 * Wraps a Kotlin function as a LiveData Observer: onChanged forwards each value unchanged to
 * action, including null, and kind takes no part in dispatch.
 */
package app.bralatra.viewmodel;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observer that hands every value of the LiveData to a function. WTViewModelBase records it so
 * onCleared can remove it again; [kind] only names the call site (it shows in toString).
 */
public final class DispatchObserver<T> implements Observer<T> {
    public final Function1<? super T, Unit> action;
    public final int kind;

    public DispatchObserver(Function1<? super T, Unit> action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onChanged(T value) {
        action.invoke(value);
    }

    @Override
    public String toString() {
        // Gives e.g. "DispatchObserver(3)" for kind 3; the action is not shown.
        return "DispatchObserver(" + kind + ")";
    }
}
