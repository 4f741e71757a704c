/*
 * Action run against a connected Spotify remote to start playback of one URI. It may first switch
 * shuffle on, then asks the player to play the URI with an "alarm" extra, and attaches callbacks
 * that report the outcome.
 */
package app.bralatra.engine;

import com.spotify.android.appremote.api.PlayerApi;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.android.appremote.internal.PlayerApiImpl;
import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.Shuffle;
import com.spotify.protocol.types.UriWithOptionExtras;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class PlayUriWithExtrasAction extends Lambda<Unit> implements Function1<SpotifyAppRemote, Unit> {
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
    public final Unit invoke(SpotifyAppRemote it) {
        // The casts below assume the player API is a PlayerApiImpl; any other implementation
        // throws ClassCastException.
        Intrinsics.checkNotNullParameter(it, "it");
        PlayerApi playerApi = it.getPlayerApi();

        // Any URI containing the substring "playlist" turns shuffle on, regardless of the $shuffle
        // field. The request is sent without waiting for its result, before the play call.
        if (this.$uri.contains("playlist")) {
            ((PlayerApiImpl) playerApi).client.call("com.spotify.set_shuffle", new Shuffle(true));
        }

        String uri = this.$uri;
        PlayerApiImpl playerApiImpl = (PlayerApiImpl) playerApi;
        Objects.requireNonNull(playerApiImpl);
        CallResult callResult = playerApiImpl.client.call("com.spotify.play_spotify_uri_option_extras",
                new UriWithOptionExtras(uri == null ? "" : uri, new String[]{"alarm"}));

        // Success goes to PlayResultCallback with the name, URI and onSuccess. Errors go to
        // PlayErrorHandler, which also gets the $shuffle flag and onFailure.
        callResult.setResultCallback(new PlayResultCallback(this.$name, this.$uri, this.$onSuccess, 0));
        callResult.setErrorCallback(new PlayErrorHandler(this.$name, this.$uri, this.$shuffle, this.$onFailure));
        return Unit.INSTANCE;
    }
}
