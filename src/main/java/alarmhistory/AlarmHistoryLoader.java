package alarmhistory;

import app.bralatra.engine.Events;
import app.bralatra.engine.PreferenceHelper;
import alarmhistory.coroutines.AlarmHistory;
import androidx.lifecycle.a0_2;
import app.bralatra.viewmodel.WTViewModelBase;
import firebase.Authentication;
import paging.PageLoader;
import common.NofsAware;
import collections.EmptyList;
import java.lang.ref.WeakReference;
import java.util.List;

// Paging state of the alarm history list; this class does not load any data itself.
public final class AlarmHistoryLoader {
	public final a0_2<List<AlarmHistory>> itemsState;
	public final a0_2<Boolean> canLoadMoreState;

	public final WeakReference<WTViewModelBase> viewModelRef;
	public PageLoader loader;
	public String pageKey;
	public boolean isLoading;
	public boolean isVisible;

	public final String key;

	public final boolean isAllDownloaded() {
		// check if the download for missing entries was already done
		PreferenceHelper helper = PreferenceHelper.INSTANCE;
		// A missing preference defaults to TRUE, so an absent flag counts as downloaded. The
		// method returns false only when the flag is stored as false and a user is signed in.
		if (!PreferenceHelper.EncryptedPrefs.INSTANCE.get("areAllAlarmHistoryItemDownloadedFromServer", Boolean.TRUE).booleanValue()) {
			int stable = NofsAware.stable;
			if (Authentication.INSTANCE.isSignedIn()) {
				return false;
			}
		}

		return true;
	}

	public AlarmHistoryLoader(WeakReference viewModelRef) {
		this.viewModelRef = viewModelRef;
		this.key = null;
		this.itemsState = new a0_2<>(EmptyList.INSTANCE);

		// isVisible is still false here, so canLoadNextPage() is false and this state starts as
		// true.
		this.canLoadMoreState = new a0_2<>(Boolean.valueOf(!canLoadNextPage()));
		// Each AlarmHistoryItemChanged event is routed to OnAlarmHistoryItemChangedRef, bound to
		// this loader.
		Events.EventBus.instance.register(
			this,
			Events.AlarmHistoryItemChanged.class,
			false,
			new OnAlarmHistoryItemChangedRef(this)
		);
	}

	/**
	 * True only when the list is visible and every entry is downloaded.
	 */
	public final boolean canLoadNextPage() {
		return (this.isVisible && this.isAllDownloaded());
	}
}
