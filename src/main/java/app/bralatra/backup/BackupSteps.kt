/*
 * Maps the screen's numeric state to an entry and to the step it highlights. Each step is shared
 * by two entries: an idle one followed by its busy one.
 */
package app.bralatra.backup

/**
 * The states of the e-mail backup screen, in the order EmailBackupViewModel.updateUiState numbers
 * them (state 1 is the first entry), and the step of the screen each one highlights: 0 the connected
 * e-mail (remove), 1 entering the e-mail, 2 entering the PIN, 3 the backed-up devices.
 */
enum class BackupSteps(val step: Int) {
    /** Backup mode with an e-mail connected to this device. */
    CONNECTED(0),
    /** The connected e-mail is being removed. */
    REMOVING(0),
    /** Nothing typed yet: the e-mail can be entered. */
    ENTER_EMAIL(1),
    /** The e-mail is being authenticated; a PIN is on its way. */
    SENDING_PIN(1),
    /** The PIN was sent to the typed e-mail and can be entered. */
    ENTER_PIN(2),
    /** The PIN or token is being verified. */
    VERIFYING(2),
    /** Restore mode: the devices backed up under the e-mail are listed. */
    DEVICES(3),
    /** A device is being restored; the app restarts as that device. */
    RESTORING(3);

    /**
     * state must be between 1 and the number of entries; 0 or a larger number throws an index
     * error. Example: state 5 gives ENTER_PIN, step 2, ordinal 4. Reordering or inserting entries
     * changes which state number maps to which entry.
     */
    companion object {
        /** The entry of a screen state number (1-based position in this enum). */
        fun ofState(state: Int): BackupSteps = entries[state - 1]

        /** The highlighted step of a screen state number. */
        fun stepOf(state: Int): Int = ofState(state).step

        /** The enum ordinal of a screen state number, which the buttons branch on. */
        fun ordinalOf(state: Int): Int = ofState(state).ordinal
    }
}
