/*
 * Holds the snooze part of an alarm's settings and shows it as observable setting rows for data
 * binding. updateUI reads the current AlarmSettingParams and works out whether snooze, unlimited
 * repeat and auto-snooze are on. It then replaces each row with a new SettingItemViewModel whose
 * click action changes snoozeSettings, a DurationValue field or a stored preference, and then
 * calls updateUI again. Number pickers share one NumberPickerViewModel and return picked values
 * through callbacks. The row fields start empty, so updateUI must run once after construction
 * before anything is shown.
 */
package app.ui.settings;

import androidx.databinding.ObservableField;

import app.bralatra.engine.PreferenceHelper;
import app.bralatra.lite.R;

import com.google.firebase.perf.metrics.Trace;

import java.lang.ref.WeakReference;
import java.util.Objects;

import alarm.settings.AlarmSettingParams;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.WTViewModelBase;
import ui.ButtonState;
import db.PerformanceTracer;

public final class SnoozeViewModel extends NestedViewModel<WTViewModelBase> {
	/**
	 * Public and non-final; every row action and AutoSnoozeToggle write to it before the rows are
	 * rebuilt.
	 */
	public AlarmSettingParams snoozeSettings;

	public final kotlin.jvm.functions.Function1<AlarmSettingParams, kotlin.Unit> onChange;

	/**
	 * getValue() is what the picker shows and edits; the value field is what gets stored as the
	 * snooze seconds.
	 */
	public DurationValue snoozeInterval;
	public DurationValue autoSnoozeInterval;
	/**
	 * A single picker shared by every numeric row; each call passes its own key, range and result
	 * callback.
	 */
	public final NumberPickerViewModel intervalPicker;

	public final ObservableField<SettingItemViewModel> toggleItems;
	/**
	 * Set at the start of each updateUI to match whether snooze is on.
	 */
	public final androidx.databinding.ObservableBoolean snoozeEnabledFlag;
	public final ObservableField<SettingItemViewModel> intervalItems;
	public final ObservableField<SettingItemViewModel> secOrMinItems;
	public final ObservableField<SettingItemViewModel> repeatItems;
	/**
	 * Inverse of unlimited repeat: true only for a finite repeat count.
	 */
	public final androidx.databinding.ObservableBoolean repeatEnabledFlag;
	public final ObservableField<SettingItemViewModel> repeatTimesItems;

	public final ObservableField<SettingItemViewModel> autoItems;
	/**
	 * True only when the auto-snooze seconds are above zero.
	 */
	public final androidx.databinding.ObservableBoolean autoEnabledFlag;
	public final ObservableField<SettingItemViewModel> autoIntervalItems;
	public final ObservableField<SettingItemViewModel> autoSecOrMinItems;


	public SnoozeViewModel(WeakReference<WTViewModelBase> rootViewModel, kotlin.jvm.functions.Function1<? super AlarmSettingParams, kotlin.Unit> onChange) {
		super(rootViewModel);
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rootViewModel, "rootViewModel");
		this.onChange = (kotlin.jvm.functions.Function1<AlarmSettingParams, kotlin.Unit>) onChange;


		snoozeSettings = new AlarmSettingParams();
		// Both intervals start with a null value until an action or AutoSnoozeToggle sets them.
		snoozeInterval = new DurationValue(null);
		autoSnoozeInterval = new DurationValue(null);
		intervalPicker = new NumberPickerViewModel(rootViewModel);

		toggleItems = new ObservableField<SettingItemViewModel>();
		snoozeEnabledFlag = new androidx.databinding.ObservableBoolean();
		intervalItems = new ObservableField<SettingItemViewModel>();
		secOrMinItems = new ObservableField<SettingItemViewModel>();
		repeatItems = new ObservableField<SettingItemViewModel>();
		repeatEnabledFlag = new androidx.databinding.ObservableBoolean();

		repeatTimesItems = new ObservableField<SettingItemViewModel>();
		autoItems = new ObservableField<SettingItemViewModel>();
		autoEnabledFlag = new androidx.databinding.ObservableBoolean();
		autoIntervalItems = new ObservableField<SettingItemViewModel>();
		autoSecOrMinItems = new ObservableField<SettingItemViewModel>();
	}

	public final void updateUI() {
		// The named trace is stopped after the last row is set.
		Trace trace = PerformanceTracer.start("ASSVM.updateUI");
		Integer setting = snoozeSettings.getSnoozemaxcount();
		// A null max count means snooze is on; only an explicit 0 means off. Example: null gives
		// on, 0 gives off, 3 gives on, -1 gives on.
		boolean snoozeon = setting == null || setting != 0;
		setting = snoozeSettings.getSnoozemaxcount();
		// A max count of -1, or null, means unlimited repeats. When snooze is off this is forced
		// true, so repeatEnabledFlag comes out false. Example: 3 gives false, -1 gives true, 0
		// gives true because snooze is off.
		boolean repeateternal = snoozeon ? (setting != null ? setting : -1) == -1 : true;
		setting = snoozeSettings.getAutosnoozesec();
		// Null auto seconds count as 0, so auto-snooze is on only for a positive value.
		boolean autoon = (setting != null ? setting : 0) > 0;
		snoozeEnabledFlag.set(snoozeon);

		// Snapshot taken for the toggle, which flips the state that was in force when the row was
		// built.
		final boolean snoozeWasOn = snoozeon;

		class ToggleSnoozeEnabled extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
			ToggleSnoozeEnabled() {
				super(0);
			}

			@Override
			public Object invoke() {
				// Turning snooze off writes 0; turning it on writes -1, which updateUI reads as
				// unlimited repeats.
				snoozeSettings.setSnoozemaxcount(snoozeWasOn ? 0 : -1);
				// If no interval was ever set, the last remembered snooze seconds fill both the
				// setting and the displayed interval.
				if (snoozeSettings.getSnoozesec() == null) {
					snoozeSettings.setSnoozesec(PreferenceHelper.INSTANCE.getLastSnoozeSec());
					snoozeInterval = new DurationValue(PreferenceHelper.INSTANCE.getLastSnoozeSec());
				}

				// Turning snooze off also zeroes auto-snooze, so the auto row reads as disabled
				// afterwards.
				if (snoozeWasOn) {
					snoozeSettings.setAutosnoozesec(0);
					autoSnoozeInterval = new DurationValue(0);
				}

				// Rebuilds every row so labels and button states reflect the new values; the other
				// actions end the same way.
				updateUI();
				return kotlin.Unit.INSTANCE;
			}
		}

		toggleItems.set(new SettingItemViewModel(rootViewModelRef, "sttSnoozeEnabled", null, androidx.activity.ResStringKt.resString(snoozeon ? R.string.settings_snoozelabel_enabled : R.string.settings_snoozelabel_disabled), null, new ToggleSnoozeEnabled(), null, ButtonState.ENABLED_ON, false, 340));

		class SetSnoozeInterval extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
			SetSnoozeInterval() {
				super(0);
			}

			@Override
			public Object invoke() {
				// The range depends on the unit: 1 to 60 in minutes, 15 to 3600 in seconds,
				// starting from the interval in its current unit.
				intervalPicker.showNumberPicker("snoozeInterval", snoozeInterval.getValue(), snoozeInterval.inMinutes ? 1 : 15, snoozeInterval.inMinutes ? 60 : 3600, new kotlin.jvm.functions.Function1() {
					@Override
					public Object invoke(Object o) {
						int picked = ((Number)o).intValue();
						// The pick goes through setValue in the current unit; the resulting value
						// field is then remembered and written to the settings.
						snoozeInterval.setValue(picked);
						PreferenceHelper.INSTANCE.setLastSnoozeSec(snoozeInterval.value);
						snoozeSettings.setSnoozesec(snoozeInterval.value);
						updateUI();
						return kotlin.Unit.INSTANCE;
					}
				});
				return kotlin.Unit.INSTANCE;
			}
		}
		intervalItems.set(new SettingItemViewModel(rootViewModelRef, "sttSnoozeInterval", null, String.valueOf(snoozeInterval.getValue()), null, new SetSnoozeInterval(), null, ButtonState.ENABLED_ON, false, 340));
		ObservableField<SettingItemViewModel> observable = secOrMinItems;
		int labelRes = snoozeInterval.inMinutes ? R.string.common_min : R.string.common_sec;
		class ChangeSnoozeSecOrMin extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
			ChangeSnoozeSecOrMin() {
				super(0);
			}

			@Override
			public Object invoke() {
				// Only the unit flips; whatever value setInMinutes leaves is saved as the last
				// seconds and as the setting.
				snoozeInterval.setInMinutes(!snoozeInterval.inMinutes);
				PreferenceHelper.INSTANCE.setLastSnoozeSec(snoozeInterval.value);
				snoozeSettings.setSnoozesec(snoozeInterval.value);
				updateUI();
				return kotlin.Unit.INSTANCE;
			}
		}
		SettingItemViewModel item = new SettingItemViewModel(rootViewModelRef, "sttSnoozeSecOrMin", null, androidx.activity.ResStringKt.resString(labelRes), null, new ChangeSnoozeSecOrMin(), null, ButtonState.ENABLED_ON, false, 340);
		observable.set(item);
		// The repeat-count row is active only when repeats are finite.
		repeatEnabledFlag.set(!repeateternal);
		observable = this.repeatItems;
		final boolean finalRepeateternal = repeateternal;
		class RepeatClick extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
			RepeatClick() {
				super(0);
			}

			@Override
			public Object invoke() {
				// From unlimited, this restores the remembered repeat count (default 3); from a
				// finite count, it goes back to -1 for unlimited.
				snoozeSettings.setSnoozemaxcount(finalRepeateternal ? ((Number) PreferenceHelper.EncryptedPrefs.INSTANCE.get("lastSnoozeRepeatTimes", 3)).intValue() : -1);
				updateUI();
				return kotlin.Unit.INSTANCE;
			}
		}

		kotlin.jvm.functions.Function0 action = new RepeatClick();
		labelRes = snoozeon ? (repeateternal ? R.string.settings_snoozelabel_unlimited : R.string.settings_snoozelabel_upto) : R.string.settings_snoozelabel_never;
		// The repeat row is disabled while snooze is off, and its label then uses the "never"
		// string.
		SettingItemViewModel repeatItem = new SettingItemViewModel(rootViewModelRef, "sttSnoozeRepeat", null, androidx.activity.ResStringKt.resString(labelRes), null, action, null, snoozeon ? ButtonState.ENABLED_ON : ButtonState.DISABLED, false, 340);
		observable.set(repeatItem);
		Integer maxCount = snoozeSettings.getSnoozemaxcount();
		// Only a null count falls back to the remembered count (default 3); a stored -1 or 0 is
		// shown as is.
		int repeattimes = maxCount != null ? maxCount : ((Number) PreferenceHelper.EncryptedPrefs.INSTANCE.get("lastSnoozeRepeatTimes", 3)).intValue();
		observable = this.repeatTimesItems;

		class SetSnoozeRepeatTimes extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
			SetSnoozeRepeatTimes() {
				super(0);
			}

			@Override
			public Object invoke() {
				// The repeat count is picked from 1 to 50, starting from the number shown on the
				// row.
				intervalPicker.showNumberPicker("snoozeRepeatTimes", repeattimes, 1, 50, new kotlin.jvm.functions.Function1() {
					@Override
					public Object invoke(Object o) {
						int picked = ((Number)o).intValue();
						Integer boxed = picked;
						// The picked count is remembered so the repeat toggle can restore it
						// later.
						PreferenceHelper.EncryptedPrefs.INSTANCE.put(new kotlin.Pair[]{new kotlin.Pair<>("lastSnoozeRepeatTimes", boxed)});
						snoozeSettings.setSnoozemaxcount(picked);
						updateUI();
						return kotlin.Unit.INSTANCE;
					}
				});
				return kotlin.Unit.INSTANCE;
			}
		}

		observable.set(new SettingItemViewModel(rootViewModelRef, "sttSnoozeRepeatTimes", null, String.valueOf(repeattimes), null, new SetSnoozeRepeatTimes(), null, ButtonState.ENABLED_ON, false, 340));
		autoEnabledFlag.set(autoon);
		observable = this.autoItems;

		// AutoSnoozeToggle gets the current on state and flips it when clicked.
		action = new AutoSnoozeToggle(autoon, this);
		labelRes = autoon ? R.string.settings_snoozelabel_after : R.string.settings_snoozelabel_disabled;
		// The auto row is disabled while snooze is off, in line with auto seconds being cleared
		// when snooze is turned off.
		item = new SettingItemViewModel(rootViewModelRef, "sttSnoozeAutoEnabled", null, androidx.activity.ResStringKt.resString(labelRes), null, action, null, snoozeon ? ButtonState.ENABLED_ON : ButtonState.DISABLED, false, 340);
		observable.set(item);
		observable = this.autoIntervalItems;

		class SetSnoozeAutoInterval extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
			SetSnoozeAutoInterval() {
				super(0);
			}

			@Override
			public Object invoke() {
				// Same unit-dependent range as the snooze interval: 1 to 60 minutes or 15 to 3600
				// seconds.
				intervalPicker.showNumberPicker("snoozeAutoInterval", autoSnoozeInterval.getValue(), autoSnoozeInterval.inMinutes ? 1 : 15, autoSnoozeInterval.inMinutes ? 60 : 3600, new kotlin.jvm.functions.Function1() {
					@Override
					public Object invoke(Object o) {
						int picked = ((Number)o).intValue();
						autoSnoozeInterval.setValue(picked);
						// The value field is remembered through setLastAutoSnoozeSec and written
						// as the auto-snooze seconds.
						PreferenceHelper.INSTANCE.setLastAutoSnoozeSec(autoSnoozeInterval.value);
						snoozeSettings.setAutosnoozesec(autoSnoozeInterval.value);
						updateUI();
						return kotlin.Unit.INSTANCE;
					}
				});
				return kotlin.Unit.INSTANCE;
			}
		}

		observable.set(new SettingItemViewModel(rootViewModelRef, "sttSnoozeAutoInterval", null, String.valueOf(autoSnoozeInterval.getValue()), null, new SetSnoozeAutoInterval(), null, ButtonState.ENABLED_ON, false, 340));

		observable = this.autoSecOrMinItems;
		labelRes = this.autoSnoozeInterval.inMinutes ? R.string.common_min : R.string.common_sec;
		class ChangeAutoSnoozeSecOrMin extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
			ChangeAutoSnoozeSecOrMin() {
				super(0);
			}

			@Override
			public Object invoke() {
				// Only the unit flips; the value left by setInMinutes is remembered and stored, as
				// for the snooze interval.
				autoSnoozeInterval.setInMinutes(!autoSnoozeInterval.inMinutes);
				PreferenceHelper.INSTANCE.setLastAutoSnoozeSec(autoSnoozeInterval.value);
				snoozeSettings.setAutosnoozesec(autoSnoozeInterval.value);
				updateUI();
				return kotlin.Unit.INSTANCE;
			}
		}
		item = new SettingItemViewModel(rootViewModelRef, "sttSnoozeAutoSecOrMin", null, androidx.activity.ResStringKt.resString(labelRes), null, new ChangeAutoSnoozeSecOrMin(), null, ButtonState.ENABLED_ON, false, 340);
		observable.set(item);

		trace.stop();
	}

	@Override
	public final int getContentHash() {
		// Constant hash and uid; none of the settings affect them.
		return 0;
	}
	@Override
	public final String getUid(){
		return "0";
	}

	@Override
	public final int getLayoutId() {
		// A layout id of -1: no layout of its own is supplied.
		return -1;
	}

	@Override
	public final void refresh(){
		// Pushes every row field to its bindings again; the picker is only null-checked.
		Objects.requireNonNull(intervalPicker);
		NestedViewModel.companion.refreshBinding(toggleItems);
		NestedViewModel.companion.refreshBinding(intervalItems);
		NestedViewModel.companion.refreshBinding(secOrMinItems);
		NestedViewModel.companion.refreshBinding(repeatItems);
		NestedViewModel.companion.refreshBinding(repeatTimesItems);
		NestedViewModel.companion.refreshBinding(autoItems);
		NestedViewModel.companion.refreshBinding(autoIntervalItems);
		NestedViewModel.companion.refreshBinding(autoSecOrMinItems);
	}
}
