/*
 * A RecyclerView ListAdapter that inflates a data-binding layout for each item and gives every
 * view holder its own lifecycle, driven by create, attach, detach and destroy events.
 * getItemViewType returns the item's layout id, and onCreateViewHolder passes that id straight to
 * DataBindingUtil.inflate, so view type and layout resource are the same integer. Created holders
 * are collected in holders so that markAllDestroyed can move each of them to DESTROYED. Item
 * identity for DiffUtil and for stable ids comes from the item uid, while content changes are
 * judged by the content hash.
 */
package app.bralatra.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import firebase.AnalyticsLogger;

import app.bralatra.infrastructure.WTApplication;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import model.ListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BindingListAdapter<T extends ListItem> extends ListAdapter<T, BindingViewHolder<T>> {

    /**
     * Each holder made by onCreateViewHolder is appended here, and markAllDestroyed walks this
     * list.
     */
    public final ArrayList<BindingViewHolder<T>> holders;
    /**
     * Only read by onCreateViewHolder; when it is null or its view has been collected, the pool
     * size is left at its default.
     */
    public WeakReference<RecyclerView> recyclerViewRef;
    public List<? extends T> items;

    public BindingListAdapter() {
        super(new ItemDiffCallback<>());
        holders = new ArrayList<>();
        items = EmptyList.INSTANCE;
        // Item ids are derived from the item uid
        setHasStableIds(true);
    }

    @Override
    public final BindingViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // Stays null unless the recycled view pool was reached and its limit was raised.
        Unit unit = null;
        WeakReference<RecyclerView> wr = this.recyclerViewRef;

        if (wr != null) {

            RecyclerView recyclerView = wr.get();

            if (recyclerView != null) {

                RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();

                if (viewPool != null) {
                    // Lets the pool keep up to 20 spare holders of this view type instead of the
                    // RecycledViewPool default of 5.
                    viewPool.setMaxRecycledViews(viewType, 20);
                    unit = Unit.INSTANCE;
                }
            }
        }

        if (unit == null) {
            AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        }

        ViewGroup parent1 = parent;
        LayoutInflater layoutInflater = LayoutInflater.from(parent1.getContext());
        // viewType is a layout resource id here because getItemViewType returns getLayoutId;
        // attachToParent is false because RecyclerView adds the item view itself.
        ViewDataBinding binding = (ViewDataBinding) DataBindingUtil.inflate(layoutInflater, viewType, parent1, false);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        BindingViewHolder<T> holder = new BindingViewHolder<>(binding);
        // New holders wait in CREATED until onViewAttachedToWindow moves them on.
        holder.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        holders.add(holder);

        return holder;
    }

    @Override
    public final void onViewAttachedToWindow(final BindingViewHolder<T> holder) {
        // A first attach moves the holder to STARTED, and a reattach after a detach moves it to
        // RESUMED and clears the flag; for example create gives CREATED, attach gives STARTED,
        // detach gives CREATED with detached set, and the next attach gives RESUMED.
        BindingViewHolder holder2 = holder;
        Function1 ref = new AttachErrorHandler(holder2);
        try {
            if (holder2.detached) {
                holder2.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
                holder2.detached = false;
            } else {
                holder2.lifecycle.setCurrentState(Lifecycle.State.STARTED);
            }
        } catch (Throwable t) {
            // The failure is reported and also logged with the bound item's uid through
            // AttachErrorHandler.
            WTApplication.errors.reportError(t, "markAttach", false);
            Unit unit = (Unit) ref.invoke(t);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(final BindingViewHolder<T> holder) {
        BindingViewHolder holder2 = holder;
        DetachErrorHandler ref = new DetachErrorHandler(holder2);
        try {
            // The guard keeps a holder that markAllDestroyed has already destroyed from being
            // moved back to CREATED.
            if (holder2.lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                holder2.detached = true;
                holder2.lifecycle.setCurrentState(Lifecycle.State.CREATED);
            }
        } catch (Throwable t) {
            WTApplication.errors.reportError(t, "markDetach", false);
            Unit unit = (Unit) ref.invoke(t);
        }
    }

    public final void markAllDestroyed() {
        // A failure on one holder is reported and logged, and the loop goes on to the next holder.
        for (BindingViewHolder viewHolder : this.holders) {
            DestroyErrorHandler errorHandler = new DestroyErrorHandler(viewHolder);
            try {
                viewHolder.lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            } catch (Throwable t) {
                WTApplication.errors.reportError(t, "markDestroyed", false);
                Unit unit1 = (Unit) errorHandler.invoke(t);
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        ListItem item = (ListItem) getItem(position);
        String stId = item.getUid();
        // The stable id is the uid's String hash, so different uids can share an id; for example
        // "Aa" and "BB" both hash to 2112.
        return stId.hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem item = (ListItem) getItem(position);
        // The layout id doubles as the view type that onCreateViewHolder inflates.
        int type = item.getLayoutId();
        return type;
    }

    @Override
    public final void onBindViewHolder(final BindingViewHolder<T> holder, int position, final List<Object> payloads) {
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (!payloads.isEmpty()) {
            AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        }
        // Payloads are not applied on their own: every bind, partial or not, does a full rebind.
        this.onBindViewHolder(holder, position);
    }

    @Override
    public final void onBindViewHolder(final BindingViewHolder<T> holder, final int position) {

        // If the item is null, the holder keeps its previous binding and itemRef.
        Object viewModel = getItem(position);

        if (viewModel != null) {
            // A weak reference lets logError and the swipe callback find the bound item without
            // keeping it alive.
            holder.itemRef = new WeakReference(viewModel);
            // The item goes into binding variable 0, then property 2 is notified so the bound
            // expressions are evaluated again.
            holder.binding.setVariable(0, viewModel);
            holder.binding.notifyPropertyChanged(2);
        }
    }


    /**
     * Two items are the same when their uids are equal and have the same contents when their
     * content hashes match, so a change that leaves the hash unchanged does not trigger a rebind.
     */
    public static final class ItemDiffCallback<T extends ListItem> extends DiffUtil.ItemCallback<T> {

        @Override
        public final boolean areItemsTheSame(T oldItem, T newItem) {
            // Intrinsics.areEqual also treats two null uids as equal.
            return Intrinsics.areEqual(oldItem.getUid(), newItem.getUid());
        }

        @Override
        public final boolean areContentsTheSame(T oldItem, T newItem) {
            return oldItem.getContentHash() == newItem.getContentHash();
        }

    }
}
