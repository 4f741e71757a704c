/*
 * Defines only this three-value enum, whose ordinals are logged as numbers.
 */
package app.bralatra.dialog

/** Which button closed a dialog; NEUTRAL (ordinal 0) also stands for a dialog closed otherwise. */
enum class DialogResult {
    NEUTRAL,
    POSITIVE,
    NEGATIVE
}
