/*
 * Suspending loader returning the membership DAO's puids list unchanged.
 */
package app.bralatra.engine

import membership.MembershipDao

class LoadPuidsCoroutine(private val membershipDao: MembershipDao) {
    suspend fun run(): List<String> = membershipDao.getPuids()
}
