/*
 * Callback for a chosen number of seconds. It writes the value into the item's rescue settings and
 * persists the value read back from those settings as the last rescue seconds. It then refreshes
 * the item's UI and reports a preset update with the item itself.
 */
package app.ui.settings;

import app.bralatra.engine.PreferenceHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntSelectionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
	public final AlarmSettingsContactItemViewModel viewModel;

	public IntSelectionHandler(AlarmSettingsContactItemViewModel viewModel) {
		super(1);
		this.viewModel = viewModel;
	}

	@Override
	public final Unit invoke(Integer value) {
		// Unboxing makes a null argument throw before anything changes.
		int seconds = value.intValue();
		this.viewModel.getRescueSettings().setSeconds(seconds);
		PreferenceHelper.INSTANCE.setLastRescueSec(this.viewModel.getRescueSettings().getSeconds());
		this.viewModel.updateUi();
		AlarmSettingsContactItemViewModel item = this.viewModel;
		item.notifyPresetUpdated(item);
		return Unit.INSTANCE;
	}
}
