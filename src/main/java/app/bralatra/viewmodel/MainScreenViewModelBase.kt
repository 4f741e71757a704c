package app.bralatra.viewmodel

import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import firebase.Authentication
import app.bralatra.coroutines.backgroundJob
import app.bralatra.coroutines.uiSet
import app.bralatra.engine.Events
import app.bralatra.engine.Events.AlarmHistoryChangedEvent
import app.bralatra.engine.PreferenceHelper
import app.bralatra.engine.SysMessageListProvider
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import badges.BadgeSize
import badges.NameBadgeViewModel
import alarmhistory.coroutines.AlarmHistoryRepository
import app.sync.firestore.AlarmHistoryFS
import profile.ProfileRepositoryOwn
import db.PerformanceTracer
import java.lang.ref.WeakReference

/** View Model base class for the main screens
 *
 * subclasses override settingsNavId(), alarmsNavId(), historyNavId(), fabNavId(), partnersNavId() for the screens they navigate to;
 * the default implementations throw
 */
abstract class MainScreenViewModelBase(val screenPrefix: kotlin.String) : WTViewModelBase() {
  /**
   * A null profile yields no badge.
   */
  val viewModel: LiveData<NameBadgeViewModel?> = ProfileRepositoryOwn().ownProfile().map { profile ->
    if (profile == null) null else {
      NameBadgeViewModel(WeakReference(this), profile, false, BadgeSize.MAIN, onClick = { v ->
        NavigationHelper.navigateToFragment(
          "${this.screenPrefix}ToSettings", settingsNavId(),
          views = listOf((v.parent as View).findViewById<View>(R.id.mainscreen_button_namebadge)!! to "settingsbadge")
        )
      })
    }
  }
  val loadingState = ObservableBoolean(PreferenceHelper.hasHistory())

  /** The navigation id of the settings destination */
  @Suppress("unused") open fun settingsNavId(): Int = throw IllegalStateException("not implemented: $screenPrefix.SettingsNavid")

  /** The navigation id of the alarms destination */
  @Suppress("unused") open fun alarmsNavId(): Int = throw IllegalStateException("not implemented: $screenPrefix.AlarmsNavid")

  /** The navigation id of the history destination */
  @Suppress("unused") open fun historyNavId(): Int = throw IllegalStateException("not implemented: $screenPrefix.HistoryNavid")

  /** The navigation id of the destination opened by the fab */
  @Suppress("unused") open fun fabNavId(): Int = throw IllegalStateException("not implemented: $screenPrefix.FabNavid")

  /** The navigation id of the partners destination */
  @Suppress("unused") open fun partnersNavId(): Int = throw IllegalStateException("not implemented: $screenPrefix.PartnersNavid")

  /** Extra arguments passed along when navigating from the fab */
  @Suppress("unused") open fun getExtras(): List<kotlin.Pair<kotlin.String, kotlin.Any>>? {
    // Null means the fab passes no arguments.
    return null
  }

  /**
   * Subscribes to history changes and starts a check only while no history is known. Once the flag
   * is stored, later instances skip both. The listener is registered before the background check
   * starts, so a change during that check still triggers another check.
   */
  init {
    // A bare reference to the object forces its initialization when this view model is built.
    SysMessageListProvider
    if (! PreferenceHelper.hasHistory()) {
      Events.WTBus.registerToBus<AlarmHistoryChangedEvent>(this) { checkHistory() }
      backgroundJob("bg-MSVMB.startCheckHistory") {
        checkHistory()
      }
    }
  }

  suspend fun checkHistory() {
    PerformanceTracer.start("MSVMB.checkHistory") {
      try {
        // The flag is tested again because a bus event can arrive after an earlier check already
        // set it. No check is made while signed out.
        if (Authentication.isSignedIn() && ! PreferenceHelper.hasHistory()) {
          // The server is queried only when the local repository is empty, because ||
          // short-circuits.
          if (AlarmHistoryRepository.hasAnyItem() || AlarmHistoryFS.hasAnyItemOnServer()) {
            PreferenceHelper.setHasHistory(true)
            // This runs on a background job, so the observable is set through a UI task.
            loadingState.uiSet(true)
          }
        }
      } catch (e: Throwable) {
        // On failure the flag stays false, so the next history event tries again.
        WTApplication.logError(e, "MSVMB.checkHistory", false)
      }
    }
  }

  /** shared element pair of the sidebar selector, used for navigations started from the sidebar menu items */
  fun sidebarTransitions(view: View) = listOf((view.parent as View).findViewById<View>(R.id.mainscreen_button_selector)!! to "sidebarselector")

  /** navigates to the history screen */
  fun onHistoryClicked(view: View) {
    PerformanceTracer.start("MSVMB.onHistoryClicked") {
      NavigationHelper.navigateToFragment("${this.screenPrefix}ToHistory", historyNavId(), views = sidebarTransitions(view))
    }
  }

  /** navigates to the partners screen */
  fun onPartnersClicked(view: View) {
    PerformanceTracer.start("MSVMB.onPartnersClicked") {
      NavigationHelper.navigateToFragment("${this.screenPrefix}ToPartners", partnersNavId(), views = sidebarTransitions(view))
    }
  }

  /** navigates back to the alarms screen, reusing an existing instance */
  fun onAlarmsClicked(view: View) {
    PerformanceTracer.start("MSVMB.onAlarmsClicked") {
      NavigationHelper.navigateToFragment("${this.screenPrefix}BackToAlarms", alarmsNavId(), views = sidebarTransitions(view), popUpToId = R.id.mainListFragment, keepState = false)
    }
  }

  /** opens the destination of the fab, passing the extras as arguments */
  fun onFabClicked() {
    PerformanceTracer.start("MSVMB.onFabClicked") {
      // A null from getExtras navigates without arguments. Otherwise each pair becomes one bundle
      // entry.
      NavigationHelper.navigateToFragment("${this.screenPrefix}ToFab", fabNavId(), getExtras()?.let { bundleOf(*it.toTypedArray()) })
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Drops the bus subscription made in init so events stop reaching a cleared view model.
    Events.WTBus.unregister(this)
  }
}
