package alarmhistory;

import app.bralatra.engine.Events;
import app.bralatra.engine.PreferenceHelper;
import alarmhistory.coroutines.AlarmHistory;
import androidx.lifecycle.MutableLiveData;
import app.bralatra.viewmodel.WTViewModelBase;
import firebase.Authentication;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import java.util.Collections;
import java.lang.ref.WeakReference;
import java.util.List;

// Paging state of the alarm history list; this class does not load any data itself.
public final class AlarmHistoryLoader {
	public final MutableLiveData<List<AlarmHistory>> itemsState;
	public final MutableLiveData<Boolean> canLoadMoreState;

	public final WeakReference<WTViewModelBase> viewModelRef;
	public QueryDocumentSnapshot loader;
	public String nextPageKey;
	public boolean isLoading;
	public boolean isVisible;

	public final String key;

	public final boolean isAllDownloaded() {
		// check if the download for missing entries was already done
		PreferenceHelper helper = PreferenceHelper.INSTANCE;
		// A missing preference defaults to TRUE, so an absent flag counts as downloaded. The
		// method returns false only when the flag is stored as false and a user is signed in.
		if (!PreferenceHelper.EncryptedPrefs.INSTANCE.get("areAllAlarmHistoryItemDownloadedFromServer", Boolean.TRUE).booleanValue()) {
			if (Authentication.INSTANCE.isSignedIn()) {
				return false;
			}
		}

		return true;
	}

	public AlarmHistoryLoader(WeakReference viewModelRef) {
		this.viewModelRef = viewModelRef;
		this.key = null;
		this.itemsState = new MutableLiveData<>(Collections.<AlarmHistory>emptyList());

		// isVisible is still false here, so canLoadNextPage() is false and this state starts as
		// true.
		this.canLoadMoreState = new MutableLiveData<>(Boolean.valueOf(!canLoadNextPage()));
		// Each AlarmHistoryItemChanged event is routed to OnAlarmHistoryItemChangedRef, bound to
		// this loader.
		Events.WTBus.INSTANCE.registerClass(
			this,
			Events.AlarmHistoryChangedEvent.class,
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

	/** The loaded items, newest first (the same LiveData as itemsState). */
	public final MutableLiveData<List<AlarmHistory>> getItems() {
		return this.itemsState;
	}

	/** The view model that owns this loader (the same reference as viewModelRef). */
	public final WeakReference<WTViewModelBase> getLoaderObj() {
		return this.viewModelRef;
	}

	/** Same as canLoadNextPage(): the list reached its end. */
	public final boolean isLastPageReached() {
		return canLoadNextPage();
	}
}
