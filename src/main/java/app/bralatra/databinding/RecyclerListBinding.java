/*
 * Binds an AlarmSettingsViewModel to one RecyclerView by handing the model's observable items list
 * to ViewUtils.setupRecyclerView. Setting the model, invalidating, or a change reported by that
 * list each sets a dirty bit and requests a rebind. executeBindings then re-registers the list and
 * sets up the RecyclerView again.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;
import settings.AlarmSettingsViewModel;

public final class RecyclerListBinding extends AbstractListBinding {

	/**
	 * Bits: 1 means the items list changed, 2 means the model was set, and 4 means invalidate;
	 * mask 7 in executeBindings covers all three.
	 */
	public long dirtyFlags = -1L;

	public RecyclerListBinding(final DataBindingComponent bindingComponent, final View root) {
		// Index 0 is the root LinearLayout and index 1 is the RecyclerView.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
	}

	private RecyclerListBinding(final DataBindingComponent bindingComponent, final View root
			, final Object[] bindings) {
		super(bindingComponent, root
				, (RecyclerView) bindings[1]);
		((LinearLayout) bindings[0]).setTag(null);
		this.list.setTag(null);
		root.setTag(R.id.dataBinding, this);
		this.invalidateAll();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return this.dirtyFlags != 0;
		}
	}

	@Override
	public final boolean setVariable(int variableId, final Object value) {
		setListModel((AlarmSettingsViewModel) value);
		return true;
	}

	@Override
	public final void setListModel(@Nullable final AlarmSettingsViewModel listModel) {
		this.listModel = listModel;
		synchronized (this) {
			this.dirtyFlags |= 2L;
		}
		this.notifyPropertyChanged(2);
		this.requestRebind();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 4L;
		}
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		boolean changed = false;
		switch (localFieldId) {
			case 0:
				changed = onChangeListModelItems((androidx.databinding.ObservableArrayList) object, fieldId);
				break;
		}
		return changed;
	}

	private boolean onChangeListModelItems(
			final androidx.databinding.ObservableArrayList listModelItems, final int fieldId) {
		boolean changed = false;
		switch (fieldId) {
			// List change callbacks arrive as field id 0, so any change to the registered list
			// sets bit 1.
			case 0: {
				synchronized (this) {
					this.dirtyFlags |= 1L;
				}
				changed = true;
				break;
			}
		}
		return changed;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		androidx.databinding.ObservableArrayList<AlarmSettingsViewModel.SettingItem> listModelItems = null;
		final AlarmSettingsViewModel listModel = this.listModel;
		if ((dirtyFlags & 7) != 0) {
			if (listModel != null) {
				listModelItems = listModel.items;
			}
			// Registers the model's list in slot 0, replacing any list registered before; a null
			// model registers null, so an old list no longer triggers rebinds.
			this.updateRegistration(0, listModelItems);
		}
		if ((dirtyFlags & 7) != 0) {
			// Runs on every pass, including a list change, and passes a null list when there is no
			// model.
			ViewUtils.setupRecyclerView(this.list, listModelItems, null, null, null, null, null);
		}
	}
}
