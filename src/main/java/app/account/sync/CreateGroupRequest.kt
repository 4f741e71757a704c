/*
 * Request body naming the group to create through its groupname field.
 */
package app.account.sync

data class CreateGroupRequest(val groupname: String)
