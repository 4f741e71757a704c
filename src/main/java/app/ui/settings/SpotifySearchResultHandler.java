/*
 * Handles a search-result event for the personal settings view model, to which it is bound as
 * receiver. The continuation argument of the suspending target is taken but not used. An error
 * only adds a toast, and the results are still applied. Each result becomes a tone row, and the
 * backup tone list is swapped for the new rows. The rows that were removed are refreshed, and two
 * observable flags are updated.
 */
package app.ui.settings;

import android.net.Uri;

import androidx.databinding.ObservableArrayList;

import app.bralatra.engine.DialogHelper;
import app.bralatra.engine.Events;
import app.bralatra.engine.SpotifyHelper;
import app.bralatra.engine.ToneHelper;
import app.bralatra.lite.R;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.AdaptedFunctionReference;

import model.AlarmToggleState;
import db.PerformanceTracer;
import util.UtilsKt;

public final class SpotifySearchResultHandler extends AdaptedFunctionReference implements Function2 {
    public SpotifySearchResultHandler(final Object o) {
        super(2, o, AlarmSettingsPersonalViewModel.class, "onSpotifySearchResultReceived", "onSpotifySearchResultReceived(Lapp/bralatra/engine/Events$SpotifySearchResultReceived;)V", 4);
    }

    @Override
    public final Object invoke(final Object o, final Object param) {
        final Events.SpotifySearchResultReceived event = (Events.SpotifySearchResultReceived)o;
        final Continuation continuation = (Continuation)param;
        final AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = (AlarmSettingsPersonalViewModel)this.receiver;
        final Trace trace = PerformanceTracer.startTrace("ASVM.onSpotifySearchResultReceived");
        if (event.error) {
            DialogHelper.showToastResource(R.string.settings_spotifyerror);
        }
        final ObservableArrayList<ToneSettingItem> items = alarmSettingsPersonalViewModel.toneItemsBackup;
        final List list = event.results;
        final ArrayList<ToneSettingItem> list2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        final Iterator<Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            final SpotifyHelper.SearchResult searchResult = (SpotifyHelper.SearchResult)iterator.next();
            // Headers show only their title; other rows show "title - artist", so "Song" by "Band"
            // becomes "Song - Band". Each row is unselected and passes true as isDevice, which
            // gives it the music-note icon. A row is a fallback row exactly when its result is a
            // header.
            list2.add(new ToneSettingItem(alarmSettingsPersonalViewModel.rootViewModelRef, UtilsKt.weakRef(alarmSettingsPersonalViewModel), new ToneHelper.ToneData(AlarmToggleState.SPOTIFY, Uri.parse(searchResult.uri), searchResult.isHeader ? searchResult.title : (searchResult.title + " - " + searchResult.artist)), false, true, searchResult.isHeader));
        }
        // The old rows are copied before clearing, so they can still be refreshed after they leave
        // the list.
        final Iterable<ToneSettingItem> list3 = CollectionsKt.toList(items);
        items.clear();
        items.addAll(list2);
        final Iterator<ToneSettingItem> iterator2 = list3.iterator();
        while (iterator2.hasNext()) {
            iterator2.next().refresh();
        }
        alarmSettingsPersonalViewModel.loaded.set(false);
        // saving becomes true only when the search returned no results; loaded is always reset to
        // false.
        alarmSettingsPersonalViewModel.saving.set(event.results.isEmpty());
        trace.stop();
        return Unit.INSTANCE;
    }
}
