/*
 * Fallback used when the cache has no details for a key. It reports a non-fatal exception to
 * analytics, navigates up and returns an empty list item state so the caller can still finish
 * building.
 */
package alarmhistory;

import alarmlist.AlarmHistoryListItemViewModel;
import app.bralatra.navigation.NavigationHelper;
import firebase.AnalyticsLogger;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

// Fallback when no cached history details exist for a key
public final class EmptyUiStateProvider extends Lambda implements Function0 {
	public static final EmptyUiStateProvider INSTANCE;

	@Override
	public final Object invoke() {
		AnalyticsLogger.INSTANCE
			.reportException(
				new Exception("No cached history details!"),
				false
			);

		// Leaving the screen happens before the empty state is returned, so the blank details are
		// never meant to stay shown.
		NavigationHelper.INSTANCE.navigateUp();
		return new AlarmHistoryListItemViewModel.UiState();
	}

	public EmptyUiStateProvider() {
		super(0);
	}

	static {
		INSTANCE = new EmptyUiStateProvider();
	}
}
