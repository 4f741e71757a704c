/*
 * Builds the alarm history details screen state from a list item state that was stored earlier in
 * a shared cache under a key. Factory hands the key to the constructor, which reads the cache and
 * calls EmptyUiStateProvider when the entry is missing. It then copies every badge of the item's
 * history in large size and wraps the strings and the copies in a UiState published through
 * uiState. UiState is an immutable value holder whose equality and hash cover all four fields.
 */
package alarmhistory;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import alarmlist.AlarmHistoryListItemViewModel;
import alarmhistory.coroutines.AlarmHistory;
import app.bralatra.viewmodel.WTViewModelBase;
import badges.BadgeListViewModel;
import badges.BadgeSize;
import com.google.firebase.perf.metrics.Trace;
import db.PerformanceTracer;
import uistate.CachedUiState;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collections;
import kotlin.collections.CollectionsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// View model of the alarm history details, built from the cached list item state
public final class AlarmHistoryViewModel extends WTViewModelBase {
	/**
	 * Assigned once, at the end of the constructor, with the state built from the cached item.
	 */
	public final ObservableField<UiState> uiState;

	/**
	 * Immutable detail state: the constructor rejects null for every field, so equals and hashCode
	 * never meet a null field.
	 */
	public static final class UiState implements CachedUiState {
		public final String title;
		public final String occurredDate; // Date
		public final String occurredTime; // Time
		public final List<BadgeListViewModel> history; // History

		@Override
		public final int hashCode() {
			// Standard 31-multiplier chain, result = ((title*31 + date)*31 + time)*31 + history,
			// with int overflow wrapping; for field hashes 1, 2, 3 and 4 it gives 31, then 1023,
			// then 31806, then 31810.
			int hash = this.title.hashCode() * 31;
			int withDate = (hash + this.occurredDate.hashCode()) * 31;
			int withTime = (withDate + this.occurredTime.hashCode()) * 31;
			return this.history.hashCode() + withTime;
		}

		@Override
		public final String toString() {
			return new StringBuilder("UiState(title=").append(this.title).append(", occurreddate=").append(this.occurredDate)
				.append(", occurredtime=").append(this.occurredTime).append(", history=").append(this.history).append(')').toString();
		}

		public UiState(String title, String occurreddate, String occurredtime, List<BadgeListViewModel> history) {
			Intrinsics.checkNotNullParameter(title, "title");
			Intrinsics.checkNotNullParameter(occurreddate, "occurreddate");
			Intrinsics.checkNotNullParameter(occurredtime, "occurredtime");
			Intrinsics.checkNotNullParameter(history, "history");
			this.title = title;
			this.occurredDate = occurreddate;
			this.occurredTime = occurredtime;
			this.history = history;
		}

		/**
		 * Empty state: blank strings and an empty, immutable badge list.
		 */
		public UiState() {
			this("", "", "", Collections.<BadgeListViewModel>emptyList());
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof UiState)) {
				return false;
			}
			UiState state = (UiState) other;
			// Fields are compared in declaration order, and the first mismatch returns false; the
			// history lists are compared element by element through List.equals.
			if (!Intrinsics.areEqual(title, state.title)) {
				return false;
			}
			if (!Intrinsics.areEqual(occurredDate, state.occurredDate)) {
				return false;
			}
			if (!Intrinsics.areEqual(occurredTime, state.occurredTime)) {
				return false;
			}
			if (!Intrinsics.areEqual(history, state.history)) {
				return false;
			}
			return true;
		}
	}

	public static final class Factory extends ViewModelProvider.NewInstanceFactory {
			public final String alarmHistoryDbKey;

			@Override
			public final <T extends ViewModel> T create(Class<T> modelClass) {
				// modelClass is not consulted and the cast is unchecked, so the caller gets an
				// AlarmHistoryViewModel built for the stored key whatever class it asks for.
				return (T) new AlarmHistoryViewModel(alarmHistoryDbKey);
			}

			public Factory(String alarmHistoryDbKey) {
				this.alarmHistoryDbKey = alarmHistoryDbKey;
			}
		}

	public AlarmHistoryViewModel(String alarmhistoryDbkey) {
		super();
		// The key must be non-null because it is used directly as the cache lookup key.
		Intrinsics.checkNotNullParameter(alarmhistoryDbkey, "alarmhistoryDbkey");
		CachedUiState.Companion cache = CachedUiState.Companion;
		EmptyUiStateProvider fallback = EmptyUiStateProvider.INSTANCE;
		Objects.requireNonNull(cache);
		Intrinsics.checkNotNullParameter(fallback, "default");

		// cached list item state, or the fallback's empty state
		Object cached = CachedUiState.Companion.getCache().get(alarmhistoryDbkey);
		// An entry of another type counts as a miss. On a miss, the fallback reports it and
		// navigates up before returning its empty state.
		AlarmHistoryListItemViewModel.UiState itemState = (AlarmHistoryListItemViewModel.UiState)(cached instanceof AlarmHistoryListItemViewModel.UiState ? cached : fallback.invoke());
		String title = itemState.getTitle();
		String occurredDate = itemState.getOccurredDate();
		String occurredTime = itemState.getOccurredTime();
		Iterable history = itemState.getHistory();
		// Presized to the history's size when it is a Collection, otherwise to 10.
		ArrayList<BadgeListViewModel> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(history, 10));

		for (BadgeListViewModel item : (Iterable<BadgeListViewModel>) history) {
			// Each copy gets its own weak reference to this view model, so the badges do not keep
			// the view model reachable.
			WeakReference reference = new WeakReference(this);
			BadgeSize size = BadgeSize.Large;
			Objects.requireNonNull(item);

			// copy of the badge in large size
			Trace performance = PerformanceTracer.startTrace("BadgeLVM.copyHistoryOfSize");
			// The copy shares the source, profile and text formatters of the cached badge; only
			// the size changes.
			AlarmHistory.ContributorHistory source = item.getSource();
			BadgeListViewModel copy = new BadgeListViewModel(
				reference,
				source,
				size,
				BadgeListViewModel.Companion.createHistoryBadgeList(reference, source, item.getProfile(), size, item.getTextFormatters()),
				item.getTextFormatters()
			);

			performance.stop();
			list.add(copy);
		}

		// The copies are in the same order as the cached history.
		UiState uiStateData = new UiState(
			title,
			occurredDate,
			occurredTime,
			list
		);
		uiState = new ObservableField<>(uiStateData);
	}

	
}
