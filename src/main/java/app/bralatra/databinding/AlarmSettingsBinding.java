/*
 * Binds a SwitchListViewModel to a container holding seven included day-row bindings. Setting the
 * model, a change in its offObservable, or a change in its items field each sets a bit in
 * dirtyFlags and requests a rebind. executeBindings then clears the flags and re-registers the
 * affected observables. It hands list entries 0–6 to the seven day bindings and sets the
 * container's opacity from the off flag. Lifecycle owner, invalidation, pending checks and pending
 * execution are forwarded to all seven children.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import app.bralatra.lite.R;
import app.ui.settings.SwitchListViewModel;

public final class AlarmSettingsBinding extends AbstractAlarmSettingsBinding {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes;

	static {
		// Eight slots: index 0 is the root container, and indices 1 through 7 each include the
		// same recurring-day layout, matching the bindings array the constructor reads.
		sIncludes = new ViewDataBinding.IncludedLayouts(8);
		sIncludes.setIncludes(0
				, new String[]{"item_alarmsettings_recurringday", "item_alarmsettings_recurringday", "item_alarmsettings_recurringday"
						, "item_alarmsettings_recurringday", "item_alarmsettings_recurringday", "item_alarmsettings_recurringday"
						, "item_alarmsettings_recurringday"}
				, new int[]{1, 2, 3, 4, 5
						, 6, 7}
				, new int[]{R.layout.item_alarmsettings_recurringday, R.layout.item_alarmsettings_recurringday, R.layout.item_alarmsettings_recurringday
						, R.layout.item_alarmsettings_recurringday, R.layout.item_alarmsettings_recurringday, R.layout.item_alarmsettings_recurringday
						, R.layout.item_alarmsettings_recurringday});
	}

	/**
	 * Bit meanings: 1 means offObservable changed, 2 means items changed, 4 means the model was
	 * set, and 8 means a full invalidate. The initial -1 marks everything dirty until the
	 * constructor's invalidateAll narrows it to 8.
	 */
	public long dirtyFlags = -1;
	@NonNull
	public final StateBaseBinding day1;
	// views
	@NonNull
	public final LinearLayoutCompat container;
	@NonNull
	public final StateBaseBinding day2;
	@NonNull
	public final StateBaseBinding day3;
	@NonNull
	public final StateBaseBinding day4;
	@NonNull
	public final StateBaseBinding day5;
	@NonNull
	public final StateBaseBinding day6;
	@NonNull
	public final StateBaseBinding day7;

	public AlarmSettingsBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		// mapBindings walks the inflated view tree and returns the 8-entry array of views and
		// included bindings that the private constructor unpacks.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, null));
	}

	private AlarmSettingsBinding(final DataBindingComponent bindingComponent, final View root
			, final Object[] bindings) {
		super(bindingComponent, root);
		this.day1 = (StateBaseBinding) bindings[1];
		if (this.day1 != null) {
			// Linking each child back to this binding makes the child's rebind requests go through
			// the parent.
			this.day1.mContainingBinding = this;
		}
		this.container = (LinearLayoutCompat) bindings[0];
		this.container.setTag(null);
		this.day2 = (StateBaseBinding) bindings[2];
		if (this.day2 != null) {
			this.day2.mContainingBinding = this;
		}
		this.day3 = (StateBaseBinding) bindings[3];
		if (this.day3 != null) {
			this.day3.mContainingBinding = this;
		}
		this.day4 = (StateBaseBinding) bindings[4];
		if (this.day4 != null) {
			this.day4.mContainingBinding = this;
		}
		this.day5 = (StateBaseBinding) bindings[5];
		if (this.day5 != null) {
			this.day5.mContainingBinding = this;
		}
		this.day6 = (StateBaseBinding) bindings[6];
		if (this.day6 != null) {
			this.day6.mContainingBinding = this;
		}
		this.day7 = (StateBaseBinding) bindings[7];
		if (this.day7 != null) {
			this.day7.mContainingBinding = this;
		}
		root.setTag(R.id.dataBinding, this);
		// Sets the full-invalidate bit and requests a rebind, so the first executeBindings runs
		// every branch even before any model is set.
		this.invalidateAll();
	}

	@Override
	public final boolean hasPendingBindings() {
		// Own flags are read under the lock and the children are asked afterwards; any one pending
		// child reports the whole binding as pending.
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		if (this.day1.hasPendingBindings()) {
			return true;
		}
		if (this.day2.hasPendingBindings()) {
			return true;
		}
		if (this.day3.hasPendingBindings()) {
			return true;
		}
		if (this.day4.hasPendingBindings()) {
			return true;
		}
		if (this.day5.hasPendingBindings()) {
			return true;
		}
		if (this.day6.hasPendingBindings()) {
			return true;
		}
		if (this.day7.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// The value 8 falls inside both masks, 13 and 14, so the next executeBindings re-reads
			// both the off flag and the item list.
			this.dirtyFlags = 8L;
		}
		this.day1.invalidateAll();
		this.day2.invalidateAll();
		this.day3.invalidateAll();
		this.day4.invalidateAll();
		this.day5.invalidateAll();
		this.day6.invalidateAll();
		this.day7.invalidateAll();
		this.requestRebind();
	}

	@Override
	public final void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		this.day1.setLifecycleOwner(lifecycleOwner);
		this.day2.setLifecycleOwner(lifecycleOwner);
		this.day3.setLifecycleOwner(lifecycleOwner);
		this.day4.setLifecycleOwner(lifecycleOwner);
		this.day5.setLifecycleOwner(lifecycleOwner);
		this.day6.setLifecycleOwner(lifecycleOwner);
		this.day7.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public final boolean setVariable(int variableId, final Object value) {
		// Every variable id is treated as the alarmSettings variable, and true is always returned.
		this.setAlarmSettings((SwitchListViewModel) value);
		return true;
	}

	@Override
	public final void setAlarmSettings(@Nullable final SwitchListViewModel alarmSettings) {
		this.alarmSettings = alarmSettings;
		synchronized (this) {
			// Bit 4 falls inside both masks, so a new model refreshes both the opacity and the day
			// rows.
			this.dirtyFlags |= 4L;
		}
		this.notifyPropertyChanged(2);
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		boolean changed = false;
		switch (localFieldId) {
			case 0:
				changed = onChangeAlarmSettingsOffObservable((androidx.databinding.ObservableBoolean) object, fieldId);
				break;
			case 1:
				changed = onChangeAlarmSettingsItems((androidx.databinding.ObservableField) object, fieldId);
				break;
		}
		return changed;
	}

	private boolean onChangeAlarmSettingsOffObservable(
			final androidx.databinding.ObservableBoolean alarmSettingsOffObservable
			, final int fieldId) {
		boolean changed = false;
		// Only field id 0, which an ObservableBoolean reports on set, dirties bit 1.
		switch (fieldId) {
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

	private boolean onChangeAlarmSettingsItems(
			final androidx.databinding.ObservableField alarmSettingsItems, final int fieldId) {
		boolean changed = false;
		// The same rule applies to the items field, which sets bit 2 so that only the day rows
		// rebind.
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					this.dirtyFlags |= 2L;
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
			// Flags are copied and cleared under the lock, so a change arriving during binding
			// sets fresh bits and schedules another pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		final SwitchListViewModel alarmSettings = this.alarmSettings;
		boolean alarmSettingsOffObservableGet = false;
		SwitchListViewModel.SwitchData item0 = null;
		SwitchListViewModel.SwitchData item1 = null;
		SwitchListViewModel.SwitchData item2 = null;
		SwitchListViewModel.SwitchData item3 = null;
		SwitchListViewModel.SwitchData item4 = null;
		SwitchListViewModel.SwitchData item5 = null;
		SwitchListViewModel.SwitchData item6 = null;
		if ((dirtyFlags & 15L) != 0) {
			// Mask 13 covers bits 1, 4 and 8. For example, if only offObservable fires, the flags
			// are 1: this branch runs, while the items branch (mask 14) is skipped and the day
			// rows are left untouched.
			if ((dirtyFlags & 13L) != 0) {
				androidx.databinding.ObservableBoolean alarmSettingsOffObservable = null;
				if (alarmSettings != null) {
					alarmSettingsOffObservable = alarmSettings.offObservable;
				}
				// Re-registering with the current observable moves the listener to a new model's
				// offObservable. A null model passes null, which drops the old listener.
				this.updateRegistration(0, alarmSettingsOffObservable);
				if (alarmSettingsOffObservable != null) {
					alarmSettingsOffObservableGet = alarmSettingsOffObservable.get();
				}
			}
			if ((dirtyFlags & 14L) != 0) {
				androidx.databinding.ObservableField alarmSettingsItems = null;
				if (alarmSettings != null) {
					alarmSettingsItems = alarmSettings.items;
				}
				this.updateRegistration(1, alarmSettingsItems);
				List items = null;
				if (alarmSettingsItems != null) {
					items = (List) alarmSettingsItems.get();
				}
				if (items != null) {
					// getFromList returns null for an index past the end, so a list of five
					// entries leaves day6 and day7 with a null model rather than throwing.
					item6 = (SwitchListViewModel.SwitchData) getFromList(items, 6);
					item5 = (SwitchListViewModel.SwitchData) getFromList(items, 5);
					item4 = (SwitchListViewModel.SwitchData) getFromList(items, 4);
					item1 = (SwitchListViewModel.SwitchData) getFromList(items, 1);
					item0 = (SwitchListViewModel.SwitchData) getFromList(items, 0);
					item2 = (SwitchListViewModel.SwitchData) getFromList(items, 2);
					item3 = (SwitchListViewModel.SwitchData) getFromList(items, 3);
				}
			}
		}
		// Day rows are reassigned only when the items field or the model changed; a null items
		// list sends null to all seven.
		if ((dirtyFlags & 14L) != 0) {
			this.day1.setViewModel(item0);
			this.day2.setViewModel(item1);
			this.day3.setViewModel(item2);
			this.day4.setViewModel(item3);
			this.day5.setViewModel(item4);
			this.day6.setViewModel(item5);
			this.day7.setViewModel(item6);
		}
		if ((dirtyFlags & 13L) != 0) {
			// dim the day row while offObservable is set
			final View view = this.container;
			// With no model the flag stays false, giving full opacity 1.0; when the flag is set,
			// opacity drops to 0.4.
			view.setAlpha(!alarmSettingsOffObservableGet ? 1.0F : 0.4F);
		}
		// Children run their pending bindings right after the parent, so their views reflect the
		// models just assigned.
		this.day1.executePendingBindings();
		this.day2.executePendingBindings();
		this.day3.executePendingBindings();
		this.day4.executePendingBindings();
		this.day5.executePendingBindings();
		this.day6.executePendingBindings();
		this.day7.executePendingBindings();
	}

}
