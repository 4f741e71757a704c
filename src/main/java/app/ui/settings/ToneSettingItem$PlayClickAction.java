/*
 * Bound function reference to a tone row's onPlayClick. It acts only if the row has a URI and its
 * settings view model is still reachable. It stops current playback, plays the tone through
 * Spotify or the view model's MediaPlayer by source ordinal, records it with setTS and marks the
 * row loading. Any exception is reported and followed by a "can't play" message dialog.
 */
package app.ui.settings;

import android.media.MediaPlayer;
import android.net.Uri;

import app.bralatra.engine.DialogHelper;
import app.bralatra.engine.SpotifyHelper;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;

import com.google.firebase.perf.metrics.Trace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import db.PerformanceTracer;

public final class ToneSettingItem$PlayClickAction extends FunctionReferenceImpl implements Function0 {
    public ToneSettingItem$PlayClickAction(final Object o) {
        super(0, o, ToneSettingItem.class, "onPlayClick", "onPlayClick()V", 0);
    }

    @Override
    public final Object invoke() {
        final ToneSettingItem toneSettingItem = (ToneSettingItem) this.receiver;
        final Trace trace = PerformanceTracer.startTrace("TSIVM.onPlayClick");
        // The labeled block lets the null checks below leave every nested level at once. That
        // skips the failure dialog and goes straight to stopping the outer trace.
        done: {
            if (toneSettingItem.selection.uri != null) {
                final AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = toneSettingItem.settingsRef.get();
                if (alarmSettingsPersonalViewModel != null) {
                    final Trace trace2 = PerformanceTracer.startTrace("ASVM.onTonePlayClick");
                    // Any current playback is stopped before a new one starts.
                    alarmSettingsPersonalViewModel.stopCurrentPlayback();
                    final String msg = "onTonePlayClick - " + toneSettingItem.selection;
                    // b2 becomes true only when the switch finishes without throwing, and it
                    // decides whether the failure dialog appears.
                    boolean b2 = false;
                    try {
                        // ordinals 0 and 1 play through the local MediaPlayer, 2 through Spotify, 3 is muted
                        switch (toneSettingItem.source.ordinal()) {
                            case 3: {
                                // Thrown inside the try, so it is caught below, where the error is
                                // reported and the failure dialog shown.
                                final IllegalStateException e = new IllegalStateException("A némát nem lehetne lejátszani!".toString());
                                trace2.stop();
                                throw e;
                            }
                            case 2: {
                                final Uri uri = toneSettingItem.selection.uri;
                                // A null URI or null URI string exits silently through the labeled
                                // break, with no dialog.
                                if (uri == null) {
                                    trace2.stop();
                                    break done;
                                }
                                final String string = uri.toString();
                                if (string == null) {
                                    trace2.stop();
                                    break done;
                                }
                                final SpotifyHelper instance = SpotifyHelper.INSTANCE;
                                SpotifyHelper.INSTANCE.play("sttTone", string, null, true);
                                alarmSettingsPersonalViewModel.setTS(toneSettingItem.selection);
                                toneSettingItem.isLoading.set(true);
                                break;
                            }
                            case 0:
                            case 1: {
                                alarmSettingsPersonalViewModel.initMediaPlayer();
                                final MediaPlayer mediaPlayer = alarmSettingsPersonalViewModel.getMP();
                                // Without a player the switch still ends normally and b2 becomes
                                // true, so nothing plays and no dialog appears.
                                if (mediaPlayer == null) {
                                    break;
                                }
                                mediaPlayer.stop();
                                // reset returns a player that may have been used before to the
                                // idle state that setDataSource requires.
                                mediaPlayer.reset();
                                final Uri uri = toneSettingItem.selection.uri;
                                if (uri == null) {
                                    trace2.stop();
                                    break done;
                                }
                                mediaPlayer.setDataSource(NavigationHelper.INSTANCE.getAppContext(), uri);
                                // prepare is synchronous, so an unreadable source throws here and
                                // ends in the failure dialog.
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                alarmSettingsPersonalViewModel.setTS(toneSettingItem.selection);
                                toneSettingItem.isLoading.set(true);
                                break;
                            }
                        }
                        b2 = true;
                    }
                    catch (Throwable t) {
                        WTApplication.reportError(t, msg, false);
                    }
                    if (!b2) {
                        DialogHelper.launchMessageDialogStart("cantplaytone", R.string.msg_ringtoneplayfailed);
                    }
                    trace2.stop();
                }
            }
        }
        trace.stop();
        return Unit.INSTANCE;
    }
}
