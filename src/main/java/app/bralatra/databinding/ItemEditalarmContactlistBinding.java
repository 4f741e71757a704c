/*
 * Stores one contact row's views and included bindings, together with its
 * AlarmSettingsContactItemViewModel, for the subclass that binds them; nothing here reads them.
 * Five members are included bindings rather than views.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import app.bralatra.view.custom.UnclickableRecyclerView;
import app.ui.settings.AlarmSettingsContactItemViewModel;

/**
 * Base binding of item_editalarm_contactlist: one contact of an alarm with its name badge, two
 * small-icon buttons, two text buttons and the contact's events. SettingsContactItemBinding does
 * the binding.
 */
public abstract class ItemEditalarmContactlistBinding extends ViewDataBinding {
	@Nullable
	public AlarmSettingsContactItemViewModel dataModel;
	@NonNull public final ImagePairBinding headerItem;
	@NonNull public final Barrier barrier;
	@NonNull public final BadgeNameBaseBinding nameBadge;
	@NonNull public final UnclickableRecyclerView itemList;
	@NonNull public final AppCompatTextView emptyText;
	@NonNull public final ImagePairBinding secondItem;
	@NonNull public final AppCompatTextView statusText;
	@NonNull public final ImageToggleBinding itemA;
	@NonNull public final ImageToggleBinding itemB;

	public ItemEditalarmContactlistBinding(final Object bindingComponent, final View root
			, final ImagePairBinding headerItem, final Barrier barrier
			, final BadgeNameBaseBinding nameBadge, final UnclickableRecyclerView itemList
			, final AppCompatTextView emptyText, final ImagePairBinding secondItem
			, final AppCompatTextView statusText, final ImageToggleBinding itemA
			, final ImageToggleBinding itemB) {
		// Reserves 14 observable slots for the subclass; the registration ids it uses must stay
		// below 14.
		super(bindingComponent, root, 14);
		// Arguments are stored in the order given. The two ImagePairBinding and two
		// ImageToggleBinding parameters share types, so swapping one pair compiles but binds the
		// wrong part of the row.
		this.headerItem = headerItem;
		this.barrier = barrier;
		this.nameBadge = nameBadge;
		this.itemList = itemList;
		this.emptyText = emptyText;
		this.secondItem = secondItem;
		this.statusText = statusText;
		this.itemA = itemA;
		this.itemB = itemB;
	}
}
