/*
 * View model for one row in the tone list. It holds a ToneData choice and derives the row's icon,
 * title and four button view models: select, play, stop and browse. Each button runs a
 * function-reference class that calls back into this row, which reaches the personal settings view
 * model through settingsRef. updateUi builds the title and buttons at the end of the constructor,
 * so a new row is complete at once. refresh passes on to each button that exists.
 */
package app.ui.settings;

import android.net.Uri;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.bralatra.engine.ToneHelper;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.WTViewModelBase;

import com.google.firebase.perf.metrics.Trace;

import java.lang.ref.WeakReference;

import kotlin.text.StringsKt;

import app.bralatra.engine.ToneSource;
import ui.ButtonState;
import db.PerformanceTracer;

public final class ToneSettingItem extends NestedViewModel<WTViewModelBase> {
    /**
     * The actions read it through get() and skip their settings work when it returns null.
     */
    public final WeakReference<AlarmSettingsPersonalViewModel> settingsRef;
    /**
     * When true, the row uses the music-note icon instead of its source's icon.
     */
    public final boolean isDevice;
    public final boolean isFallback;
    public boolean isSelected;
    /**
     * Mutable, but source and iconRes are taken from it once in the constructor. Title and button
     * states only follow a new value after updateUi runs again.
     */
    public ToneHelper.ToneData selection;
    public final ToneSource source;
    public final int iconRes;
    public final ObservableField<String> title;
    public final ObservableField<SettingItemViewModel> selectAction;
    public final ObservableField<SettingItemViewModel> playAction;
    public final ObservableField<SettingItemViewModel> stopAction;
    public final ObservableField<SettingItemViewModel> browseAction;
    public final ObservableBoolean isLoading;

    public ToneSettingItem(final WeakReference<WTViewModelBase> weakReference, final WeakReference<AlarmSettingsPersonalViewModel> weakReference2, final ToneHelper.ToneData toneData, final boolean b) {
        // Shorter constructor for a row that is neither a device row nor a fallback row.
        this(weakReference, weakReference2, toneData, b, false, false);
    }

    public ToneSettingItem(final WeakReference<WTViewModelBase> weakReference, final WeakReference<AlarmSettingsPersonalViewModel> settingsRef, final ToneHelper.ToneData selection, final boolean isSelected, final boolean isDevice, final boolean isFallback) {
        super(weakReference);
        this.settingsRef = settingsRef;
        this.isDevice = isDevice;
        this.isFallback = isFallback;
        this.isSelected = isSelected;
        this.selection = selection;
        this.source = selection.source;
        int iconRes;
        if (isDevice) {
            iconRes = R.drawable.ic_round_music_note_24;
        }
        else {
            iconRes = this.source.iconRes;
        }
        this.iconRes = iconRes;
        // The loading text is shown only until updateUi, called at the end of this constructor,
        // sets the real title.
        this.title = new ObservableField<>(androidx.activity.ResStringKt.resString(R.string.common_loading));
        this.isLoading = new ObservableBoolean(false);
        this.selectAction = new ObservableField<>();
        this.playAction = new ObservableField<>();
        this.stopAction = new ObservableField<>();
        this.browseAction = new ObservableField<>();
        this.updateUi();
    }

    @Override
    public final int getContentHash() {
        // Tied to the ToneData's own hashCode, so rows with equal choices report the same content
        // hash.
        return this.selection.hashCode();
    }

    @Override
    public final String getUid() {
        final String titleText = this.selection.title;
        final Uri uri = this.selection.uri;
        final String uriText;
        if (uri != null) {
            uriText = uri.toString();
        }
        else {
            uriText = null;
        }
        return new StringBuilder().append(titleText == null ? "" : titleText).append(uriText != null ? uriText : "").toString();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_alarmsettings_tone;
    }

    @Override
    public final void refresh() {
        final SettingItemViewModel select = this.selectAction.get();
        if (select != null) {
            select.refresh();
        }
        final SettingItemViewModel play = this.playAction.get();
        if (play != null) {
            play.refresh();
        }
        final SettingItemViewModel stop = this.stopAction.get();
        if (stop != null) {
            stop.refresh();
        }
        final SettingItemViewModel browse = this.browseAction.get();
        if (browse != null) {
            browse.refresh();
        }
    }

    public final void updateUi() {
        final Trace trace = PerformanceTracer.startTrace("TSIVM.updateUI");
        final ToneHelper.ToneData selection = this.selection;
        // Play and unselected select are enabled only when the choice has a URI.
        final boolean b = selection.uri != null && true;
        final ObservableField<String> title = this.title;
        String title2 = selection.title;
        // Blank titles count as missing, so "   " falls back to the untitled label.
        if (title2 == null || StringsKt.isBlank(title2)) {
            title2 = null;
        }
        if (title2 == null) {
            title2 = (String) NavigationHelper.untitledLabel.getValue();
        }
        title.set(title2);
        // Each call makes new button view models; browse and stop are always enabled.
        this.browseAction.set(new SettingItemViewModel(this.rootViewModelRef, "tonebrowse", null, null, Integer.valueOf(R.drawable.ic_round_search_24), new ToneSettingItem$BrowseClickAction(this), null, ButtonState.ENABLED_ON, false, 332));
        this.playAction.set(new SettingItemViewModel(this.rootViewModelRef, "toneplay", null, null, Integer.valueOf(R.drawable.ic_round_play_arrow_24), new ToneSettingItem$PlayClickAction(this), null, b ? ButtonState.ENABLED_ON : ButtonState.DISABLED, false, 332));
        this.stopAction.set(new SettingItemViewModel(this.rootViewModelRef, "tonestop", null, null, Integer.valueOf(R.drawable.ic_round_stop_24), new ToneSettingItem$StopClickAction(this), null, ButtonState.ENABLED_ON, false, 332));
        // A selected row shows the selected state even without a URI; otherwise select follows the
        // same URI check as play.
        this.selectAction.set(new SettingItemViewModel(this.rootViewModelRef, "toneselect", null, null, Integer.valueOf(R.drawable.ic_round_check_24), new ToneSettingItem$SelectClickAction(this), null, this.isSelected ? ButtonState.ENABLED_SELECTED : (b ? ButtonState.ENABLED_ON : ButtonState.DISABLED), false, 332));
        trace.stop();
    }
}
