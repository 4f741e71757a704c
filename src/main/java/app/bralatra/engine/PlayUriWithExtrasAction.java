package app.bralatra.engine;

import com.spotify.protocol.types.Shuffle;
import com.spotify.protocol.types.UriWithOptionExtras;

import kotlinchecks.Intrinsics;
import kotlincore.Unit;
import kotlinfunctions.Function0;
import kotlinfunctions.Function1;
import kotlininternal.Lambda;
import kotlintext.StringSearchKt;

import spotifyapi.PlayerApiImpl;
import spotifycall.CallResult;
import spotifyremote.PlayerApi;
import spotifyremote.RemoteConnection;

import java.util.Objects;

/**
 * Runs once a remote connection exists: plays $uri with the "alarm" extra and wires the success
 * and error callbacks.
 */
public final class PlayUriWithExtrasAction extends Lambda implements Function1 {
    public final String $uri;
    public final String $name;
    public final Function0<Unit> $onSuccess;
    public final boolean $shuffle;
    public final Function0<Unit> $onFailure;

    public PlayUriWithExtrasAction(String uri, String name, Function0<Unit> onSuccess, boolean shuffle,
                                   Function0<Unit> onFailure) {
        super(1);
        this.$uri = uri;
        this.$name = name;
        this.$onSuccess = onSuccess;
        this.$shuffle = shuffle;
        this.$onFailure = onFailure;
    }

    @Override
    public final Object invoke(Object o) {
        RemoteConnection it = (RemoteConnection) o;
        Intrinsics.checkNotNullParameter(it, "it");
        PlayerApi playerApi = it.playerApi;

        // A plain substring test anywhere in the URI. Here shuffle is turned on without consulting
        // $shuffle, which only goes to the error callback.
        if (StringSearchKt.contains(this.$uri, "playlist")) {
            ((PlayerApiImpl) playerApi).client.call("com.spotify.set_shuffle", new Shuffle(true));
        }

        String uri = this.$uri;
        PlayerApiImpl playerApiImpl = (PlayerApiImpl) playerApi;
        Objects.requireNonNull(playerApiImpl);
        // The shuffle call's result is not awaited; both calls are sent back to back.
        CallResult callResult = playerApiImpl.client.call("com.spotify.play_spotify_uri_option_extras",
                new UriWithOptionExtras(uri == null ? "" : uri, new String[]{"alarm"}));

        callResult.setResultCallback(new PlayResultCallback(this.$name, this.$uri, this.$onSuccess, 0));
        callResult.setErrorCallback(new PlayErrorCallback(this.$name, this.$uri, this.$shuffle, this.$onFailure));
        return Unit.INSTANCE;
    }
}
