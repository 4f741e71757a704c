/*
 * Bound function reference to a tone row's onBrowseClick, run when its browse button is tapped. It
 * picks an action by the row's source ordinal. Two ordinals only log a non-fatal exception naming
 * the source, and one opens the system document picker for audio. The remaining one starts a
 * Spotify search and opens the Spotify settings dialog. Any other ordinal does nothing, an outer
 * trace wraps every call, and the Spotify branch adds its own.
 */
package app.ui.settings;

import android.content.Intent;

import androidx.databinding.ObservableArrayList;

import app.dispatch2.BaseActivity;
import app.bralatra.engine.AnalyticsEvents;
import app.bralatra.engine.SpotifyHelper;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;

import com.google.firebase.perf.metrics.Trace;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import firebase.AnalyticsLogger;
import db.PerformanceTracer;
import kotlin.NoWhenBranchMatchedException;

public final class ToneSettingItem$BrowseClickAction extends FunctionReferenceImpl implements Function0 {
    public ToneSettingItem$BrowseClickAction(final Object o) {
        super(0, o, ToneSettingItem.class, "onBrowseClick", "onBrowseClick()V", 0);
    }

    @Override
    public final Object invoke() {
        final ToneSettingItem toneSettingItem = (ToneSettingItem) this.receiver;
        final Trace trace = PerformanceTracer.startTrace("TSIVM.onBrowseClick");
        // AlarmToggleState ordinals: 0 device, 1 document picker, 2 Spotify, 3 muted
        switch (toneSettingItem.source.ordinal()) {
            case 0: {
                // The exception is logged, not thrown, so the tap has no visible effect.
                AnalyticsLogger.INSTANCE.logException(new Exception("Nem látszódhatna a böngészés gomb (DEVICE). " + toneSettingItem.source), null, false);
                break;
            }
            case 1: {
                final BaseActivity requireActivity2 = NavigationHelper.INSTANCE.requireActivity();
                AnalyticsEvents.logCreateIntent("ACTION_OPEN_DOCUMENT", "-", null, null, null, null, null, null, null, "audio/*");
                final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("audio/*");
                intent.addCategory("android.intent.category.OPENABLE");
                // Flag 1 grants read access to the chosen URI and flag 64 makes that grant
                // persistable, so the receiver can keep its access.
                intent.addFlags(1);
                intent.addFlags(64);
                // The result callback is set on the activity before launching, so the picked file
                // is delivered to a handler built for this row.
                requireActivity2.setOnResultCallback(new FileChosenHandler(toneSettingItem));
                requireActivity2.getActivityResultLauncher().launch(intent);
                break;
            }
            case 3: {
                AnalyticsLogger.INSTANCE.logException(new Exception("Nem látszódhatna a böngészés gomb (MUTED). " + toneSettingItem.source), null, false);
                break;
            }
            case 2: {
                final AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = toneSettingItem.settingsRef.get();
                // The settings view model is held weakly; if it is gone, the tap does nothing
                // beyond the outer trace.
                if (alarmSettingsPersonalViewModel != null) {
                    final Trace trace2 = PerformanceTracer.startTrace("ASVM.onBrowseSpotifyClick");
                    NavigationHelper.INSTANCE.navigateUp();
                    final SpotifyHelper instance = SpotifyHelper.INSTANCE;
                    // Connects with callbacks that do nothing on success or on failure.
                    instance.connect("onBrowseSpotifyClick-connect", remote -> Unit.INSTANCE, () -> Unit.INSTANCE, true);
                    // The search text is emptied before the dismiss listener is added, and the
                    // list is emptied before startSearch(""), so the dialog opens on an empty
                    // query with no stale rows.
                    alarmSettingsPersonalViewModel.getSttDismissTitle().set("");
                    alarmSettingsPersonalViewModel.getSttDismissTitle().addOnPropertyChangedCallback(alarmSettingsPersonalViewModel.getDismissListener());
                    alarmSettingsPersonalViewModel.getLoading().set(true);
                    alarmSettingsPersonalViewModel.isSaving().set(false);
                    final ObservableArrayList<ToneSettingItem> items = alarmSettingsPersonalViewModel.getFsettTonesListBackup();
                    // Old rows are snapshotted before clearing so each can be refreshed after
                    // removal.
                    final Iterable<ToneSettingItem> list = CollectionsKt.toList(items);
                    items.clear();
                    final Iterator<ToneSettingItem> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().refresh();
                    }
                    instance.startSearch("");
                    // Root type 0 navigates through the action from the edit-alarm fragment, and
                    // types 1 and 2 through the action from the all-personal-settings dialog. Any
                    // other value stops the inner trace and throws NoWhenBranchMatchedException.
                    switch (alarmSettingsPersonalViewModel.getRootType()) {
                        default: {
                            final NoWhenBranchMatchedException ex = new NoWhenBranchMatchedException();
                            trace2.stop();
                            throw ex;
                        }
                        case 0: {
                            NavigationHelper.INSTANCE.navigateToFragment("spotifySettingsDialog", R.id.action_editAlarmFragment_to_spotifySettingsDialog, null, null, null, true);
                            break;
                        }
                        case 1:
                        case 2: {
                            NavigationHelper.INSTANCE.navigateToFragment("spotifySettingsDialog", R.id.action_allPersonalSettingsDialog_to_spotifySettingsDialog, null, null, null, true);
                            break;
                        }
                    }
                    trace2.stop();
                }
                break;
            }
        }
        trace.stop();
        return Unit.INSTANCE;
    }
}
