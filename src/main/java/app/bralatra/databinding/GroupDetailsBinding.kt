/*
 * Binds a partner-group details form to the PartnerViewModel reached through the bound view
 * model's rootViewModelRef, and writes edits to the name field back into it. Each observable the
 * form reads is registered under a local field id, and its change notifications set one bit in
 * mDirtyFlags. executeBindings takes and clears those bits under a lock, then refreshes only the
 * views whose bits were set before running the five included bindings. Setting the view model or
 * calling invalidateAll sets a high bit that every refresh branch tests, so the next pass re-reads
 * every field.
 */
package app.bralatra.databinding

import app.bralatra.databinding.adapters.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding.IncludedLayouts
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import badges.NameBadgeViewModel
import alarmlist.PartnerMembersHeaderItem
import app.bralatra.lite.R
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.PartnerViewModel
import app.ui.settings.SettingItemViewModel

/**
 * Form binding for group details; its inputs and included bindings are handed to EditFormBinding
 * by the private constructor, and countText and spacer are held here.
 */
class GroupDetailsBinding : EditFormBinding {
    // Writes the edited name back into the partner view model
    val textCallback = object : InverseBindingListener {
        // Does nothing when no view model is bound, and writes nothing if the partner model has no
        // nameLabel.
        override fun onChange() {
            val str = TextViewBindingAdapter.getTextString(firstInput)
            val vm = viewModel
            if (vm != null) {
                // The root model is cast to PartnerViewModel, the same way executeBindings
                // resolves it.
                val naf = vm.rootViewModelRef.get() as PartnerViewModel
                naf.nameLabel?.set(str)
            }
        }
    }
    /**
     * Bit map: 4 isGroup, 8 groupConnectCode, 64 groupDetailsState, 128 membershipText, 256 to
     * 2048 the four button models, 4096 nameLabel, 16384 a new view model, 32768 full
     * invalidation. Bits 1, 2, 16, 32 and 8192 belong to included bindings. Starts all-set and is
     * replaced by 32768 when the constructor calls invalidateAll.
     */
    var mDirtyFlags: Long = -1
    val countText: AppCompatTextView
    val spacer: Space

    /**
     * Every field mask below is 49152 (bits 14 and 15) plus the field's own bit. For example,
     * 49160 is 32768 + 16384 + 8, so noteEdit is refreshed on a full pass, on a new view model, or
     * on a groupConnectCode change.
     */
    override fun executeBindings() {
        var groupDetailsState: ObservableField<NameBadgeViewModel>? = null
        var dirtyFlags: Long
        // Taking and clearing the flags under the lock means a change signalled during this pass
        // sets a fresh bit and is picked up by the next pass, not lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        var membershipText: ObservableField<String>? = null
        // This local shadows the property, so the whole pass works on one snapshot of the view
        // model.
        var viewModel: NestedViewModel<*>? = this.viewModel
        var groupLinkCopyButton: ObservableField<SettingItemViewModel>? = null
        var groupLinkShareButton: ObservableField<SettingItemViewModel>? = null
        var groupAddContactButton: ObservableField<SettingItemViewModel>? = null
        var groupResetCodeButton: ObservableField<SettingItemViewModel>? = null
        var nameLabel: ObservableField<String>? = null
        var groupConnectCode: ObservableField<String>? = null
        var settingsModel6: SettingItemViewModel? = null
        var settingsModel7: SettingItemViewModel? = null
        var settingsModel8: SettingItemViewModel? = null
        var settingsModel9: SettingItemViewModel? = null
        var value: String? = null
        var setViewVisibility = false
        var setViewVisibility2 = false
        var value2: String? = null
        var value3: NameBadgeViewModel? = null
        var value4: String? = null
        // 57292 is the union of every field mask used below. If none of those bits is set, no
        // model value is read and only the included bindings run.
        if (dirtyFlags and 57292 != 0L) {
            // With no bound view model, naf is null, and every value below resolves to null or
            // false.
            val naf: PartnerViewModel? = if (viewModel != null) viewModel.rootViewModelRef.get() as PartnerViewModel else null
            if (dirtyFlags and 49156 != 0L) {
                val isGroup = naf?.isGroup
                // updateRegistration subscribes this binding to the observable under local id 2,
                // so its later changes arrive in onFieldChange as case 2.
                updateRegistration(2, isGroup)
                // A missing isGroup counts as false. Example: isGroup true gives addContactButton
                // enabled and spacer visibility false; false or missing gives the opposite.
                setViewVisibility = isGroup?.get() ?: false
                setViewVisibility2 = !setViewVisibility
            }
            if (dirtyFlags and 49160 != 0L) {
                groupConnectCode = naf?.groupConnectCode
                updateRegistration(3, groupConnectCode)
                value4 = groupConnectCode?.get()
            }
            if (dirtyFlags and 49216 != 0L) {
                groupDetailsState = naf?.groupDetailsState
                updateRegistration(6, groupDetailsState)
                value3 = groupDetailsState?.get()
            }
            if (dirtyFlags and 49280 != 0L) {
                membershipText = naf?.membershipText
                updateRegistration(7, membershipText)
                value2 = membershipText?.get()
            }
            if (dirtyFlags and 49408 != 0L) {
                groupLinkCopyButton = naf?.groupLinkCopyButton
                updateRegistration(8, groupLinkCopyButton)
                settingsModel9 = groupLinkCopyButton?.get()
            }
            if (dirtyFlags and 49664 != 0L) {
                groupLinkShareButton = naf?.groupLinkShareButton
                updateRegistration(9, groupLinkShareButton)
                settingsModel8 = groupLinkShareButton?.get()
            }
            if (dirtyFlags and 50176 != 0L) {
                groupAddContactButton = naf?.groupAddContactButton
                updateRegistration(10, groupAddContactButton)
                settingsModel7 = groupAddContactButton?.get()
            }
            if (dirtyFlags and 51200 != 0L) {
                groupResetCodeButton = naf?.groupResetCodeButton
                updateRegistration(11, groupResetCodeButton)
                settingsModel6 = groupResetCodeButton?.get()
            }
            if (dirtyFlags and 53248 != 0L) {
                nameLabel = naf?.nameLabel
                updateRegistration(12, nameLabel)
                value = nameLabel?.get()
            }
        }
        // View updates run in a second block so that the values read above are applied only for
        // the bits that were dirty.
        if (dirtyFlags and 50176 != 0L) {
            this.addContactButton.setSettingsModel(settingsModel7)
        }
        if (dirtyFlags and 49156 != 0L) {
            this.addContactButton.setEnabled(setViewVisibility)
            BindingAdapters.setVisible(this.spacer, setViewVisibility2, null)
        }
        if (dirtyFlags and 51200 != 0L) {
            this.resetCodeButton.setSettingsModel(settingsModel6)
        }
        // Only a full invalidation reaches this branch; setting a new view model alone (16384)
        // does not re-enable the buttons or reattach the watcher.
        if (dirtyFlags and 32768 != 0L) {
            this.resetCodeButton.setEnabled(true)
            this.copyLinkButton.setEnabled(true)
            this.shareLinkButton.setEnabled(true)
            // Passing null for the before, on and after callbacks leaves only textCallback, which
            // writes each edit back to nameLabel.
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, null, this.textCallback)
        }
        if (dirtyFlags and 49408 != 0L) {
            this.copyLinkButton.setSettingsModel(settingsModel9)
        }
        if (dirtyFlags and 49664 != 0L) {
            this.shareLinkButton.setSettingsModel(settingsModel8)
        }
        if (dirtyFlags and 49160 != 0L) {
            TextViewBindingAdapter.setText(this.noteEdit, value4)
        }
        if (dirtyFlags and 49216 != 0L) {
            this.nameBadge.setItem(value3)
        }
        // Setting the text here can trigger textCallback, which writes the same value back into
        // nameLabel.
        if (dirtyFlags and 53248 != 0L) {
            TextViewBindingAdapter.setText(this.firstInput, value)
        }
        if (dirtyFlags and 49280 != 0L) {
            TextViewBindingAdapter.setText(this.countText, value2)
        }
        // The included bindings are flushed after their models were set, so their views reflect
        // this pass immediately.
        this.nameBadge.executePendingBindings()
        this.resetCodeButton.executePendingBindings()
        this.copyLinkButton.executePendingBindings()
        this.shareLinkButton.executePendingBindings()
        this.addContactButton.executePendingBindings()
    }

    /**
     * Maps a local field id to its dirty bit and returns true only when it marked something.
     * Unknown ids are ignored and return false.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        var dirtyFlag: Long
        when (localFieldId) {
            0 -> {
                val binding = obj as ImagePairBinding?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 1
                }
                return true
            }
            1 -> {
                val binding = obj as ImagePairBinding?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 2
                }
                return true
            }
            2 -> {
                val observable = obj as ObservableBoolean?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 4
                }
                return true
            }
            3 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlag = this.mDirtyFlags
                    this.mDirtyFlags = dirtyFlag or 8
                }
                return true
            }
            4 -> {
                val binding = obj as ImagePairBinding?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 16
                }
                return true
            }
            5 -> {
                val binding = obj as ImagePairBinding?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 32
                }
                return true
            }
            6 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlag = this.mDirtyFlags
                    this.mDirtyFlags = dirtyFlag or 64
                }
                return true
            }
            7 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlag = this.mDirtyFlags
                    this.mDirtyFlags = dirtyFlag or 128
                }
                return true
            }
            8 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlag = this.mDirtyFlags
                    this.mDirtyFlags = dirtyFlag or 256
                }
                return true
            }
            9 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlag = this.mDirtyFlags
                    this.mDirtyFlags = dirtyFlag or 512
                }
                return true
            }
            10 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlag = this.mDirtyFlags
                    this.mDirtyFlags = dirtyFlag or 1024
                }
                return true
            }
            11 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlag = this.mDirtyFlags
                    this.mDirtyFlags = dirtyFlag or 2048
                }
                return true
            }
            12 -> {
                val observableField = obj as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 4096
                }
                return true
            }
            13 -> {
                val binding = obj as ItemBaseBinding?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 8192
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Pending if this binding has any dirty bit or if any of the five included bindings reports
     * pending work.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        if (this.nameBadge.hasPendingBindings()) {
            return true
        }
        if (this.resetCodeButton.hasPendingBindings()) {
            return true
        }
        if (this.copyLinkButton.hasPendingBindings()) {
            return true
        }
        if (this.shareLinkButton.hasPendingBindings()) {
            return true
        }
        return if (this.addContactButton.hasPendingBindings()) {
            true
        } else {
            false
        }
    }

    /**
     * Overwrites the flags, not ORs them, with 32768. That bit sits in every refresh mask, so the
     * next pass redraws everything and also runs the one-time setup branch.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 32768
        }
        // Included bindings are invalidated too, so their own views redraw when they are flushed
        // at the end of executeBindings.
        this.nameBadge.invalidateAll()
        this.resetCodeButton.invalidateAll()
        this.copyLinkButton.invalidateAll()
        this.shareLinkButton.invalidateAll()
        this.addContactButton.invalidateAll()
        // Schedules the rebind; executeBindings then applies the new flags.
        requestRebind()
    }

    /**
     * Passes the owner to each included binding so they observe with the same lifecycle as this
     * one.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.nameBadge.setLifecycleOwner(lifecycleOwner)
        this.resetCodeButton.setLifecycleOwner(lifecycleOwner)
        this.copyLinkButton.setLifecycleOwner(lifecycleOwner)
        this.shareLinkButton.setLifecycleOwner(lifecycleOwner)
        this.addContactButton.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * variableId is not checked: any variable passed in is stored as the view model and true is
     * always returned.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        this.viewModel = variable as PartnerMembersHeaderItem?
        synchronized(this) {
            // Bit 16384 is in every field mask, so a new view model makes the next pass re-read
            // and re-register all observed fields.
            this.mDirtyFlags = this.mDirtyFlags or 16384
        }
        notifyPropertyChanged(2)
        requestRebind()
        return true
    }

    companion object {
        /**
         * Describes the 13 views this layout maps: index 0 is the root, which includes five
         * layouts placed at indices 5 to 9.
         */
        val INCLUDES: IncludedLayouts = IncludedLayouts(13)
        val VIEW_IDS: SparseIntArray

        init {
            // One name badge layout and four copies of the small-icon button layout, in the same
            // order as their indices and layout ids.
            INCLUDES.setIncludes(0, arrayOf("badge_item_name_large", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon"), intArrayOf(5, 6, 7, 8, 9), intArrayOf(R.layout.badge_item_name_large, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon))
            // Views found by id, not by binding tag, go to indices 10 to 12; no field of this
            // class holds them.
            VIEW_IDS = SparseIntArray()
            VIEW_IDS.put(R.id.groupdetails_code_hint, 10)
            VIEW_IDS.put(R.id.groupdetails_members_icon, 11)
            VIEW_IDS.put(R.id.groupdetails_members_title, 12)
        }
    }

    /**
     * mapBindings fills a 13-slot array from the inflated root, using INCLUDES and VIEW_IDS for
     * placement.
     */
    constructor(component: DataBindingComponent?, root: View) : this(component, root, mapBindings(component, root, 13, INCLUDES, VIEW_IDS))
    /**
     * Array slots go to the superclass in the order it expects. Slots 1 and 2 are the edit texts,
     * and slots 5 to 9 are the included bindings.
     */
    private constructor(component: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(component, root, bindings[9] as ImagePairBinding, bindings[6] as ImagePairBinding, bindings[7] as ImagePairBinding, bindings[8] as ImagePairBinding, bindings[2] as AppCompatEditText, bindings[5] as ItemBaseBinding, bindings[1] as AppCompatEditText) {
        // Registering each included binding as contained lets this binding manage it as part of
        // its own layout.
        setContainedBinding(this.addContactButton)
        setContainedBinding(this.resetCodeButton)
        setContainedBinding(this.copyLinkButton)
        setContainedBinding(this.shareLinkButton)
        // mapBindings located these views by their tags; the tags are cleared once the views are
        // found.
        this.noteEdit.setTag(null)
        setContainedBinding(this.nameBadge)
        this.firstInput.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.countText = bindings[3] as AppCompatTextView
        this.countText.setTag(null)
        this.spacer = bindings[4] as Space
        this.spacer.setTag(null)
        // Associates the root view with this binding.
        setRootTag(root)
        // Runs last so that all views are assigned before the first full bind is scheduled.
        invalidateAll()
    }
}
