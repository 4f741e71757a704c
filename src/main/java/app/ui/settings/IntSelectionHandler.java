package app.ui.settings;

import app.bralatra.engine.SettingsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the chosen rescue delay in seconds. Any non-Number argument fails the cast.
 */
public final class IntSelectionHandler extends Lambda implements Function1 {
	public final AlarmSettingsContactItemViewModel viewModel;

	public IntSelectionHandler(AlarmSettingsContactItemViewModel viewModel) {
		super(1);
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke(Object value) {
		int seconds = ((Number)value).intValue();
		this.viewModel.rescueSettings.setSeconds(seconds);
		// Stores the value read back from rescueSettings, not the raw argument, so whatever
		// setSeconds keeps is what gets persisted.
		SettingsStore.INSTANCE.setLastRescueSec(this.viewModel.rescueSettings.seconds);
		this.viewModel.updateUi();
		AlarmSettingsContactItemViewModel item = this.viewModel;
		AlarmSettingsContactItemViewModel.notifyPresetUpdated(item);
		return Unit.INSTANCE;
	}
}
