/*
 * Backs a contact-picking dialog: on creation it loads candidate contacts on a background
 * dispatcher, turns them into list rows and builds a save button. Each row keeps its own selected
 * flag, and pressing save runs runProcess, which collects the selected puids and passes them to
 * the callback held in the companion's processResult. The companion fields are shared state read
 * by fillData and runProcess and reset after a successful run, so processResult must be set before
 * save is pressed. List and button changes run on the main dispatcher, switching there with
 * withContext unless the thread checks say the code is already there.
 */
package app.bralatra.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper as MainScreen
import ui.ButtonState as ContactItemViewModelButtonState
import db.PerformanceTracer
import firebase.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import badges.BadgeSize
import badges.NameBadgeViewModel
import membership.MembershipRepository
import profile.Profile
import profile.ProfileRepository
import app.ui.settings.AlarmSettingsContactItemViewModel as MessageItemViewModel
import app.ui.settings.SettingItemViewModel
import java.lang.ref.WeakReference

class ContactSelectorViewModel : WTViewModelBase() {
    /**
     * Holds one ContactItemViewModel per candidate, or a single "nocontact" message row when there
     * are none; fillData fills it and onCleared detaches the rows.
     */
    @JvmField val items = ObservableArrayList<NestedViewModel<WTViewModelBase>>()
    /**
     * Drives the save button's state: it is true while runProcess waits on the callback, so
     * updateUI shows ENABLED_LOADING.
     */
    var isProcessing = false
    @JvmField val saveButton = ObservableField<SettingItemViewModel>()
    init {
        // Loading starts as soon as the view model is constructed; fillData reports its own
        // errors, and this catch covers anything that escapes it.
        this.viewModelScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            try {
                fillData(this@ContactSelectorViewModel)
            } catch (ex: Throwable) {
                WTApplication.reportError(ex, where = "bg-CSVM.startFillData", fromService = false)
            }
        }
    }
    companion object {
        /**
         * Puids left out of the candidate list, with null treated as empty; reset to an empty list
         * after a successful run.
         */
        var selectedPuids: List<String>? = null
        /**
         * Receives the selected puids; runProcess throws IllegalStateException if this is still
         * null when save is pressed.
         */
        var processResult: (suspend (List<String>) -> Unit)? = null
    }
    class ContactItemViewModel(root: ContactSelectorViewModel, val profile:Profile)
        : NestedViewModel<WTViewModelBase>(WeakReference(root)) {
        /**
         * Derived only from the name, with null counted as empty, so two contacts with the same
         * name give the same hash.
         */
        override val contentHash: Int
            get() = (profile.name?:"").hashCode()
        @JvmField val avatarViewModel = NameBadgeViewModel(WeakReference(root), profile, false, BadgeSize.MEDIUM)
        override val uid: String
            get() = profile.puid

        override val layoutId: Int
            get() = R.layout.item_contactselector
        override fun refresh() {}
        @JvmField val selected = ObservableBoolean(false)
        override fun onDetached() {
            avatarViewModel.onDetached()
        }
        /**
         * Null or blank names fall back to MainScreen.unknownLabel's value, read once when the row
         * is built.
         */
        @JvmField val displayName = ObservableField<String>(if (!profile.name.isNullOrBlank()) profile.name else MainScreen.unknownLabel.value)
    }

    /** Loads the selectable contacts into the list. */
    suspend fun fillData() = fillData(this)

    /** Rebuilds the save button from the current processing state. */
    fun refreshList() = updateUI(this)

    /** Hands the selected contacts to the waiting process and closes the dialog. */
    suspend fun runProcess() = runProcess(this)

    override fun onCleared() {
        val trace = PerformanceTracer.start("CSVM.onCleared")
        super.onCleared()
        saveButton.get()?.onDetached()
        // A snapshot is taken so the list can be emptied first and each former row detached
        // afterwards without walking the list being cleared.
        val currentList = items.toList()
        items.clear()
        currentList.forEach {
            it.onDetached()
        }
        trace.stop()
    }
}

private fun updateUI(vm: ContactSelectorViewModel) {
    val trace = PerformanceTracer.start("CSVM.updateUI")
    // Every call replaces the button with a new object, so a state change needs another updateUI
    // call rather than a change to the existing button.
    vm.saveButton.set(
        SettingItemViewModel(WeakReference(vm), "contactselectorSave",
            iconRes = R.drawable.ic_round_arrow_forward_24,
            onClick = {
                vm.viewModelScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
                    runProcess(vm)
                }
            },
            state = if (vm.isProcessing) ContactItemViewModelButtonState.ENABLED_LOADING else ContactItemViewModelButtonState.ENABLED_ON ))
    trace.stop()
}

private suspend fun fillData(vm: ContactSelectorViewModel) {
    val trace = PerformanceTracer.start("CSVM.fillData")
    try {
        // candidates: contacts outside groups, without the already listed ones and without the current user
        val contacts = (MembershipRepository.getNotGroups().map { it.puid } - (ContactSelectorViewModel.selectedPuids ?: emptyList()).toSet() - UserSession.currentPuid)
            .mapNotNull { ProfileRepository.getProfile(it) }.sortedBy { it.name }
        // When both checks hold, the rows are added directly; otherwise the same work runs on
        // Dispatchers.Main. Rows are appended without clearing earlier ones.
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            if (contacts.isEmpty())
                vm.items.add(
                    MessageItemViewModel(
                        WeakReference(vm),
                        null,
                        "nocontact"
                    )
                )
            else vm.items.addAll(contacts.map {
                ContactSelectorViewModel.ContactItemViewModel(
                    vm,
                    it
                )
            })
            updateUI(vm)
        } else {
            withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                if (contacts.isEmpty())
                    vm.items.add(
                        MessageItemViewModel(
                            WeakReference(vm),
                            null,
                            "nocontact"
                        )
                    )
                else vm.items.addAll(contacts.map {
                    ContactSelectorViewModel.ContactItemViewModel(
                        vm,
                        it
                    )
                })
                updateUI(vm)
            }
        }
    } catch (ex: Throwable) {
        WTApplication.reportError(ex, where = "CSVM.fillData", fromService = false)
    }
    // Runs after the catch, so the trace is stopped even when loading fails.
    trace.stop()
}

private suspend fun runProcess(vm: ContactSelectorViewModel) {
    // Checked before isProcessing is set, so a missing callback leaves the button in its normal
    // state.
    val process = ContactSelectorViewModel.processResult ?: throw IllegalStateException("NULL processResult")
    var succeeded = false
    vm.isProcessing = true
    if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
        updateUI(vm)
    } else {
        withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
            updateUI(vm)
        }
    }
    try {
        // Only contact rows count; filterIsInstance skips the "nocontact" message row.
        val puids = vm.items.filterIsInstance<ContactSelectorViewModel.ContactItemViewModel>()
            .filter { it.selected.get() }
            .map { it.profile.puid }
        process(puids)
        succeeded = true
    } catch (ex: Throwable) {
        // On failure, succeeded stays false, so the dialog stays open and the companion state is
        // kept for another try.
        WTApplication.reportError(ex, where = "cSelectorRunProcess", fromService = false)
    }
    // Reset whether or not the callback failed, so the button leaves the loading state in both
    // cases.
    vm.isProcessing = false
    if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
        updateUI(vm)
    } else {
        withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
            updateUI(vm)
        }
    }
    if (succeeded) {
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
            // Once both fields are cleared, a later dialog must set processResult again before
            // save works.
            ContactSelectorViewModel.selectedPuids = emptyList()
            ContactSelectorViewModel.processResult = null
            MainScreen.closeDialog("contactSelector", R.id.contactSelectorDialog)
        } else {
            withContext(Dispatchers.Main + WTApplication.coroutineErrorHandler) {
                ContactSelectorViewModel.selectedPuids = emptyList()
                ContactSelectorViewModel.processResult = null
                MainScreen.closeDialog("contactSelector", R.id.contactSelectorDialog)
            }
        }
    }
}
