/*
 * Bundles device user and password, install id, locale, trycount, version number, edition and a
 * dev flag into one sign-in request body.
 */
package app.account.sync

data class SigninRequest(
        val dev: Boolean,
        val deviceuser: String,
        val devicepassword: String,
        val installid: String,
        val locale: String,
        val trycount: Int,
        val version: Int,
        val edition: String
)
