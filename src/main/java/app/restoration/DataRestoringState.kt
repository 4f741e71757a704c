/*
 * Holds two restoration flags, and isEverythingOk reports success only when both are true.
 */
package app.restoration

data class DataRestoringState(
    var isOwnDeviceUserRestored: Boolean,
    var isOwnProfileRestored: Boolean
) {
    companion object{
        fun createNewRestoration(isUsingCache: Boolean): DataRestoringState {
            // Using the cache starts both flags false, so each must be set before isEverythingOk
            // returns true.
            return DataRestoringState(!isUsingCache, !isUsingCache)
        }
    }

    fun isEverythingOk(): Boolean {
        return this.isOwnDeviceUserRestored && this.isOwnProfileRestored
    }
}
