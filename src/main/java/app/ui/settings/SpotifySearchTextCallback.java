/*
 * Property-change callback that restarts the search on every notification, whatever property or
 * observable triggered it; a null search text is sent as an empty string.
 */
package app.ui.settings;

import androidx.databinding.Observable;

import app.bralatra.engine.SpotifyHelper;
import app.bralatra.infrastructure.WTApplication;

/**
 * Restarts the Spotify search from the current text in sttDismissTitle (the Spotify search text).
 */
public final class SpotifySearchTextCallback extends Observable.OnPropertyChangedCallback
{
    public final AlarmSettingsPersonalViewModel viewModel;
    
    public SpotifySearchTextCallback(final AlarmSettingsPersonalViewModel viewModel) {
        this.viewModel = viewModel;
    }
    
    @Override
    public final void onPropertyChanged(final Observable observable, final int n) {
        final AlarmSettingsPersonalViewModel model = this.viewModel;
        try {
            final SpotifyHelper instance = SpotifyHelper.INSTANCE;
            final String text = model.getSttDismissTitle().get();
            String s;
            if (text == null) {
                s = "";
            }
            else {
                s = text;
            }
            instance.startSearch(s);
        }
        catch (Throwable t) {
            WTApplication.reportError(t, "spotifySearchTextChangedCallback", false);
        }
    }
}
