/*
 * Observer callback that, when given a null profile, launches a task that refreshes its puid from
 * the server.
 */
package profile

import observers.ObserverResult
import tasks.launchTask

class ProfileLiveObserver(
  private val puid: String
): (Profile?) -> ObserverResult {
  override operator fun invoke(profile: Profile?): ObserverResult {
    if (profile == null) launchTask("observerProfServ", 60) { ProfileRepository.profileServerUpdate(puid) }
    // STOP is returned whether or not a profile arrived.
    return ObserverResult.STOP
  }
}
