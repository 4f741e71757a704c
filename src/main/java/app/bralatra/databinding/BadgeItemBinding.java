/*
 * Binds a badges Response to two included child bindings: its button goes to the icon child held
 * in firstItem, and its nameBadge goes to the name child held in secondItem. Setting the variable
 * or invalidating sets a dirty bit and requests a rebind. executeBindings pushes both values down
 * only for those bits, then flushes both children. Invalidation, pending checks and the lifecycle
 * owner are forwarded to both children.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import badges.AlarmButtonItem;
import badges.NameBadgeViewModel;
import badges.Response;

public final class BadgeItemBinding extends AbstractPanelBinding {

	@Nullable
	public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

	static {
		sIncludes = new ViewDataBinding.IncludedLayouts(3);
		sIncludes.setIncludes(0
				, new String[]{"badge_item_name_small", "badge_item_icon_small"}
				, new int[]{1, 2}
				, new int[]{R.layout.badge_item_name_small, R.layout.badge_item_icon_small});
	}

	public long dirtyFlags = -1L;

	public BadgeItemBinding(final DataBindingComponent bindingComponent, final View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
	}

	private BadgeItemBinding(final DataBindingComponent bindingComponent, final View root
			, final Object[] bindings) {
		// Index 2 holds the icon include and index 1 the name include, so firstItem and secondItem
		// are in reverse include order. Two observable slots are reserved.
		super(bindingComponent, root, 2
				, (IconBaseBinding) bindings[2]
				, (SmallIconBindingBase) bindings[1]);
		final ViewDataBinding firstBinding = (IconBaseBinding) this.firstItem;
		if (firstBinding != null) {
			firstBinding.mContainingBinding = this;
		}
		final ViewDataBinding secondBinding = (SmallIconBindingBase) this.secondItem;
		if (secondBinding != null) {
			secondBinding.mContainingBinding = this;
		}
		((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
		root.setTag(R.id.dataBinding, this);
		this.invalidateAll();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final Response setting = (Response) this.settings;
		AlarmButtonItem dataModelButton = null;
		// Mask 12 keeps bit 4 (variable set) and bit 8 (invalidate); bits 1 and 2, which come from
		// child changes, do not re-push the models on their own. For example, setVariable leaves
		// the flags at 4, and 4 & 12 = 4, so both children receive new values.
		final long settingDirty = dirtyFlags & 12L;
		NameBadgeViewModel badge;
		// A null Response passes null to both children.
		if (settingDirty != 0 && setting != null) {
			dataModelButton = setting.button;
			badge = setting.nameBadge;
		} else {
			badge = null;
		}
		if (settingDirty != 0) {
			((IconBaseBinding) this.firstItem).setViewModel(dataModelButton);
			((SmallIconBindingBase) this.secondItem).setItem(badge);
		}
		((SmallIconBindingBase) this.secondItem).executePendingBindings();
		((IconBaseBinding) this.firstItem).executePendingBindings();
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		boolean changed = false;
		// Local field 0 is the icon child and 1 is the name child; any other id returns false, and
		// only field id 0 sets a bit.
		if (localFieldId != 0) {
			if (localFieldId != 1) {
				return false;
			}
			final SmallIconBindingBase secondBinding = (SmallIconBindingBase) object;
			if (fieldId == 0) {
				synchronized (this) {
					this.dirtyFlags |= 2L;
					changed = true;
				}
			}
			return changed;
		}
		final IconBaseBinding firstBinding = (IconBaseBinding) object;
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1L;
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			}
		}
		if (((SmallIconBindingBase) this.secondItem).hasPendingBindings()) {
			return true;
		}
		if (((IconBaseBinding) this.firstItem).hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Bit 8 falls inside mask 12, so the next pass re-pushes both child models.
			this.dirtyFlags = 8L;
		}
		((SmallIconBindingBase) this.secondItem).invalidateAll();
		((IconBaseBinding) this.firstItem).invalidateAll();
		this.requestRebind();
	}

	@Override
	public final void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		((SmallIconBindingBase) this.secondItem).setLifecycleOwner(lifecycleOwner);
		((IconBaseBinding) this.firstItem).setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public final boolean setVariable(int variableId, final Object value) {
		// Any variable id is taken as the Response, and a value of another type fails the cast.
		this.settings = (Response) value;
		synchronized (this) {
			this.dirtyFlags |= 4L;
		}
		this.notifyPropertyChanged(2);
		this.requestRebind();
		return true;
	}
}
