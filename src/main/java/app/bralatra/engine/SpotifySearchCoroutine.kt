/*
 * Fetches Spotify tracks with the bearer token: top tracks for a blank query, otherwise search
 * results. Search results are grouped under header rows for tracks, playlists and albums. The
 * result is logged, and an event is posted only if counter still equals the current search
 * counter.
 */
package app.bralatra.engine

import androidx.activity.resString
import app.bralatra.lite.R
import firebase.AnalyticsLogger

suspend fun runSpotifySearch(token: String, query: String, counter: Int) {
    val service = SpotifyHelper.apiService.value
    val authHeader = "Bearer $token"

    // Top tracks get no header rows.
    val data = if (query.isBlank()) {
        service.topTracks(authHeader)?.items?.mapNotNull { it?.toSearchResult() }?.let { ArrayList(it) }
    } else {
        service.searchTracks(authHeader, query)?.let { response ->
            val results = ArrayList<SpotifyHelper.SearchResult>()
            val tracks = response.tracks?.items?.filterNotNull()
            if (!tracks.isNullOrEmpty()) {
                // A header row has empty second and third fields and a true flag; a section with
                // no items gets no header.
                results.add(SpotifyHelper.SearchResult(resString(R.string.settings_spotifyheader_tracks), "", "", true))
                results.addAll(tracks.mapNotNull { it.toSearchResult() })
            }
            val playlists = response.playlists?.items?.filterNotNull()
            if (!playlists.isNullOrEmpty()) {
                results.add(SpotifyHelper.SearchResult(resString(R.string.settings_spotifyheader_playlists), "", "", true))
                results.addAll(playlists.map { it.toSearchResult() })
            }
            val albums = response.albums?.items?.filterNotNull()
            if (!albums.isNullOrEmpty()) {
                results.add(SpotifyHelper.SearchResult(resString(R.string.settings_spotifyheader_albums), "", "", true))
                results.addAll(albums.map { it.toSearchResult() })
            }
            results
        }
    }

    AnalyticsLogger.logEventWithValue("wta_spotify_searchresult", "$counter (${data?.size}): $data")

    // Example: if counter is 3 but searchCounter has moved on to 4, nothing is posted, so a stale
    // search never reaches listeners.
    if (SpotifyHelper.searchCounter.get() == counter) {
        // Null data is posted as an empty list, with the final flag true to mark it.
        Events.SpotResultReceivedEvent(counter, query, data ?: emptyList(), data == null).post()
    }
}
