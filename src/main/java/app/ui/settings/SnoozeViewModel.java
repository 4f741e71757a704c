package app.ui.settings;

import androidx.activity.q_2;
import androidx.databinding.m_2;

import app.bralatra.engine.PreferenceHelper;
import app.bralatra.lite.R;

import com.google.firebase.perf.metrics.Trace;

import java.lang.ref.WeakReference;
import java.util.Objects;

import alarm.settings.AlarmSettingParams;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.WTViewModelBase;
import state.ButtonState;
import db.PerformanceTracer;

/**
 * Snooze settings panel. Each updateUI rebuilds every item from snoozeSettings, with actions that
 * capture the state at that moment.
 */
public final class SnoozeViewModel extends NestedViewModel<WTViewModelBase> {
	public AlarmSettingParams snoozeSettings;

	public final ge.l_2<AlarmSettingParams, wd.j_2> onChange;

	public DurationValue snoozeInterval;
	public DurationValue autoSnoozeInterval;
	public final NumberPickerViewModel intervalPicker;

	public final m_2<SettingItemViewModel> toggleItems;
	public final androidx.databinding.l_2 snoozeEnabledFlag;
	public final m_2<SettingItemViewModel> intervalItems;
	public final m_2<SettingItemViewModel> secOrMinItems;
	public final m_2<SettingItemViewModel> repeatItems;
	public final androidx.databinding.l_2 repeatEnabledFlag;
	public final m_2<SettingItemViewModel> repeatTimesItems;

	public final m_2<SettingItemViewModel> autoItems;
	public final androidx.databinding.l_2 autoEnabledFlag;
	public final m_2<SettingItemViewModel> autoIntervalItems;
	public final m_2<SettingItemViewModel> autoSecOrMinItems;


	public SnoozeViewModel(WeakReference<WTViewModelBase> rootViewModel, ge.l_2<? super AlarmSettingParams, wd.j_2> onChange) {
		super(rootViewModel);
		hb.b_2.r(rootViewModel, "rootViewModel");
		this.onChange = (ge.l_2<AlarmSettingParams, wd.j_2>) onChange;


		// Every setting starts null. A null max count reads as snooze on with unlimited repeats.
		snoozeSettings = new AlarmSettingParams( null, null, null,null,null,null,null,null,null,null,null,null,null,8191, null);
		snoozeInterval = new DurationValue(null);
		autoSnoozeInterval = new DurationValue(null);
		intervalPicker = new NumberPickerViewModel(rootViewModel);

		toggleItems = new m_2<SettingItemViewModel>();
		snoozeEnabledFlag = new androidx.databinding.l_2();
		intervalItems = new m_2<SettingItemViewModel>();
		secOrMinItems = new m_2<SettingItemViewModel>();
		repeatItems = new m_2<SettingItemViewModel>();
		repeatEnabledFlag = new androidx.databinding.l_2();

		repeatTimesItems = new m_2<SettingItemViewModel>();
		autoItems = new m_2<SettingItemViewModel>();
		autoEnabledFlag = new androidx.databinding.l_2();
		autoIntervalItems = new m_2<SettingItemViewModel>();
		autoSecOrMinItems = new m_2<SettingItemViewModel>();
	}

	public final void updateUI() {
		Trace trace = PerformanceTracer.start("ASSVM.updateUI");
		// A null or nonzero max count means snooze is on, and 0 means off. Examples: 0 gives off;
		// null or -1 gives on and unlimited; 3 gives on and limited.
		Integer setting = snoozeSettings.getSnoozemaxcount();
		boolean snoozeon = setting == null || setting != 0;
		setting = snoozeSettings.getSnoozemaxcount();
		// Also true when snooze is off, so the repeat switch reads as not limited then.
		boolean repeateternal = snoozeon ? (setting != null ? setting : -1) == -1 : true;
		setting = snoozeSettings.getAutosnoozesec();
		// A null auto snooze value counts as 0, so auto snooze is on only for a positive value.
		boolean autoon = (setting != null ? setting : 0) > 0;
		snoozeEnabledFlag.e(snoozeon);

		// Captured so the toggle flips the state shown when it was built.
		final boolean snoozeWasOn = snoozeon;

		class ToggleSnoozeEnabled extends he.j_2 implements ge.a_2 {
			ToggleSnoozeEnabled() {
				super(0);
			}

			@Override
			public Object invoke() {
				// Turning off writes 0. Turning on writes -1, which is unlimited repeats.
				snoozeSettings.setSnoozemaxcount(snoozeWasOn ? 0 : -1);
				// Seeds the interval from the remembered value the first time snooze gets one.
				if (snoozeSettings.getSnoozesec() == null) {
					snoozeSettings.setSnoozesec(PreferenceHelper.INSTANCE.getLastSnoozeSec());
					snoozeInterval = new DurationValue(PreferenceHelper.INSTANCE.getLastSnoozeSec());
				}

				// Turning snooze off also switches auto snooze off.
				if (snoozeWasOn) {
					snoozeSettings.setAutosnoozesec(0);
					autoSnoozeInterval = new DurationValue(0);
				}

				// Rebuilds all rows, so the next click sees the new state.
				updateUI();
				return wd.j_2.a;
			}
		}

		toggleItems.e(new SettingItemViewModel(rootViewModelRef, "sttSnoozeEnabled", null, q_2.n(snoozeon ? R.string.settings_snoozelabel_enabled : R.string.settings_snoozelabel_disabled), null, new ToggleSnoozeEnabled(), null, ButtonState.ENABLED_ON, false, 340));

		class SetSnoozeInterval extends he.j_2 implements ge.a_2 {
			SetSnoozeInterval() {
				super(0);
			}

			@Override
			public Object invoke() {
				// The range depends on the unit: 1–60 in minutes, 15–3600 in seconds. The
				// resulting value field, not the raw picked number, is what gets remembered and
				// stored.
				intervalPicker.showNumberPicker("snoozeInterval", snoozeInterval.getValue(), snoozeInterval.inMinutes ? 1 : 15, snoozeInterval.inMinutes ? 60 : 3600, new ge.l_2() {
					@Override
					public Object invoke(Object o) {
						int picked = ((Number)o).intValue();
						snoozeInterval.setValue(picked);
						PreferenceHelper.INSTANCE.setLastSnoozeSec(snoozeInterval.value);
						snoozeSettings.setSnoozesec(snoozeInterval.value);
						updateUI();
						return wd.j_2.a;
					}
				});
				return wd.j_2.a;
			}
		}
		intervalItems.e(new SettingItemViewModel(rootViewModelRef, "sttSnoozeInterval", null, String.valueOf(snoozeInterval.getValue()), null, new SetSnoozeInterval(), null, ButtonState.ENABLED_ON, false, 340));
		m_2<SettingItemViewModel> observable = secOrMinItems;
		int labelRes = snoozeInterval.inMinutes ? R.string.common_min : R.string.common_sec;
		class ChangeSnoozeSecOrMin extends he.j_2 implements ge.a_2 {
			ChangeSnoozeSecOrMin() {
				super(0);
			}

			@Override
			public Object invoke() {
				// After the unit flips, the resulting value is remembered and written back.
				snoozeInterval.setInMinutes(!snoozeInterval.inMinutes);
				PreferenceHelper.INSTANCE.setLastSnoozeSec(snoozeInterval.value);
				snoozeSettings.setSnoozesec(snoozeInterval.value);
				updateUI();
				return wd.j_2.a;
			}
		}
		SettingItemViewModel item = new SettingItemViewModel(rootViewModelRef, "sttSnoozeSecOrMin", null, q_2.n(labelRes), null, new ChangeSnoozeSecOrMin(), null, ButtonState.ENABLED_ON, false, 340);
		observable.e(item);
		// The inverse of repeateternal, so it is false while snooze is off.
		repeatEnabledFlag.e(!repeateternal);
		observable = this.repeatItems;
		final boolean finalRepeateternal = repeateternal;
		class RepeatClick extends he.j_2 implements ge.a_2 {
			RepeatClick() {
				super(0);
			}

			@Override
			public Object invoke() {
				// Going from unlimited to limited restores the remembered count (default 3). Going
				// the other way writes -1.
				snoozeSettings.setSnoozemaxcount(finalRepeateternal ? ((Number) PreferenceHelper.Store.INSTANCE.get("lastSnoozeRepeatTimes", 3)).intValue() : -1);
				updateUI();
				return wd.j_2.a;
			}
		}

		ge.a_2 action = new RepeatClick();
		// Reads "never" when snooze is off; otherwise "unlimited" or "up to".
		labelRes = snoozeon ? (repeateternal ? R.string.settings_snoozelabel_unlimited : R.string.settings_snoozelabel_upto) : R.string.settings_snoozelabel_never;
		SettingItemViewModel repeatItem = new SettingItemViewModel(rootViewModelRef, "sttSnoozeRepeat", null, q_2.n(labelRes), null, action, null, snoozeon ? ButtonState.ENABLED_ON : ButtonState.DISABLED, false, 340);
		observable.e(repeatItem);
		Integer maxCount = snoozeSettings.getSnoozemaxcount();
		// Uses the stored count when one is set, and the remembered count (default 3) only when it
		// is null.
		int repeattimes = maxCount != null ? maxCount : ((Number) PreferenceHelper.Store.INSTANCE.get("lastSnoozeRepeatTimes", 3)).intValue();
		observable = this.repeatTimesItems;

		class SetSnoozeRepeatTimes extends he.j_2 implements ge.a_2 {
			SetSnoozeRepeatTimes() {
				super(0);
			}

			@Override
			public Object invoke() {
				// Allows 1–50 repeats. The pick is remembered before it is written to the
				// settings.
				intervalPicker.showNumberPicker("snoozeRepeatTimes", repeattimes, 1, 50, new ge.l_2() {
					@Override
					public Object invoke(Object o) {
						int picked = ((Number)o).intValue();
						Integer boxed = picked;
						PreferenceHelper.Store.INSTANCE.put(new wd.e_2[]{new wd.e_2<>("lastSnoozeRepeatTimes", boxed)});
						snoozeSettings.setSnoozemaxcount(picked);
						updateUI();
						return wd.j_2.a;
					}
				});
				return wd.j_2.a;
			}
		}

		observable.e(new SettingItemViewModel(rootViewModelRef, "sttSnoozeRepeatTimes", null, String.valueOf(repeattimes), null, new SetSnoozeRepeatTimes(), null, ButtonState.ENABLED_ON, false, 340));
		autoEnabledFlag.e(autoon);
		observable = this.autoItems;

		// Gets the auto state at build time. The toggle flips from that value.
		action = new AutoSnoozeToggle(autoon, this);
		labelRes = autoon ? R.string.settings_snoozelabel_after : R.string.settings_snoozelabel_disabled;
		// Repeat and auto switches are disabled while snooze is off. The interval and unit rows
		// stay enabled.
		item = new SettingItemViewModel(rootViewModelRef, "sttSnoozeAutoEnabled", null, q_2.n(labelRes), null, action, null, snoozeon ? ButtonState.ENABLED_ON : ButtonState.DISABLED, false, 340);
		observable.e(item);
		observable = this.autoIntervalItems;

		class SetSnoozeAutoInterval extends he.j_2 implements ge.a_2 {
			SetSnoozeAutoInterval() {
				super(0);
			}

			@Override
			public Object invoke() {
				intervalPicker.showNumberPicker("snoozeAutoInterval", autoSnoozeInterval.getValue(), autoSnoozeInterval.inMinutes ? 1 : 15, autoSnoozeInterval.inMinutes ? 60 : 3600, new ge.l_2() {
					@Override
					public Object invoke(Object o) {
						int picked = ((Number)o).intValue();
						autoSnoozeInterval.setValue(picked);
						PreferenceHelper.INSTANCE.setLastAutoSnoozeSec(autoSnoozeInterval.value);
						snoozeSettings.setAutosnoozesec(autoSnoozeInterval.value);
						updateUI();
						return wd.j_2.a;
					}
				});
				return wd.j_2.a;
			}
		}

		observable.e(new SettingItemViewModel(rootViewModelRef, "sttSnoozeAutoInterval", null, String.valueOf(autoSnoozeInterval.getValue()), null, new SetSnoozeAutoInterval(), null, ButtonState.ENABLED_ON, false, 340));

		observable = this.autoSecOrMinItems;
		labelRes = this.autoSnoozeInterval.inMinutes ? R.string.common_min : R.string.common_sec;
		class ChangeAutoSnoozeSecOrMin extends he.j_2 implements ge.a_2 {
			ChangeAutoSnoozeSecOrMin() {
				super(0);
			}

			@Override
			public Object invoke() {
				autoSnoozeInterval.setInMinutes(!autoSnoozeInterval.inMinutes);
				PreferenceHelper.INSTANCE.setLastAutoSnoozeSec(autoSnoozeInterval.value);
				snoozeSettings.setAutosnoozesec(autoSnoozeInterval.value);
				updateUI();
				return wd.j_2.a;
			}
		}
		item = new SettingItemViewModel(rootViewModelRef, "sttSnoozeAutoSecOrMin", null, q_2.n(labelRes), null, new ChangeAutoSnoozeSecOrMin(), null, ButtonState.ENABLED_ON, false, 340);
		observable.e(item);

		trace.stop();
	}

	@Override
	public final int getStableId() {
		return 0;
	}
	@Override
	public final String getKey(){
		return "0";
	}

	@Override
	public final int getLayoutRes() {
		return -1;
	}

	@Override
	public final void refresh(){
		Objects.requireNonNull(intervalPicker);
		// Refreshes all eight item lists that updateUI fills.
		NestedViewModel.Companion.refreshBinding(toggleItems);
		NestedViewModel.Companion.refreshBinding(intervalItems);
		NestedViewModel.Companion.refreshBinding(secOrMinItems);
		NestedViewModel.Companion.refreshBinding(repeatItems);
		NestedViewModel.Companion.refreshBinding(repeatTimesItems);
		NestedViewModel.Companion.refreshBinding(autoItems);
		NestedViewModel.Companion.refreshBinding(autoIntervalItems);
		NestedViewModel.Companion.refreshBinding(autoSecOrMinItems);
	}
}
