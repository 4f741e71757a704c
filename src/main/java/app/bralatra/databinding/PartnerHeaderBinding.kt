/*
 * Binds a partner header layout to a PartnerHeaderItem and the PartnerViewModel it reaches through
 * rootViewModelRef, pushing names, a connect code, visibility, enabled states and button models
 * into the views and five nested bindings. Observable fields on the view model are registered
 * under local ids 0 to 13, and each change sets its own bit in mDirtyFlags through onFieldChange.
 * setVariable sets bit 16384 and invalidateAll sets bit 32768. executeBindings takes and clears
 * those bits under the lock, then updates only the views whose mask matches. Children are
 * invalidated, given the lifecycle owner and executed together with this binding.
 */
package app.bralatra.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.bralatra.lite.R
import app.bralatra.viewmodel.PartnerViewModel
import alarmlist.PartnerHeaderItem
import badges.NameBadgeViewModel
import app.ui.settings.SettingItemViewModel
import c3.SafeClickKt
import listeners.ActionListener
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.core.view.ViewCompat
import app.bralatra.databinding.adapters.BindingAdapters

/**
 * The bits in mDirtyFlags are 1 shl n for local field id n (0 to 13), plus 16384 for a new item
 * and 32768 for a full rebind; every mask tested in executeBindings is an OR of these.
 */
class PartnerHeaderBinding : SettingsEditBaseBinding {
    val rootLayout2: ConstraintLayout
    val nameText: AppCompatTextView
    /**
     * Kept after it is first built so the same listener object is handed to the view on each
     * rebind; only its viewModel reference changes.
     */
    var mViewModelListener: PartnerHeaderBinding.ViewModelListener? = null
    /**
     * Reads and writes go through synchronized(this), because onFieldChange and setVariable can
     * set bits while executeBindings is taking and clearing them.
     */
    var mDirtyFlags = -1L

    /**
     * mapBindings walks the inflated root and fills a 15-slot array. Tagged views go into the low
     * slots, included bindings into slots 6 to 10 as listed in sIncludes, and views with ids into
     * slots 11 to 14 as listed in sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds)
    )


    /**
     * Takes the typed views and included bindings from their slots for the base class. Slots 11 to
     * 14 are filled but not taken here.
     */
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,
        bindings[10] as ImagePairBinding?,
        bindings[7] as ImagePairBinding?,
        bindings[8] as ImagePairBinding?,
        bindings[9] as ImagePairBinding?,
        bindings[4] as AppCompatEditText,
        bindings[1] as ConstraintLayout,
        bindings[6] as ItemBaseBinding2?,
        bindings[2] as AppCompatTextView
    ) {
        (bindings[0] as ConstraintLayout).tag = null
        // Mapping tags are cleared after lookup so later code does not see binding tags on these
        // views.
        rootLayout2 = (bindings[3] as ConstraintLayout).apply { tag = null }
        nameText = (bindings[5] as AppCompatTextView).apply { tag = null }
        // Registering each included binding as contained lets the base class treat it as part of
        // this binding.
        setContainedBinding(downButton)
        setContainedBinding(okButton)
        setContainedBinding(cancelButton)
        setContainedBinding(upButton)
        inputField.tag = null
        // Unlike the other tags, which are cleared, this one is set to a fixed value.
        rootLayout.tag = "partnerheader"
        setContainedBinding(toolbarInclude)
        nameLabel.tag = null
        // Tagging the root with this binding lets it be found from the view later. This is done
        // before invalidateAll queues the first bind.
        root.setTag(R.id.dataBinding, this)
        // Sets only the full-rebind bit, and every mask in executeBindings includes that bit, so
        // the first pass pushes every value.
        this.invalidateAll()
    }

    /**
     * Own flags are checked under the lock, and children are checked after it is released. Any
     * dirty child reports pending work even when this binding is clean.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }

        }

        if (toolbarInclude.hasPendingBindings()) return true
        if (okButton.hasPendingBindings()) return true
        if (cancelButton.hasPendingBindings()) return true
        if (upButton.hasPendingBindings()) return true
        if (downButton.hasPendingBindings()) return true
        return false
    }

    /**
     * Overwrites the flags with only the full-rebind bit rather than OR-ing it in; since every
     * mask contains 32768, the next pass refreshes everything.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 32768L
        }
        // Children are invalidated too, because their own state is separate from this binding's
        // flags.
        toolbarInclude.invalidateAll()
        okButton.invalidateAll()
        cancelButton.invalidateAll()
        upButton.invalidateAll()
        downButton.invalidateAll()
        requestRebind()
    }

    /**
     * Passes the owner to each child so their LiveData bindings follow the same lifecycle as this
     * one.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbarInclude.setLifecycleOwner(lifecycleOwner)
        okButton.setLifecycleOwner(lifecycleOwner)
        cancelButton.setLifecycleOwner(lifecycleOwner)
        upButton.setLifecycleOwner(lifecycleOwner)
        downButton.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Each registered observable n sets bit 1 shl n only when fieldId is 0, the data binding id
     * for a whole-object change. Returning true tells the base class the change was handled, and
     * the base class then requests a rebind; other property ids or unknown local ids return false
     * and change nothing.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 2L
                    }
                    return true
                }
                return false
            }
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 4L
                    }
                    return true
                }
                return false
            }
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 8L
                    }
                    return true
                }
                return false
            }
            4 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 16L
                    }
                    return true
                }
                return false
            }
            5 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 32L
                    }
                    return true
                }
                return false
            }
            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 64L
                    }
                    return true
                }
                return false
            }
            7 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 128L
                    }
                    return true
                }
                return false
            }
            8 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 256L
                    }
                    return true
                }
                return false
            }
            9 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 512L
                    }
                    return true
                }
                return false
            }
            10 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 1024L
                    }
                    return true
                }
                return false
            }
            11 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 2048L
                    }
                    return true
                }
                return false
            }
            12 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 4096L
                    }
                    return true
                }
                return false
            }
            13 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 8192L
                    }
                    return true
                }
                return false
            }
            else -> return false
        }
    }

    /**
     * variableId is not checked. The value is cast to PartnerHeaderItem?, so passing null clears
     * the item and leads to null view-model values on the next pass.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        viewModel = variable as PartnerHeaderItem?
        synchronized(this) {
            // Bit 16384 is in every mask inside the view-model block, so a new item re-reads each
            // observable and re-registers it against the new PartnerViewModel.
            mDirtyFlags = mDirtyFlags or 16384L
        }
        notifyPropertyChanged(2)
        requestRebind()
        return true
    }

    /**
     * Flags are copied and zeroed under the lock so that changes arriving during this pass set
     * fresh bits for the next one. Values are gathered first, then written to views, then children
     * run their own bindings.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        var viewModelStatePartnerNotGroupsGetNotGroupsFlag = false
        var viewModelStatePartnerContactsDetailsStateGet: NameBadgeViewModel? = null
        var viewModelStatePartnerGroupConnectCodeGet: String? = null
        var viewModelStatePartnerContactsDetailsListenerListener: PartnerHeaderBinding.ViewModelListener? =
            null
        var viewModelStatePartnerNameState: String? = null
        var viewModelStatePartnerGroupControlsVisibleGet = false
        var viewModelStatePartnerGroupLinkCopyButton: SettingItemViewModel? = null
        var viewModelProfilePuidName: String? = null
        var viewModelProfilePuid: String? = null
        var viewModelProfilePuidLocal: String? = null
        var viewModelStatePartnerGroupLinkShareButton: SettingItemViewModel? = null
        var viewModelState: PartnerViewModel? = null
        var viewModelStatePartnerGroupAddContactButton: SettingItemViewModel? = null
        var viewModelStatePartnerGroupResetCodeButton: SettingItemViewModel? = null

        val viewModel = this.viewModel
        // 64797 is the OR of the full, item and field bits (0, 2, 3, 4, 8, 10, 11, 12, 13) tested
        // below. Any other set bits skip the whole view-model lookup.
        if (dirtyFlags and 64797L != 0L) {
            viewModelState =
                if (viewModel != null) viewModel.rootViewModelRef.get() as PartnerViewModel else null

            // 49153 = 32768 + 16384 + 1: a full rebind, a new item, or a change in field 0. For
            // example, only bit 1 set gives 1 and 49153 = 1, non-zero, so the flag is re-read.
            if (dirtyFlags and 49153L != 0L) {
                val viewModelStatePartnerNotGroups =
                    if (viewModelState != null) viewModelState.notGroupsFlag else null
                // updateRegistration drops any listener on the previous observable in slot 0 and
                // attaches one to this value, or just detaches when the value is null. That keeps
                // onFieldChange tied to the current view model.
                this.updateRegistration(0, viewModelStatePartnerNotGroups)
                // With no view model or no observable, the flag falls back to false. This hides
                // nameText and disables downButton below.
                viewModelStatePartnerNotGroupsGetNotGroupsFlag =
                    if (viewModelStatePartnerNotGroups != null) viewModelStatePartnerNotGroups.get() else false
            }

            if (dirtyFlags and 49156L != 0L) {
                val viewModelStatePartnerContactsDetails =
                    if (viewModelState != null) viewModelState.contactsDetailsState else null
                this.updateRegistration(2, viewModelStatePartnerContactsDetails)
                viewModelStatePartnerContactsDetailsStateGet =
                    if (viewModelStatePartnerContactsDetails != null) viewModelStatePartnerContactsDetails.get() else null
            }

            if (dirtyFlags and 49160L != 0L) {
                val viewModelStatePartnerGroupConnectCode =
                    if (viewModelState != null) viewModelState.groupConnectCode else null
                this.updateRegistration(3, viewModelStatePartnerGroupConnectCode)
                viewModelStatePartnerGroupConnectCodeGet =
                    if (viewModelStatePartnerGroupConnectCode != null) viewModelStatePartnerGroupConnectCode.get() else null
            }

            if (dirtyFlags and 49168L != 0L) {
                val viewModelStatePartnerNameStateObservable =
                    if (viewModelState != null) viewModelState.nameState else null
                this.updateRegistration(4, viewModelStatePartnerNameStateObservable)
                viewModelStatePartnerNameState =
                    if (viewModelStatePartnerNameStateObservable != null) viewModelStatePartnerNameStateObservable.get() else null
            }

            // 49152 is only the full and item bits. The listener is rebuilt only when the whole
            // item may have changed, and only when a view model exists, otherwise null is passed
            // to the click helper.
            if (dirtyFlags and 49152L != 0L && viewModelState != null) {
                var listener = this.mViewModelListener
                if (listener == null) {
                    listener = ViewModelListener()
                    this.mViewModelListener = listener
                }
                // Pointing the reused listener at the current view model before it is handed out
                // means the !! in onClick holds whenever the click comes from this binding.
                listener.viewModel = viewModelState
                viewModelStatePartnerContactsDetailsListenerListener = listener
            }

            if (dirtyFlags and 49408L != 0L) {
                val viewModelStatePartnerGroupLinkCopyField =
                    if (viewModelState != null) viewModelState.groupLinkCopyButton else null
                this.updateRegistration(8, viewModelStatePartnerGroupLinkCopyField)
                viewModelStatePartnerGroupLinkCopyButton =
                    if (viewModelStatePartnerGroupLinkCopyField != null) viewModelStatePartnerGroupLinkCopyField.get() else null
            }

            if (dirtyFlags and 50176L != 0L) {
                val viewModelStatePartnerGroupControlsVisible =
                    if (viewModelState != null) viewModelState.isGroup else null
                this.updateRegistration(10, viewModelStatePartnerGroupControlsVisible)
                viewModelStatePartnerGroupControlsVisibleGet =
                    if (viewModelStatePartnerGroupControlsVisible != null) viewModelStatePartnerGroupControlsVisible.get() else false
            }

            if (dirtyFlags and 51200L != 0L) {
                val viewModelStatePartnerGroupLinkShareField =
                    if (viewModelState != null) viewModelState.groupLinkShareButton else null
                this.updateRegistration(11, viewModelStatePartnerGroupLinkShareField)
                viewModelStatePartnerGroupLinkShareButton =
                    if (viewModelStatePartnerGroupLinkShareField != null) viewModelStatePartnerGroupLinkShareField.get() else null
            }

            if (dirtyFlags and 53248L != 0L) {
                val viewModelStatePartnerGroupAddContactField =
                    if (viewModelState != null) viewModelState.groupAddContactButton else null
                this.updateRegistration(12, viewModelStatePartnerGroupAddContactField)
                viewModelStatePartnerGroupAddContactButton =
                    if (viewModelStatePartnerGroupAddContactField != null) viewModelStatePartnerGroupAddContactField.get() else null
            }


            if (dirtyFlags and 57344L != 0L) {
                val viewModelStatePartnerGroupResetCodeField =
                    if (viewModelState != null) viewModelState.groupResetCodeButton else null
                this.updateRegistration(13, viewModelStatePartnerGroupResetCodeField)
                viewModelStatePartnerGroupResetCodeButton =
                    if (viewModelStatePartnerGroupResetCodeField != null) viewModelStatePartnerGroupResetCodeField.get() else null
            }


            // Transition names come from the partner's puid. A null puid still yields strings
            // through the template, for example puid "p1" gives "p1-icon" and "p1-name", while
            // null gives "null-icon".
            if (dirtyFlags and 49152L != 0L) {
                val viewModelProfile = if (viewModel != null) viewModel.partner else null
                viewModelProfilePuid = if (viewModelProfile != null) viewModelProfile.puid else null
                viewModelProfilePuidLocal = "$viewModelProfilePuid-icon"
                viewModelProfilePuidName = "$viewModelProfilePuid-name"
            }


        }

        // 50176 = 49152 + 1024, so the group controls row follows the observable in slot 10 or a
        // new item.
        if (dirtyFlags and 50176L != 0L) {
            BindingAdapters.setVisible(rootLayout2, viewModelStatePartnerGroupControlsVisibleGet, false)
        }

        // The same boolean drives both the name text's visibility and whether downButton is
        // enabled.
        if (dirtyFlags and (49153L) != 0L) {
            BindingAdapters.setVisible(nameText, viewModelStatePartnerNotGroupsGetNotGroupsFlag, null)
            downButton.setEnabled(viewModelStatePartnerNotGroupsGetNotGroupsFlag)
        }

        // Each button model is pushed only when its own field bit or a new item or full rebind is
        // set. For example 53248 = 49152 + 4096 for slot 12.
        if (dirtyFlags and 53248L != 0L) {
            downButton.setSettingsModel(viewModelStatePartnerGroupAddContactButton)
        }

        if (dirtyFlags and 57344L != 0L) {
            okButton.setSettingsModel(viewModelStatePartnerGroupResetCodeButton)
        }

        // Only on a full rebind
        if (dirtyFlags and 32768L != 0L) {
            okButton.setEnabled(true)
            cancelButton.setEnabled(true)
            upButton.setEnabled(true)
        }

        // 49408 = 49152 + 256, the copy-link observable in slot 8.
        if (dirtyFlags and 49408L != 0L) {
            cancelButton.setSettingsModel(viewModelStatePartnerGroupLinkCopyButton)
        }

        if (dirtyFlags and 51200L != 0L) {
            upButton.setSettingsModel(viewModelStatePartnerGroupLinkShareButton)
        }

        if (dirtyFlags and (49160L) != 0L) {
            TextViewBindingAdapter.setText(inputField, viewModelStatePartnerGroupConnectCodeGet)
        }

        if (dirtyFlags and 49152L != 0L) {
            // The click listener and both transition names share the 49152 mask because all three
            // come from the item itself rather than from a single observable.
            SafeClickKt.setEnabledAndSafeClickListener(rootLayout, viewModelStatePartnerContactsDetailsListenerListener, null, null)
            // The cast reaches the badge image inside the included badge_item_name_larger layout
            // so the icon gets its own transition name.
            ViewCompat.setTransitionName((toolbarInclude as BadgeNameLargerBinding).badgeImage, viewModelProfilePuidLocal)
            ViewCompat.setTransitionName(nameLabel, viewModelProfilePuidName)
        }

        // 49156 = 49152 + 4, the contacts details observable in slot 2.
        if (dirtyFlags and (49156L) != 0L) {
            toolbarInclude.setItem(viewModelStatePartnerContactsDetailsStateGet)
        }

        if (dirtyFlags and 49168L != 0L) {
            TextViewBindingAdapter.setText(nameLabel, viewModelStatePartnerNameState)
        }


        // Children run last, so the models and items pushed into them above are applied in this
        // same pass.
        toolbarInclude.executePendingBindings()
        okButton.executePendingBindings()
        cancelButton.executePendingBindings()
        upButton.executePendingBindings()
        downButton.executePendingBindings()
    }

    /**
     * A click opens group details on whichever PartnerViewModel executeBindings last assigned.
     */
    class ViewModelListener : ActionListener {
        var viewModel: PartnerViewModel? = null
        override fun onClick() {
            this.viewModel!!.openGroupDetails()
        }
    }

    /**
     * Static layout tables used by the public constructor when it maps the inflated views into the
     * 15 slots.
     */
    companion object {
        @JvmField
        val sIncludes: ViewDataBinding.IncludedLayouts
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            // Sized to 15 to match the slot count passed to mapBindings.
            sIncludes = ViewDataBinding.IncludedLayouts(15)
            // The view in slot 1 holds one badge_item_name_larger include, which lands in slot 6.
            sIncludes.setIncludes(
                1,
                arrayOf("badge_item_name_larger"),
                intArrayOf(6),
                intArrayOf(R.layout.badge_item_name_larger)
            )
            // The view in slot 3 holds four item_alarmsettings_button_smallicon includes, which
            // land in slots 7 to 10.
            sIncludes.setIncludes(
                3,
                arrayOf(
                    "item_alarmsettings_button_smallicon",
                    "item_alarmsettings_button_smallicon",
                    "item_alarmsettings_button_smallicon",
                    "item_alarmsettings_button_smallicon"
                ),
                intArrayOf(7, 8, 9, 10),
                intArrayOf(
                    R.layout.item_alarmsettings_button_smallicon,
                    R.layout.item_alarmsettings_button_smallicon,
                    R.layout.item_alarmsettings_button_smallicon,
                    R.layout.item_alarmsettings_button_smallicon
                )
            )
            // Views found by id rather than by binding tag, each mapped to one of the slots 11 to
            // 14.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.membershipitem_space, 11)
            sViewsWithIds.put(R.id.membershipitem_code_hinticon, 12)
            sViewsWithIds.put(R.id.membershipitem_code_hint, 13)
            sViewsWithIds.put(R.id.groupdetails_code_hint, 14)
        }
    }
}
