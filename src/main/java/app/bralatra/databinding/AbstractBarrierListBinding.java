/*
 * Holds the views and included bindings of one layout, plus a nullable
 * AlarmSettingsContactItemViewModel. The constructor only stores what a concrete binding passes
 * in, and this class declares no setter for the model.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import app.bralatra.view.custom.UnclickableRecyclerView;
import app.ui.settings.AlarmSettingsContactItemViewModel;

public abstract class AbstractBarrierListBinding extends ViewDataBinding {
	// data
	@Nullable
	public AlarmSettingsContactItemViewModel dataModel;
	// views
	@NonNull
	public final AlarmSettingsButtonBinding headerItem;
	/**
	 * barrier, badgeItem, itemList and statusText are typed Object, yet the constructor receives
	 * an AlarmSettingsButtonBinding or an AppCompatImageView for them, so readers must cast back
	 * to that exact type.
	 */
	public final Object barrier;
	public final Object badgeItem;
	public final Object itemList;
	@NonNull
	public final AppCompatTextView emptyText;
	@NonNull
	public final AlarmSettingsButtonBinding secondItem;
	public final Object statusText;
	@NonNull
	public final ButtonTextBinding itemA;
	@NonNull
	public final ButtonTextBinding itemB;

	public AbstractBarrierListBinding(final Object bindingComponent, final View root
			, final AlarmSettingsButtonBinding headerItem, final AlarmSettingsButtonBinding secondItem
			, final AlarmSettingsButtonBinding barrier, final AppCompatImageView badgeItem
			, final AlarmSettingsButtonBinding itemList, final AppCompatTextView emptyText
			, final ButtonTextBinding itemA, final ButtonTextBinding itemB
			, final AlarmSettingsButtonBinding statusText) {
		// 17 is handed to ViewDataBinding as the number of local observable field slots a subclass
		// may register.
		super(bindingComponent, root, 17);
		this.headerItem = headerItem;
		this.secondItem = secondItem;
		this.barrier = barrier;
		this.badgeItem = badgeItem;
		this.itemList = itemList;
		this.emptyText = emptyText;
		this.itemA = itemA;
		this.itemB = itemB;
		this.statusText = statusText;
	}
}
