/*
 * Describes the common shape of backend function responses, so a caller can test success and
 * validate the payload in one place.
 */
package app.account.sync

/**
 * What every backend function answers: a success flag, the server's error text, and a check of the
 * payload that FunctionResponseWrapper.getIfSuccess runs before handing the response out.
 */
interface ApiResponse {
    val errormsg: String?
    val success: Boolean

    /** Returns an exception describing missing or invalid payload, or null when the data is usable. */
    fun checkData(): Exception?
}
