/*
 * A view holder that owns a data binding and serves as its lifecycle owner, so lifecycle-aware
 * observers in the binding follow this holder's own LifecycleRegistry rather than the screen's.
 * BindingListAdapter moves that registry through CREATED, STARTED or RESUMED, and DESTROYED as the
 * view is created, attached, detached and destroyed, and it sets itemRef on each bind. logError
 * ties a failure to the uid of the bound item.
 */
package app.bralatra.recycler;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import firebase.AnalyticsLogger;

import model.ListItem;

import java.lang.ref.WeakReference;

public final class BindingViewHolder<T> extends RecyclerView.ViewHolder implements LifecycleOwner {

    public final ViewDataBinding binding;

    /**
     * True only between a detach and the next attach, and it decides whether the attach resumes or
     * only starts the lifecycle.
     */
    public boolean detached;


    public final LifecycleRegistry lifecycle;
    public WeakReference<T> itemRef;

    public BindingViewHolder(ViewDataBinding binding1) {
        super(binding1.getRoot());

        this.binding = binding1;
        this.lifecycle = new LifecycleRegistry(this);
        binding1.setLifecycleOwner(this);
        this.lifecycle.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    /**
     * The message is "Ref obj uid: " followed by the uid; when no item is bound, the item was
     * collected, or it is not a ListItem, StringBuilder appends the text "null" instead.
     */
    public static final void logError(BindingViewHolder viewHolder, Throwable throwable) {
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;

        StringBuilder sb = new StringBuilder();
        sb.append("Ref obj uid: ");

        WeakReference itemRef = viewHolder.itemRef;
        Object obj = null;
        Object binding = null;
        if (itemRef != null) {
            binding = itemRef.get();
        }
        if (binding instanceof ListItem) {
            obj = binding;
        }
        ListItem listItem = (ListItem) obj;

        String kintBinding = (listItem != null) ? listItem.getUid() : null;
        sb.append(kintBinding);

        AnalyticsLogger.logExceptionWithMessage(throwable, sb.toString());
    }

}
