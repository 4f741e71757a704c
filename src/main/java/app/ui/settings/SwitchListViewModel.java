/*
 * Turns an AlarmDayFilter into a list of switch rows, one per day, and keeps that list and an
 * all-off flag in step. update stores the filter, sets offObservable from it and rebuilds items
 * through buildItems. Each row's click action finds its row by position in the current list, makes
 * a changed copy of the filter, passes it back through update and then refreshes the root editor.
 * The constructor starts from a filter with every flag false.
 */
package app.ui.settings;

import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import alarm.AlarmDayFilter;
import app.bralatra.viewmodel.EditAlarmViewModel;
import app.bralatra.viewmodel.NestedViewModel;

/**
 * View model of the weekday selector.
 *
 * Holds one switch per day with information about whether the relevant day is enabled, selected, or disabled.
 */
public final class SwitchListViewModel extends NestedViewModel<EditAlarmViewModel> {

	/**
	 * A row inside the switchlistViewModel
	 */
	public static final class SwitchData {

		public SwitchData(int index, int dayid, boolean ison, String text, boolean isenabled, kotlin.jvm.functions.Function0<kotlin.Unit> onclick) {
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
			this.index = index;
			this.dayid = dayid;
			this.ison = ison;
			this.text = text;
			this.isenabled = isenabled;
			this.onclick = onclick;
			// state is 1 for an on day and 2 for an off day; equals, hashCode and toString leave
			// it out.
			this.state = ison ? 1 : 2;
		}

		public final int index;
		public final int dayid;
		public final boolean ison;
		public final String text;
		public final boolean isenabled;
		public final kotlin.jvm.functions.Function0<kotlin.Unit> onclick;
		public final int state;

		@Override
		public final boolean equals(Object other) {
			// Compares every field except state; the click action is compared with its own equals.
			if (this == other) return true;
			if (!(other instanceof SwitchData)) return false;
			SwitchData x = (SwitchData) other;

			if (index != x.index) return false;
			if (dayid != x.dayid) return false;
			if (ison != x.ison) return false;
			if (!kotlin.jvm.internal.Intrinsics.areEqual(text, x.text)) return false;
			if (isenabled != x.isenabled) return false;
			if (!kotlin.jvm.internal.Intrinsics.areEqual(onclick, x.onclick)) return false;

			return true;
		}

		@Override
		public final int hashCode() {
			// Uses the same fields as equals with a multiplier of 31, so equal rows hash alike;
			// onclick must be non-null here.
			int result = index;
			result = (result * 31) + dayid;
			int o = ison ? 1 : 0;
			result = (result * 31) + o;
			result = (result * 31) + text.hashCode();
			int e = isenabled ? 1: 0;
			result = (result * 31) + e;
			result = (result * 31) + onclick.hashCode();
			return result;
		}

		@Override
		public final String toString() {
			StringBuilder builder = new StringBuilder().append("SwitchData(index=").append(this.index).append(", dayid=").append(this.dayid).append(", ison=").append(this.ison).append(", text=").append(this.text).append(", isenabled=").append(this.isenabled).append(", onclick=").append(this.onclick).append(')');
			return builder.toString();
		}
	}

	public final androidx.databinding.ObservableField<List<SwitchData>> items;

	/**
	 * Indicates whether all the days are off
	 */
	public final androidx.databinding.ObservableBoolean offObservable;

	/**
	 * Builds the switch items for the given days
	 */
	public final List<SwitchData> buildItems(AlarmDayFilter data){

		// Each entry is a Triple of day id, on flag and display text, in the order the filter's
		// localized list gives.
		Iterable days = data.toLocalizedArrayFull();
		// Presized to the collection's size, or 10 if days is not a Collection.
		ArrayList<SwitchData> result = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(days, 10));
		int nextIndex = 0;
		Iterator iterator = days.iterator();

		while(iterator.hasNext()) {
			Object entry = iterator.next();
			int index = nextIndex++;
			// Throws instead of letting the running index wrap to a negative value.
			if (index < 0) {
				kotlin.collections.CollectionsKt.throwIndexOverflow();
			}

			kotlin.Triple day = (kotlin.Triple) entry;
			int dayid = ((Number) day.getFirst()).intValue();
			boolean ison = (Boolean) day.getSecond();
			String text = (String) day.getThird();

			EditAlarmViewModel prv = rootViewModelRef.get();
			// A row is disabled only when the root is still alive, has a canModify flag, and that
			// flag is false; a collected root leaves rows enabled.
			boolean isenabled = prv != null && prv.canModify != null && !prv.canModify.get() ? false : true;

			// Captures the position so a click finds its row in whatever list is current at that
			// time.
			final int position = index;

			// Flips the day of the item at this position
			class ToggleDay extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
				ToggleDay() {
					super(0);
				}

				@Override
				public final Object invoke() {
					List<SwitchData> current = (List<SwitchData>) items.get();
					if (current != null) {
						SwitchData found = null;
						for (SwitchData candidate : current) {
							if (candidate.index == position) {
								found = candidate;
								break;
							}
						}
						if (found != null) {
							// Reads this.data, the latest stored filter. update replaces items
							// with newly built rows, so this row object is dropped after the
							// click.
							update(SwitchListViewModel.this.data.copyWithChange(found.dayid, !found.ison));
							EditAlarmViewModel root = rootViewModelRef.get();
							if (root != null) {
								// The root refresh follows so the rest of the editor sees the
								// changed days.
								root.refresh();
							}
						}
					}

					return kotlin.Unit.INSTANCE;
				}
			}

			kotlin.jvm.functions.Function0 action = new ToggleDay();
			SwitchData item = new SwitchData(index, dayid, ison, text, isenabled, action);
			result.add(item);
		}

		return result;
	}

	/**
	 * Updates the switch items based on the data selected.
	 * @param data the selected days.
	 */
	public final void update(AlarmDayFilter data) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
		// Stored first because row actions read this.data when clicked.
		this.data = data;

		offObservable.set(data.isOff());

		List<SwitchData> subItems = buildItems(data);
		items.set(subItems);
	}

	public AlarmDayFilter data;

	@Override
	public final int getLayoutId() {
		return -1;
	}

	@Override
	public final void refresh(){

	}

	public SwitchListViewModel(EditAlarmViewModel rootViewModel) {
		super(new java.lang.ref.WeakReference<>(rootViewModel));
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rootViewModel, "rootViewModel");

		// All seven flags false, matching the initial true of offObservable.
		AlarmDayFilter data = new AlarmDayFilter(false, false, false, false, false, false, false);
		this.data =  data;

		this.offObservable = new androidx.databinding.ObservableBoolean(true);
		// The first list is assigned directly rather than through update; buildItems uses
		// rootViewModelRef, which super has already set.
		List<SwitchData> subItems = buildItems(data);
		this.items = new ObservableField<>(subItems);
	}

	@Override
	public final int getContentHash() {
		// Constant hash and uid; the selected days do not affect either.
		return 0;
	}

	@Override
	public final String getUid(){
		return "0";
	}
}
