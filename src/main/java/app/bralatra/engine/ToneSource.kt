/*
 * Constant names are stored by toDbString and matched by DbParser; renaming one leaves stored
 * tones unreadable.
 */
package app.bralatra.engine

import app.bralatra.lite.R

/**
 * Where a tone comes from. iconRes is the icon a tone row of this source shows.
 */
enum class ToneSource(@JvmField val iconRes: Int) {
    DEVICE(R.drawable.ic_round_music_note_24),
    FILE(R.drawable.ic_round_search_24),
    SPOTIFY(R.drawable.ph_spotify),
    MUTED(R.drawable.ic_notification_off)
}
