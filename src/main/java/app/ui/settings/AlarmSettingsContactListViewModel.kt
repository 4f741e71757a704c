/*
 * Drives the contact and share-link sections of the alarm editor: two observable lists of contact
 * item view models, two setting buttons and a warning text. The buttons and the warning are
 * rebuilt from the lists by updateUI. Construction registers the weak static instance and starts a
 * background load. That load fills the lists from the membership repository, then applies the
 * owner alarm's presets through updatePresetsFromSource, which ends by calling
 * onPresetUpdatedInList to reload the owner's personal settings and redraw. List and button
 * changes run on the main dispatcher, and onDetached clears the instance and unbinds the lists and
 * buttons.
 */
package app.ui.settings

import alarm.Alarm
import alarm.AlarmPresets
import firebase.AnalyticsLogger
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import androidx.activity.resString
import app.bralatra.coroutines.backgroundJob
import app.bralatra.viewmodel.WTViewModelBase
import model.ListItem
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.viewmodel.EditAlarmViewModel
import app.bralatra.viewmodel.NestedViewModel
import ui.ButtonState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import membership.Membership
import membership.MembershipRepository
import db.PerformanceTracer
import java.lang.ref.WeakReference

/**
 * ## ViewModel for Alarm Contact and Sharing Settings
 *
 * This ViewModel manages the UI state for the two sharing options shown in the Edit Alarm screen:
 * 1. Notification to contacts (`contacts`)
 * 2. Sharing link (`sharingContacts`)
 */
class AlarmSettingsContactListViewModel(root: EditAlarmViewModel) : NestedViewModel<EditAlarmViewModel>(WeakReference(root)) {

	/**
	 * Weak static handle to an instance, set in init and set to null in onDetached.
	 */
	companion object {
		@JvmField
		var instance: WeakReference<AlarmSettingsContactListViewModel>? = null
	}

	/**
	 * After loading, index 0 is the "me" item, followed by one "nocontact" item or one item per
	 * repository membership; group items known only from presets are inserted at index 1.
	 */
	@JvmField
	val contacts = ObservableArrayList<AlarmSettingsContactItemViewModel>()
	/**
	 * Loading puts a single "cc" item here, and updatePresetsFromSource only touches the first
	 * element.
	 */
	@JvmField
	val sharingContacts = ObservableArrayList<AlarmSettingsContactItemViewModel>()

	/**
	 * Holds either the warning string or an empty string, as set by updateUI.
	 */
	@JvmField
	val warningText = ObservableField<String>("")

	//region settings
	/**
	 * Button to open the contact modal view
	 */
	@JvmField
	val contactsButton = ObservableField<SettingItemViewModel>()

	/**
	 * Button to open the sharing link dialog
	 */
	@JvmField
	val sharingLinkButton = ObservableField<SettingItemViewModel>()

	//endregion

	init {
		instance = WeakReference(this)
		// Both lists stay empty until this job has read the repository and switched to the main
		// dispatcher.
		backgroundJob("alarmSettingsLoadContactsList") { loadSelectableListAtInit() }
	}

	/** the root as the contact items take it */
	@Suppress("UNCHECKED_CAST")
	private val itemRoot: WeakReference<WTViewModelBase>
		get() = rootViewModelRef as WeakReference<WTViewModelBase>

	// The section is shown through its own fields, never as a list row.
	override val layoutId: Int
		get() = -1

	override val uid: String
		get() = "0"

	override val contentHash: Int
		get() = 0

	override fun refresh() {
		updateUI()
	}

	override fun onDetached() {
		instance = null
		ListItem.unbindList(contacts)
		ListItem.unbindList(sharingContacts)
		ListItem.unbind(sharingLinkButton)
		ListItem.unbind(contactsButton)
	}

	val ownerView: EditAlarmViewModel?
		get() = rootViewModelRef.get()

	/**
	 * False only while the owner view model reports that its data is not loaded yet.
	 */
	val isDataReady: Boolean
		get() = rootViewModelRef.get()?.dataLoaded?.get() != false

	/**
	 * With no group items this is false; otherwise it is true only when at least one group item
	 * has isNoContact set.
	 */
	fun hasAnyGroupSharing(): Boolean {
		val groups = contacts.filter { AlarmPresets.Preset.isGroup(it.itemId) }
		if (groups.isEmpty()) return false

		return groups.any { it.isNoContact }
	}

	/**
	 * The preset object is computed inside Mutex.mutex keyed by logKey before switching to Main,
	 * so only the list edits run on the main dispatcher.
	 */
	suspend fun updatePresetsFromSource(alarm: Alarm) {
		val logKey = "ASCLVM.updatePresetsFromSource"
		val trace = PerformanceTracer.startTrace(logKey)
		Mutex.mutex(logKey) {
			AnalyticsLogger.Analytics.logToCrashlytics("UpdatePresetsFromSource")
			val presets = AlarmPresets.presetObj(alarm).presets

			withContext(Dispatchers.Main) {
			val newContacts = ArrayList<AlarmSettingsContactItemViewModel>()
			presets.forEach {
				// Presets are matched to items by refid against itemId. A match just takes the
				// preset, an unmatched group preset creates a new item, and any other unmatched
				// preset is dropped.
				val existingVM = contacts.firstOrNull { c -> c.itemId == it.refid }
				if (existingVM == null) {
					if (it.isGroup()) {
						val newContact = AlarmSettingsContactItemViewModel(
							itemRoot,
							Membership(
								duid = alarm.ownerduid,
								puid = Membership.puidFromMuidOrGuid(it.refid, alarm.ownerduid)
							),
							it.refid
						)
						newContacts.add(newContact)
						newContact.applyPresets(it)
					}
				} else {
					existingVM.applyPresets(it)
				}
			}

			if (newContacts.isNotEmpty()) {
				AnalyticsLogger.Analytics.logEventWithValue(message = "Nem saját kapcsolattal töltöttünk be megosztásokat: " + newContacts.joinToString { "${it.contactInfo?.puid} ${it.title.get()}" }, message2 = null)

				// The insert position is min(1, size): with [me, A, B] new groups land at index 1
				// right after "me", and with an empty list they land at index 0.
				contacts.addAll(kotlin.math.min(1, contacts.size), newContacts)
			}

			val connectCode = alarm.connectcodes.firstOrNull()

			val sharingFirst = sharingContacts.firstOrNull()

			// The share item changes only when the alarm has a connect code and the list has an
			// item; it takes the preset whose refid equals its itemId, else a default "cc" preset.
			if (connectCode != null && sharingFirst != null) {
				sharingFirst.applyPresets(presets.firstOrNull { sharingFirst.itemId == it.refid } ?: AlarmPresets.Preset.default(AlarmPresets.Operation.LOAD_OR_SAVE, "cc"))
				sharingFirst.shareLinkId = connectCode
				// A blank code gives an empty link; otherwise the placeholder in the deeplink
				// template is replaced by the code.
				sharingFirst.shareLink.set(if (connectCode.isBlank()) "" else resString(R.string.app_deeplink_connect).replace(resString(R.string.app_deeplink_connect_placeholder), connectCode))
				sharingFirst.refresh()
			}
			}

			// Runs after leaving the Main context but still inside the mutex body.
			onPresetUpdatedInList(alarm)
		}

		trace.stop()
	}

	/**
	 * Returns Unit on success and null when any step threw; the error is reported, not rethrown.
	 * The personal settings reload runs in the caller's context before the UI pass.
	 */
	suspend fun onPresetUpdatedInList(savedAlarm: Alarm): Unit? {
		val logKey = "ASCLVM.onPresetUpdatedInList"
		val trace = PerformanceTracer.startTrace(logKey)
		val result = try {
			ownerView?.reloadSettingsPersonal(savedAlarm)

			// Runs directly on the main thread, otherwise switches to the main dispatcher
			if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
				updateUI()
			} else {
				withContext(Dispatchers.Main + WTApplication.coroutineErrorHandlerCatchAll) {
					updateUI()
				}
			}
		} catch (e: Throwable) {
			WTApplication.reportError(e, logKey, false)
			null
		}

		trace.stop()
		return result
	}

	/** A contact item's preset was changed by the user: the alarm counts as edited. */
	fun onPresetUpdated() {
		// The owner refreshes first, then this section recomputes labels, button states and the
		// warning.
		ownerView?.refresh()
		updateUI()
	}

	fun onContactClick() {
		val logKey = "ASCLVM.onContactClick"

		val trace = PerformanceTracer.startTrace(logKey)

		if (contacts.size > 1) {
			// Sorts in place before the dialog opens, so the dialog sees the sorted order.
			contacts.sortWith(ContactKeyComparator())
		}
		val navigationAction = R.id.action_editAlarmFragment_to_contactListSettingsDialog
		NavigationHelper.navigateToFragment("contactListSettingsDialog", navigationAction)

		trace.stop()
	}

	fun onSharinglinkClick() {
		val logKey = "ASCLVM.onSharinglinkClick"

		val trace = PerformanceTracer.startTrace(logKey)

		if (sharingContacts.size > 1) {
			sharingContacts.sortWith(ContactKeyComparatorB())
		}
		val navigationAction = R.id.action_editAlarmFragment_to_shareLinkSettingsDialog
		NavigationHelper.navigateToFragment("contactListSettingsDialog", navigationAction)

		trace.stop()
	}

	private suspend fun loadSelectableListAtInit(): Unit? {
		val logKey = "ASCLVM.loadSelectableListAtInit"
		val trace = PerformanceTracer.startTrace(logKey)
		val result = try {
			// Runs in whatever context backgroundJob supplies, before any switch to Main.
			val membershipList = MembershipRepository.getAll()

			val contacts2 = membershipList.map { membership ->
				AlarmSettingsContactItemViewModel(itemRoot, membership, null)
			}

			AnalyticsLogger.Analytics.logToCrashlytics("LoadSelectableListAtInit (ContactList: ${contacts2.size})")

			// Runs directly on the main thread, otherwise switches to the main dispatcher
			if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
				// For example, two memberships give [me, m1, m2], and zero give [me, nocontact].
				NestedViewModel.companion.replaceAndRefresh(contacts, listOf(AlarmSettingsContactItemViewModel(itemRoot, null, "me")) + (if (contacts2.isEmpty()) {
					listOf(AlarmSettingsContactItemViewModel(itemRoot, null, "nocontact"))
				} else {
					contacts2
				}))
				NestedViewModel.companion.replaceAndRefresh(sharingContacts, listOf(AlarmSettingsContactItemViewModel(itemRoot, null, "cc")))
			} else {
				withContext(Dispatchers.Main + WTApplication.coroutineErrorHandlerCatchAll) {
					NestedViewModel.companion.replaceAndRefresh(contacts, listOf(AlarmSettingsContactItemViewModel(itemRoot, null, "me")) + (if (contacts2.isEmpty()) {
						listOf(AlarmSettingsContactItemViewModel(itemRoot, null, "nocontact"))
					} else {
						contacts2
					}))
					NestedViewModel.companion.replaceAndRefresh(sharingContacts, listOf(AlarmSettingsContactItemViewModel(itemRoot, null, "cc")))
				}
			}

			// If the owner or its alarm is missing, the lists keep their default items and no
			// presets are applied.
			ownerView?.alarm?.value?.let { updatePresetsFromSource(it) }
			Unit
		} catch (t: Throwable) {
			WTApplication.reportError(t, logKey, false)
			null
		}
		trace.stop()
		return result
	}

	/**
	 * Returns null and reports the error if anything throws, so callers never see an exception
	 * from here.
	 */
	fun updateUI(): Unit? {
		val logKey = "ASCLVM.updateUI"
		val trace = PerformanceTracer.startTrace(logKey)
		val result = try {
			// An item counts as active when its built presets can be saved to guids.
			val activeContacts = contacts.filter {
				it.buildPresets().canSaveToGuids()
			}

			val hasActiveContacts = activeContacts.isNotEmpty()
			// Zero active items give the "off" string, one gives its title (or the unknown label
			// when the title is null or blank), and three give "3".
			val label = when {
				!hasActiveContacts -> resString(R.string.settings_value_off)

				activeContacts.size == 1 -> {
					activeContacts[0].title.get()?.takeIf { it.isNotBlank() } ?: NavigationHelper.unknownLabel.value
				}

				else -> activeContacts.size.toString()
			}

			contactsButton.set(
				SettingItemViewModel(
					rootViewModelRef,
					"sttContacts",
					title = resString(R.string.settings_button_contacts),
					value = label,
					iconRes = R.drawable.ic_round_person_add_24,
					onClick = ::onContactClick,
					state = when {
						// While data is not ready, the contacts button is disabled whatever the
						// active count.
						!isDataReady -> ButtonState.DISABLED
						!hasActiveContacts -> ButtonState.ENABLED_OFF
						else -> ButtonState.ENABLED_ON
					}
				)
			)

			// Sharing counts as on when a share-link item can be saved: its alarm is on and it
			// has a link.
			val hasSharingEnabled = sharingContacts.any { it.canSave }

			val resourceID = if (hasSharingEnabled) R.string.settings_value_on else R.string.settings_value_off
			sharingLinkButton.set(
				SettingItemViewModel(
					rootViewModelRef, "sttSharinglink",
					title = resString(R.string.settings_button_sharinglink),
					value = resString(resourceID),
					iconRes = R.drawable.ic_round_link_24,
					onClick = ::onSharinglinkClick,
					state = when {
						// The share-link button is disabled only when data is not ready and
						// sharing is off; an enabled link stays ON during loading.
						!isDataReady && !hasSharingEnabled -> {
							ButtonState.DISABLED
						}

						!hasSharingEnabled -> {
							ButtonState.ENABLED_OFF
						}

						else -> {
							ButtonState.ENABLED_ON
						}
					}
				)
			)

			// The warning needs an owner item that is not a no-contact item and a false
			// hasAnyGroupSharing, then either a loaded alarm without contributors or a no-contact
			// share item.
			val ownerOpt = contacts.firstOrNull { AlarmPresets.Preset.isForOwner(it.itemId) }
			val showWarning = if (ownerOpt != null && !ownerOpt.isNoContact && !hasAnyGroupSharing()) {
				val alarm = ownerView?.alarm?.value
				(alarm != null && !alarm.hasContributors()) || sharingContacts.any { it.isNoContact }
			} else false
			warningText.set(
				if (showWarning) {
					resString(R.string.settings_warning_useless)
				} else ""
			)

			// Items refresh after both buttons and the warning are set.
			contacts.forEach { it.refresh() }
			sharingContacts.forEach { it.refresh() }
			Unit
		} catch (t: Throwable) {
			WTApplication.reportError(t, logKey, false)
			null
		}
		trace.stop()
		return result
	}

	fun reloadPersonalSettings() {
		val viewModel = ownerView
		if (viewModel != null) {
			// The reload runs as a background job on the owner, while navigation up happens at
			// once without waiting for it.
			viewModel.backgroundJob("bg-startReloadSettingsPersonal") { viewModel.reloadSettingsPersonal(null) }
		}
		NavigationHelper.navigateUp()
	}
}
