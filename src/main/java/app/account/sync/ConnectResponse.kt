/*
 * Connect reply whose id is alarmid when non-blank, else puid; checkData rejects a reply where
 * both are blank.
 */
package app.account.sync

data class ConnectResponse(
    override val errormsg : String?,
    override val success : Boolean,
    val puid : String?,
    val alarmid : String?
) : ApiResponse {
    override fun checkData(): Exception? {
        if (getId().isBlank()) return Exception("Blank id!")
        return null
    }

    fun getId() : String {
        return alarmid.takeUnless { it.isNullOrBlank() } ?: puid.takeUnless { it.isNullOrBlank() } ?: ""
    }

    fun isAlarm() : Boolean {
        // True when the non-blank alarmid was chosen; e.g. alarmid null, puid "p1" gives false.
        return getId() == alarmid
    }
}
