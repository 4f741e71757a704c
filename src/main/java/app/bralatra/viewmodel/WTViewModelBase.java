/*
 * A base view model that records every live instance in a shared set and lets subclasses observe
 * LiveData without a lifecycle owner. observeInVM attaches an observer with observeForever and
 * records it against a weak reference to the LiveData. onCleared removes each observer whose
 * LiveData is still reachable, empties the records and the extras, and drops the instance from the
 * set. Failures in either path are reported to the application's error reporter instead of being
 * thrown.
 */
package app.bralatra.viewmodel;

import android.util.ArrayMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.bralatra.infrastructure.WTApplication;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class WTViewModelBase extends ViewModel
{
    // observers added with observeForever, keyed by a weak reference to their LiveData
    public final LinkedHashMap liveDataObservers = new LinkedHashMap<>();
    /**
     * Filled by the constructor and emptied of an instance only in onCleared. It holds strong
     * references, so each view model stays here until it is cleared.
     */
    public static final LinkedHashSet activeViewModels;

    public final ArrayMap<String, Object> extras = new ArrayMap<>();


    @Override
    public void onCleared()
    {
        Trace trace = PerformanceTracer.startTrace("WTVMbase.onCleared");
        try
        {
            activeViewModels.remove(this);
            this.extras.clear();
            LinkedHashMap vm = this.liveDataObservers;

            for (Object o : vm.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // If the LiveData has already been collected there is nothing left to detach, so
                // that entry is skipped.
                LiveData liveData = (LiveData) ((WeakReference) entry.getKey()).get();
                if (liveData != null) {
                    liveData.removeObserver((Observer) entry.getValue());
                }
            }

            // Cleared after the loop rather than during it, because removing entries while
            // iterating the entry set would throw ConcurrentModificationException.
            vm.clear();
        }
        catch(Throwable t)
        {
            WTApplication.errors.reportError(t,"WTVMbase.onCleared",false);
        }

        trace.stop();
    }

    public WTViewModelBase() {
        activeViewModels.add(this);
    }

    public static final class Observers {
        public final <T> Unit observeInViewModel(LiveData<T> data, WTViewModelBase vm, Function1<? super T, Unit> observer) {
            try
            {
                // The wrapper is the object both registered and stored, so exactly that observer
                // can be removed in onCleared.
                DispatchObserver<T> wrappedObserver = new DispatchObserver<>(observer,2);

                LinkedHashMap liveDataObservers = vm.liveDataObservers;

                WeakReference ref = new WeakReference<>(data);
                // Recorded before observeForever, so the entry exists even if registration throws.
                liveDataObservers.put(ref, wrappedObserver);
                data.observeForever(wrappedObserver);
                return Unit.INSTANCE;
            }
            catch(Throwable t)
            {
                WTApplication.errors.reportError(t,"WTVMbase.observeInVM",false);
            }
            // null is returned only when registration failed and was reported.
            return null;
        }
    }

    /**
     * Returns the same LiveData, so the call can be used inline in an assignment.
     */
    public final <T> LiveData<T> observeInVM(LiveData<T> data, Function1<? super T, Unit> observer) {
        companion.observeInViewModel(data,this,observer);
        return data;
    }

    public static final Observers companion;

    static {
        Observers observers = new Observers();
        companion = observers;
        LinkedHashSet viewModels = new LinkedHashSet();
        activeViewModels = viewModels;
    }

}
