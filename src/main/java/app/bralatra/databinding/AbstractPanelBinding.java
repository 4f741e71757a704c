/*
 * Generic base for a layout with two included child bindings held as Object, so subclasses such as
 * BadgeItemBinding cast them back. The subclass also chooses the observable field count and what
 * settings holds.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.NestedViewModel;

public abstract class AbstractPanelBinding extends ViewDataBinding {
	// data
	public final Object firstItem;
	public final Object secondItem;
	@Nullable
	public Object settings;

	public AbstractPanelBinding(final Object bindingComponent, final View root
			, final int localFieldCount, final Object firstItem, final Object secondItem) {
		super(bindingComponent, root, localFieldCount);
		this.firstItem = firstItem;
		this.secondItem = secondItem;
	}
}
