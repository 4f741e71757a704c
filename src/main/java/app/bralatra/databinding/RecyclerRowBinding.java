package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.k_2;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import lists.ListModel;
import app.bralatra.sysmessage.ViewUtils;

/**
 * Flag bits: 1 is list contents changed, 2 is view model replaced and 4 is first bind. Mask 7
 * covers all three.
 */
public final class RecyclerRowBinding extends RecyclerBinding {
    public long mDirtyFlags;

    public RecyclerRowBinding(androidx.databinding.f_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 2, null, null));
    }

    private RecyclerRowBinding(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // The root layout is in slot 0 and the recycler in slot 1, out of the two slots requested
        // from o().
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1;
        ((RelativeLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.l();
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void l() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.r();
    }

    @Override
    public final boolean p(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        } else {
            return vHeader((k_2<ListModel.ListItem>) object, fieldId);
        }
    }

    private boolean vHeader(k_2<ListModel.ListItem> HeaderObservableArrayList, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    public final void e() {
        long dirtyFlags = 0L;
        k_2<ListModel.ListItem> headerGetHeader = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ListModel viewModel = this.mViewModel;
        if ((dirtyFlags & 7L) != 0L) {
            if (viewModel != null) {
                headerGetHeader = viewModel.items;
            }

            // Slot 0 here is the id that p() routes to vHeader. This call is made even when the
            // list is null.
            this.w(0, headerGetHeader);
        }

        if ((dirtyFlags & 7L) != 0L) {
            // Any of the three bits re-runs setup with the current list. The list is null when no
            // view model is set.
            ViewUtils.setupRecyclerView(this.recyclerView, headerGetHeader, null, null, null, null, null);
        }
    }

    @Override
    public final boolean t(Object object) {
        this.setViewModel((ListModel) object);
        return true;
    }

    @Override
    public final void setViewModel(ListModel model) {
        this.mViewModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.d(2);
        this.r();
    }
}
