/*
 * Declares a Retrofit interface for the Spotify Web API's top-tracks and search endpoints, along
 * with the response shapes they decode into. Each result type implements a sealed interface that
 * maps it to SpotifyHelper.SearchResult. The mapping uses the item's name and uri, with a subtitle
 * built from its artists or its playlist owner. Nullable fields let partial responses decode, and
 * the mapping fills in defaults where values are missing.
 */
package spotifysearch

import androidx.activity.resString
import app.bralatra.engine.SpotifyHelper
import app.bralatra.lite.R
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface SpotifySearchApi
{
    data class TracksPager(val albums: Pager<Album>?,
                           val playlists: Pager<Playlist>?,
                           val tracks: Pager<Track>?)

    // The caller supplies the Authorization header value whole, and the top tracks come back as a
    // single pager.
    @GET("me/top/tracks")
    suspend fun topTracks(@Header("Authorization") auth: String): Pager<Track>

    // The fixed type parameter asks for tracks, playlists and albums in one request, so any of the
    // three nullable pagers may be absent.
    @GET("search?type=track%2Cplaylist%2Calbum")
    suspend fun searchTracks(@Header("Authorization") auth: String,
                             @Query("q") query: String): TracksPager

    data class Pager<T : SearchResultItem>(val items: List<T>?,
                                           val total: Int?,
                                           val limit: Int?)

    sealed interface SearchResultItem
    {
        fun toSearchResult(): SpotifyHelper.SearchResult?
    }

    data class Playlist(val uri: String,
                        val name: String,
                        val owner: Owner?)
        : SearchResultItem
    {
        // With no owner or no display name, the subtitle falls back to a localized playlist label.
        override fun toSearchResult() = SpotifyHelper.SearchResult(name,
                                                                   owner?.display_name
                                                                       ?: resString(R.string.settings_spotifyplaylist),
                                                                   uri,
                                                                   false)
    }

    data class Owner(val display_name: String?)

    data class Track(val artists: List<Artist?>?,
                     val is_playable: Boolean?,
                     val uri: String,
                     val name: String)
        : SearchResultItem
    {
        // Only an explicit false hides the track, so a null is_playable still yields a result.
        override fun toSearchResult() = if (is_playable == false)
        {
            null
        }
        else
        {
            // Null artists and null names are dropped and the rest joined with commas, and a
            // missing list gives an empty subtitle.
            SpotifyHelper.SearchResult(name, artists?.mapNotNull { it?.name }?.joinToString() ?: "",
                                       uri, false)
        }
    }

    data class Album(val artists: List<Artist?>?,
                     val uri: String,
                     val name: String)
        : SearchResultItem
    {
        override fun toSearchResult() = SpotifyHelper.SearchResult(name,
                                                                   artists?.mapNotNull { it?.name }?.joinToString()
                                                                       ?: "",
                                                                   uri,
                                                                   false)
    }

    data class Artist(val name: String?)
}
