package app.bralatra.viewmodel;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import firebase.AnalyticsLogger;
import kotlinx.coroutines.CoroutineScope;
import lists.ListItem;

/**
 * Child view model shown in a list or binding. It holds its root only weakly, so a child never
 * keeps the root alive.
 */
public abstract class NestedViewModel<T extends WTViewModelBase> implements ListItem {
    public final WeakReference<T> rootViewModelRef;

    public static final BindingRefreshers companion = new BindingRefreshers();

    public final CoroutineScope getScope() {
        WTViewModelBase rootVM = rootViewModelRef.get();
        // Once the root has been collected the scope is null; this is reported to analytics and
        // null is still returned, so callers must handle null.
        CoroutineScope scope = rootVM != null ? androidx.activity.r_2.l(rootVM) : null;
        if (scope == null)
            AnalyticsLogger.analytics.reportException(new Exception("NULL scope @ nested"), false);
        return scope;
    }

    public abstract void refresh();

    public NestedViewModel(WeakReference<T> rootViewModel) {
        rootViewModelRef = rootViewModel;
    }

    public static final class BindingRefreshers {
        public final <T extends NestedViewModel<?>> void refreshBinding(androidx.databinding.m_2<T> field) {
            // A field with no value is skipped; otherwise only its current item is refreshed.
            NestedViewModel existing = field.b;
            if (existing != null) {
                NestedViewModel it = existing;
                it.refresh();
            }
        }

        public final <T extends NestedViewModel<?>> void refreshBindingList(androidx.databinding.m_2<List<T>> field) {
            // A null list does nothing; a null element inside the list would throw.
            List existing = (List) field.b;
            if (existing != null) {
                List items = existing;
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    NestedViewModel it = (NestedViewModel)iterator.next();
                    it.refresh();
                }
            }

        }

        public final <T extends NestedViewModel<?>> void replaceAndRefresh(androidx.databinding.k_2<T> list, List<? extends T> items) {
            // the replaced items are refreshed after the list holds the new ones
            Iterable oldItems = xd.m_2.k0((Iterable) list);
            list.clear();
            list.addAll(items);
            Iterator iterator = oldItems.iterator();

            while(iterator.hasNext()) {
                NestedViewModel old = (NestedViewModel)iterator.next();
                old.refresh();
            }

        }

        public final <T extends NestedViewModel<?>> void clearAndRefresh(androidx.databinding.k_2<T> list) {
            // Like replaceAndRefresh without new items: the removed items are refreshed only after
            // the list is empty.
            Iterable oldItems = xd.m_2.k0((Iterable) list);
            list.clear();
            Iterator iterator = oldItems.iterator();

            while(iterator.hasNext()) {
                NestedViewModel old = (NestedViewModel)iterator.next();
                old.refresh();
            }

        }

        /**
         * An empty list does nothing; every element must be a NestedViewModel or the cast fails.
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
