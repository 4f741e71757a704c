/*
 * Binds a context-menu ListItem to one row. Its content supplies the left icon, the labelIconRes
 * shown in the right icon, the label text and the title. The row container gets a listener that
 * calls the item's onClick. Setting the variable or invalidating sets a dirty bit and requests a
 * rebind, and executeBindings then applies all values together. No observables are registered, so
 * later changes inside the item appear only after the variable is set again.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.bralatra.lite.R;
import c3.SafeClickKt;
import listeners.ActionListener;
import contextmenu.ListModel;
import contextmenu.ContextMenuDialog;
import app.bralatra.navigation.NavigationHelper;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ContextMenuItemBinding extends ContextMenuItemBaseBinding {

	// listeners
	public ClickHandler clickHandler;
	// state
	public long dirtyFlags = -1L;
	// views
	@NonNull
	public final ConstraintLayout container;
	@NonNull
	public final AppCompatTextView title;

	public ContextMenuItemBinding(@Nullable final DataBindingComponent bindingComponent
			, @NonNull final View root) {
		// There are no included layouts; mapBindings collects five views, with index 0 the
		// container and index 4 the title.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
	}

	private ContextMenuItemBinding(final DataBindingComponent bindingComponent, final View root
			, final Object[] bindings) {
		super(bindingComponent
				, root
				, (AppCompatImageView) bindings[3]
				, (AppCompatImageView) bindings[1]
				, (AppCompatTextView) bindings[2]);
		this.leftIcon.setTag(null);
		this.rightIcon.setTag(null);
		this.label.setTag(null);
		this.container = (ConstraintLayout) bindings[0];
		// The container keeps a fixed tag while the tags of the other views are cleared.
		this.container.setTag("contextmenuitem");
		this.title = (AppCompatTextView) bindings[4];
		this.title.setTag(null);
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
		this.mViewModel = (ListModel.ListItem) value;
		synchronized (this) {
			this.dirtyFlags |= 1L;
		}
		this.notifyPropertyChanged(2);
		this.requestRebind();
		return true;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 2L;
		}
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		// Nothing observable is registered, so no field change ever marks this binding dirty.
		return false;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		int rightIconRes = 0;
		final ListModel.ListItem item = this.mViewModel;
		// Mask 3 covers bit 1 (item set) and bit 2 (invalidate); with neither bit set, no view is
		// written.
		final long itemDirty = dirtyFlags & 3L;
		ClickHandler clickHandler;
		Integer leftIconRes;
		String label;
		String headerText;
		if (itemDirty != 0) {
			ContextMenuDialog.Item content;
			if (item != null) {
				content = item.content;
				// One ClickHandler is created on first use and reused afterwards; each rebind with
				// a non-null item repoints its value at that item.
				clickHandler = this.clickHandler;
				if (clickHandler == null) {
					clickHandler = new ClickHandler();
					this.clickHandler = clickHandler;
				}
				clickHandler.value = item;
			} else {
				content = null;
				// A null item passes a null handler to the click helper.
				clickHandler = null;
			}
			if (content != null) {
				// A missing labelIconRes becomes 0 for the right icon, and the same 0 is used when
				// content is null.
				rightIconRes = content.labelIconRes != null ? content.labelIconRes : 0;
				leftIconRes = content.iconRes;
				label = content.label;
				headerText = content.title;
			} else {
				headerText = null;
				leftIconRes = null;
				label = null;
			}
		} else {
			headerText = null;
			clickHandler = null;
			leftIconRes = null;
			label = null;
		}
		if (itemDirty != 0) {
			androidx.activity.AppUtils.setSrcCompat(this.leftIcon, leftIconRes);
			androidx.activity.AppUtils.setSrcCompat(this.leftIcon, leftIconRes);
			androidx.activity.AppUtils.setSrcCompat(this.rightIcon, rightIconRes);
			TextViewBindingAdapter.setText(this.label, label);
			SafeClickKt.setEnabledAndSafeClickListener(this.container, clickHandler, null, null);
			TextViewBindingAdapter.setText(this.title, headerText);
		}
	}

	/**
	 * Adapts the item's own onClick to ActionListener; value must be set before any click, because
	 * onClick dereferences it.
	 */
	public static final class ClickHandler implements ActionListener {
		// item whose action runs on click
		public ListModel.ListItem value;

		@Override
		public final void onClick() {
			// The item closes the menu, then runs its own action.
			this.value.onClick();
		}
	}
}
