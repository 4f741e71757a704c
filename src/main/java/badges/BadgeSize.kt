/*
 * Lists five sizes. Each companion field is the same enum constant under a mixed-case name, so
 * Main == MAIN holds and both select the same layout.
 */
package badges

/** Size variant of a name badge or badge list; each picks its own layout. */
enum class BadgeSize {
    MAIN,
    LARGE,
    MEDIUM,
    SMALL,
    SMALLLIST;

    companion object {
        /** The sizes under the names some callers use. */
        @JvmField val Main = MAIN
        @JvmField val Large = LARGE
        @JvmField val Medium = MEDIUM
        @JvmField val Small = SMALL
        @JvmField val SmallList = SMALLLIST
    }
}
