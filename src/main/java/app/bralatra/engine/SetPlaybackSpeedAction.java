package app.bralatra.engine;

import app.remote.ResultFuture;

import com.spotify.protocol.types.PlaybackSpeed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import player.PlayerApiClient;
import session.AppRemoteSession;

/**
 * Sends a set-speed request through the session's player API and attaches result callbacks that
 * share this action's tag and disconnect flag.
 */
public final class SetPlaybackSpeedAction extends Lambda implements Function1 {
    public final String tag;
    public final boolean disconnectAfter;
    public final Function0<Unit> onFailure;

    public SetPlaybackSpeedAction(String str, boolean z) {
        super(1);
        this.tag = str;
        this.disconnectAfter = z;
        // This constructor never sets a failure hook, so a failed request only logs, records the
        // error and optionally disconnects.
        this.onFailure = null;
    }

    @Override
    public final Object invoke(Object obj) {
        PlayerApiClient playerApi = (PlayerApiClient) ((AppRemoteSession) obj).playerApi;
        // a playback speed of 0 pauses the player
        PlaybackSpeed speed = new PlaybackSpeed(0);
        ResultFuture future = playerApi.remoteClient.call("com.spotify.set_playback_speed", speed);
        // Callbacks are attached after the call is issued; both carry the same tag so success and
        // failure logs can be matched.
        future.setCallback(new PausePlaybackSuccessCallback(this.tag, this.disconnectAfter));
        future.setErrorListener(new PausePlaybackFailureCallback(this.tag, this.disconnectAfter, this.onFailure));
        return Unit.INSTANCE;
    }
}
