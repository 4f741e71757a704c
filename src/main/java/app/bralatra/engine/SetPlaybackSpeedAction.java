/*
 * Pauses Spotify playback through the app remote by sending a set_playback_speed call with speed
 * 0. It attaches result and error callbacks that log the outcome under the given tag and
 * disconnect afterwards when asked.
 */
package app.bralatra.engine;

import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.android.appremote.internal.PlayerApiImpl;
import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.PlaybackSpeed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class SetPlaybackSpeedAction extends Lambda<Unit> implements Function1<SpotifyAppRemote, Unit> {
    public final String tag;
    public final boolean disconnectAfter;
    public final Function0<Unit> onFailure;

    public SetPlaybackSpeedAction(String str, boolean z) {
        super(1);
        this.tag = str;
        this.disconnectAfter = z;
        // This constructor always leaves onFailure null, so the error callback never runs a
        // follow-up action.
        this.onFailure = null;
    }

    @Override
    public final Unit invoke(SpotifyAppRemote obj) {
        // Requires the player API to be a PlayerApiImpl, since the call goes through its client
        // field directly.
        PlayerApiImpl playerApi = (PlayerApiImpl) obj.getPlayerApi();
        // a playback speed of 0 pauses the player
        PlaybackSpeed speed = new PlaybackSpeed(0);
        CallResult future = playerApi.client.call("com.spotify.set_playback_speed", speed);
        future.setResultCallback(new PausePlaybackSuccessCallback(this.tag, this.disconnectAfter));
        future.setErrorCallback(new PausePlaybackFailureCallback(this.tag, this.disconnectAfter, this.onFailure));
        return Unit.INSTANCE;
    }
}
