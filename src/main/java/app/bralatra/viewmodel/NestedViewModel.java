/*
 * The base for view models that live inside a root view model and reach it only through a weak
 * reference. getScope borrows the root's viewModelScope for launching work. The Companion helpers
 * walk a field or a list and call refresh on each item; the replace and clear variants refresh the
 * items that were taken out.
 */
package app.bralatra.viewmodel;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import androidx.activity.AppUtils;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import firebase.AnalyticsLogger;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import model.ListItem;

public abstract class NestedViewModel<T extends WTViewModelBase> implements ListItem {
    /**
     * Weak, so a nested item held by a binding does not keep the root alive. get() returns null
     * once the root has been collected.
     */
    public final WeakReference<T> rootViewModelRef;

    public static final Companion companion = new Companion();

    /**
     * Returns null when the root is gone. The null is reported to analytics rather than thrown, so
     * callers must check it before launching anything.
     */
    public final CoroutineScope getScope() {
        WTViewModelBase rootVM = rootViewModelRef.get();
        CoroutineScope scope = rootVM != null ? AppUtils.viewModelScope(rootVM) : null;
        if (scope == null)
            AnalyticsLogger.reportException(new Exception("NULL scope @ nested"), false);
        return scope;
    }

    public abstract void refresh();

    /**
     * Called when the item leaves its list or field (ListItem's teardown); items that hold
     * something release it in their override.
     */
    @Override
    public void onDetached() {
    }

    public NestedViewModel(WeakReference<T> rootViewModel) {
        rootViewModelRef = rootViewModel;
    }

    public static final class Companion {
        public final <T extends NestedViewModel<?>> void refreshBinding(ObservableField<T> field) {
            NestedViewModel existing = field.get();
            // An empty field is skipped; otherwise its single item is refreshed.
            if (existing != null) {
                NestedViewModel it = existing;
                it.refresh();
            }
        }

        public final <T extends NestedViewModel<?>> void refreshBindingList(ObservableField<List<T>> field) {
            // A null list is skipped. Each element is cast to NestedViewModel, so a foreign
            // element throws.
            List existing = (List) field.get();
            if (existing != null) {
                List items = existing;
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    NestedViewModel it = (NestedViewModel)iterator.next();
                    it.refresh();
                }
            }

        }

        public final <T extends NestedViewModel<?>> void replaceAndRefresh(ObservableArrayList<T> list, List<? extends T> items) {
            // the replaced items are refreshed after the list holds the new ones
            Iterable oldItems = CollectionsKt.toList((Iterable) list);
            // The copy above is needed because clear empties this same list. Iterating it
            // afterwards would refresh nothing.
            list.clear();
            list.addAll(items);
            Iterator iterator = oldItems.iterator();

            while(iterator.hasNext()) {
                NestedViewModel old = (NestedViewModel)iterator.next();
                // For example, with old [a, b] and new [c], the list ends as [c], and then a and b
                // are refreshed.
                old.refresh();
            }

        }

        public final <T extends NestedViewModel<?>> void clearAndRefresh(ObservableArrayList<T> list) {
            // Copied before clearing for the same reason as in replaceAndRefresh.
            Iterable oldItems = CollectionsKt.toList((Iterable) list);
            list.clear();
            Iterator iterator = oldItems.iterator();

            while(iterator.hasNext()) {
                NestedViewModel old = (NestedViewModel)iterator.next();
                old.refresh();
            }

        }

        /**
         * Refreshes every element in order. There is no null check here, so the list must be
         * non-null.
         */
        public final <T extends NestedViewModel<?>> void refreshAll(List<? extends T> list) {
            Iterable items = (Iterable)list;

            for(Object element : items) {
                NestedViewModel it = (NestedViewModel)element;
                it.refresh();
            }

        }
    }
}
