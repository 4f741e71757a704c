/*
 * Binds an AlarmSettingsContactItemViewModel to a settings screen made of an edit text, a text
 * view, an icon and seven included item layouts. Setting the model, or a change in one of its
 * observable fields, sets bits in dirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits, reads only the observables whose bits are set, and pushes their values into
 * the edit text, the visibility of the text view and the included bindings. It finishes by
 * flushing every child binding. invalidateAll, hasPendingBindings and setLifecycleOwner all fan
 * out to the seven included bindings as well.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bralatra.lite.R;
import app.ui.settings.AlarmSettingsContactItemViewModel;
import app.ui.settings.SettingItemViewModel;

public final class AlarmSettingsBinding2 extends AbstractBarrierListBinding {

    /**
     * Eleven slots match the array mapBindings fills: slot 0 is the root, slots 1 and 2 are the
     * bound views, 3 to 9 are included layouts and 10 is the icon.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
    public static final SparseIntArray VIEW_IDS;

    static {
        // All seven includes sit under the root (slot 0) and land in slots 3 to 9 in order; the
        // first five use the button layout and the last two the button-with-text layout.
        INCLUDES.setIncludes(0, new String[]{"item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext"}, new int[]{3, 4, 5, 6, 7, 8, 9}, new int[]{R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext});
        VIEW_IDS = new SparseIntArray();
        // The icon carries no binding tag, so mapBindings locates it by resource id and stores it
        // in slot 10.
        VIEW_IDS.put(R.id.settingssharelinkitem_icon, 10);
    }

    /**
     * Bit n (1 << n) marks observable slot n as changed, 0x20000 marks a newly set dataModel and
     * 0x40000 marks a full invalidation; the constructor's invalidateAll replaces this all-bits
     * start value with 0x40000.
     */
    public long dirtyFlags = -1L;
    public final AppCompatEditText mboundView1;

    public AlarmSettingsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    // Receives the views and included bindings found once by mapBindings
    private AlarmSettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AlarmSettingsButtonBinding) bindings[6], (AlarmSettingsButtonBinding) bindings[4], (AlarmSettingsButtonBinding) bindings[3], (AppCompatImageView) bindings[10], (AlarmSettingsButtonBinding) bindings[7], (AppCompatTextView) bindings[2], (ButtonTextBinding) bindings[8], (ButtonTextBinding) bindings[9], (AlarmSettingsButtonBinding) bindings[5]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (AppCompatEditText) bindings[1];
        // Clearing the tags that mapBindings matched on leaves these views' ordinary tags free;
        // the root keeps only the dataBinding tag set below.
        this.mboundView1.setTag(null);
        // Linking each included binding to this one routes a child's rebind request to this
        // parent, so the child is refreshed by the flush at the end of executeBindings.
        if (this.headerItem != null) {
            this.headerItem.mContainingBinding = this;
        }
        if (this.secondItem != null) {
            this.secondItem.mContainingBinding = this;
        }
        if (this.barrier != null) {
            ((AlarmSettingsButtonBinding) this.barrier).mContainingBinding = this;
        }
        if (this.itemList != null) {
            ((AlarmSettingsButtonBinding) this.itemList).mContainingBinding = this;
        }
        this.emptyText.setTag(null);
        if (this.itemA != null) {
            this.itemA.mContainingBinding = this;
        }
        if (this.itemB != null) {
            this.itemB.mContainingBinding = this;
        }
        if (this.statusText != null) {
            ((AlarmSettingsButtonBinding) this.statusText).mContainingBinding = this;
        }
        // With this tag in place, DataBindingUtil.getBinding on the root returns this instance.
        root.setTag(R.id.dataBinding, this);
        // A full invalidation here makes the first pass read every observable and set every child,
        // even before a model is assigned.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long rescueIntervalItem2Dirty;
        // Swapping the flags out under the lock means a change that arrives while views are being
        // updated sets fresh bits and triggers another pass instead of being wiped.
        synchronized (this) {
            rescueIntervalItem2Dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // If no model is set, every local below keeps its null or false default and those defaults
        // are what the views and children receive.
        final AlarmSettingsContactItemViewModel dataModel = this.dataModel;
        SettingItemViewModel rescueAlarmItem = null;
        boolean hasShareLink2 = false;
        SettingItemViewModel shareLinkShareItem = null;
        boolean showUrls2 = false;
        SettingItemViewModel rescueIntervalItem2 = null;
        SettingItemViewModel rescueIntervalItem = null;
        SettingItemViewModel linkCreateButton2 = null;
        SettingItemViewModel rescueAlarmItem2 = null;
        String shareLink2 = null;
        SettingItemViewModel shareLinkCopyItem3 = null;
        // The outer mask is the union of the per-field masks tested below, so a pass with none of
        // them set skips all reads and goes straight to the view updates.
        if ((0x658F7L & rescueIntervalItem2Dirty) != 0L) {
            // Each observable is read when its own bit or either model bit is set; for example,
            // after setVariable the flags are 0x20000, which hits 0x60001, so rescueAlarmButton is
            // read again and registered again in slot 0.
            if ((rescueIntervalItem2Dirty & 0x60001L) != 0x0L) {
                final ObservableField<SettingItemViewModel> rescueAlarmButton = (dataModel != null) ? dataModel.rescueAlarmButton : null;
                // Registering in slot 0 makes later changes to this field arrive at onFieldChange
                // with localFieldId 0, which sets bit 0x1 and matches the mask above.
                this.updateRegistration(0, rescueAlarmButton);
                if (rescueAlarmButton != null) {
                    rescueAlarmItem = (SettingItemViewModel) rescueAlarmButton.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x60002L) != 0x0L) {
                final ObservableBoolean hasShareLink = (dataModel != null) ? dataModel.hasShareLink : null;
                // Slot 1 pairs with bit 0x2; the boolean defaults to false when the model or the
                // observable is null.
                this.updateRegistration(1, hasShareLink);
                if (hasShareLink != null) {
                    hasShareLink2 = hasShareLink.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x60004L) != 0x0L) {
                final ObservableField<SettingItemViewModel> shareLinkShareButton = (dataModel != null) ? dataModel.shareLinkShareButton : null;
                this.updateRegistration(2, shareLinkShareButton);
                if (shareLinkShareButton != null) {
                    shareLinkShareItem = (SettingItemViewModel) shareLinkShareButton.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x60010L) != 0x0L) {
                final ObservableBoolean isShowing = (dataModel != null) ? dataModel.isShowing : null;
                // Slot numbers skip 3, so isShowing lives in slot 4 and its change bit is 0x10,
                // which is what the mask 0x60010 tests.
                this.updateRegistration(4, isShowing);
                if (isShowing != null) {
                    showUrls2 = isShowing.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x60020L) != 0x0L) {
                final ObservableField<SettingItemViewModel> rescueButton = (dataModel != null) ? dataModel.rescueButton : null;
                this.updateRegistration(5, rescueButton);
                if (rescueButton != null) {
                    rescueIntervalItem2 = (SettingItemViewModel) rescueButton.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x60040L) != 0x0L) {
                final ObservableField<SettingItemViewModel> rescueIntervalButton = (dataModel != null) ? dataModel.rescueIntervalButton : null;
                this.updateRegistration(6, rescueIntervalButton);
                if (rescueIntervalButton != null) {
                    rescueIntervalItem = (SettingItemViewModel) rescueIntervalButton.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x60080L) != 0x0L) {
                final ObservableField<SettingItemViewModel> shareLinkCreateButton = (dataModel != null) ? dataModel.shareLinkCreateButton : null;
                this.updateRegistration(7, shareLinkCreateButton);
                if (shareLinkCreateButton != null) {
                    linkCreateButton2 = (SettingItemViewModel) shareLinkCreateButton.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x60800L) != 0x0L) {
                // Slot 11 pairs with bit 0x800, tested by the mask 0x60800.
                final ObservableField<SettingItemViewModel> rescueSecOrMinButton = (dataModel != null) ? dataModel.rescueSecOrMinButton : null;
                this.updateRegistration(11, rescueSecOrMinButton);
                if (rescueSecOrMinButton != null) {
                    rescueAlarmItem2 = (SettingItemViewModel) rescueSecOrMinButton.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x61000L) != 0x0L) {
                final ObservableField<String> shareLink3 = (dataModel != null) ? dataModel.shareLink : null;
                // Slot 12 pairs with bit 0x1000; the string read here is what the edit text shows.
                this.updateRegistration(12, shareLink3);
                if (shareLink3 != null) {
                    shareLink2 = (String) shareLink3.mValue;
                }
            }
            if ((rescueIntervalItem2Dirty & 0x64000L) != 0x0L) {
                final ObservableField<SettingItemViewModel> shareLinkCopyButton = (dataModel != null) ? dataModel.shareLinkCopyButton : null;
                // Slot 14 pairs with bit 0x4000, so the mask is 0x64000 rather than following the
                // pattern of the lower slots.
                this.updateRegistration(14, shareLinkCopyButton);
                if (shareLinkCopyButton != null) {
                    shareLinkCopyItem3 = (SettingItemViewModel) shareLinkCopyButton.mValue;
                }
            }
        }
        // View updates run only for the bits set in this pass; for example, flags of 0x2 alone run
        // just the enabled-state block below and leave every other view untouched.
        if ((rescueIntervalItem2Dirty & 0x61000L) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView1, shareLink2);
        }
        if ((rescueIntervalItem2Dirty & 0x60001L) != 0x0L) {
            this.headerItem.setItem(rescueAlarmItem);
        }
        // A single boolean drives the enabled state of four included items at once; with no model
        // it is false, so all four are disabled.
        if ((rescueIntervalItem2Dirty & 0x60002L) != 0x0L) {
            this.headerItem.setEnabledState(hasShareLink2);
            this.secondItem.setEnabledState(hasShareLink2);
            ((AlarmSettingsButtonBinding) this.itemList).setEnabledState(hasShareLink2);
            ((AlarmSettingsButtonBinding) this.statusText).setEnabledState(hasShareLink2);
        }
        if ((rescueIntervalItem2Dirty & 0x64000L) != 0x0L) {
            this.secondItem.setItem(shareLinkCopyItem3);
        }
        if ((rescueIntervalItem2Dirty & 0x60080L) != 0x0L) {
            ((AlarmSettingsButtonBinding) this.barrier).setItem(linkCreateButton2);
        }
        // This item's enabled state is a constant, so it is applied only on a full invalidation
        // (0x40000), never on a model change or field change.
        if ((rescueIntervalItem2Dirty & 0x40000L) != 0x0L) {
            ((AlarmSettingsButtonBinding) this.barrier).setEnabledState(Boolean.TRUE);
        }
        if ((rescueIntervalItem2Dirty & 0x60020L) != 0x0L) {
            ((AlarmSettingsButtonBinding) this.itemList).setItem(rescueIntervalItem2);
        }
        // isShowing controls both the visibility of the text view and the enabled state of the two
        // items that receive rescueIntervalButton and rescueSecOrMinButton.
        if ((rescueIntervalItem2Dirty & 0x60010L) != 0x0L) {
            BindingAdapters.setVisible(this.emptyText, showUrls2, null);
            this.itemA.setEnabled(showUrls2);
            this.itemB.setEnabled(showUrls2);
        }
        if ((rescueIntervalItem2Dirty & 0x60040L) != 0x0L) {
            this.itemA.setSettingsModel(rescueIntervalItem);
        }
        if ((rescueIntervalItem2Dirty & 0x60800L) != 0x0L) {
            this.itemB.setSettingsModel(rescueAlarmItem2);
        }
        if ((rescueIntervalItem2Dirty & 0x60004L) != 0x0L) {
            ((AlarmSettingsButtonBinding) this.statusText).setItem(shareLinkShareItem);
        }
        ((AlarmSettingsButtonBinding) this.barrier).executePendingBindings();
        // Children are flushed on every pass, after their variables were set above, so the
        // included layouts show the new values in this same pass rather than waiting for their own
        // rebind.
        this.secondItem.executePendingBindings();
        ((AlarmSettingsButtonBinding) this.statusText).executePendingBindings();
        this.headerItem.executePendingBindings();
        ((AlarmSettingsButtonBinding) this.itemList).executePendingBindings();
        this.itemA.executePendingBindings();
        this.itemB.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work if this binding has unread bits or any of the seven included
        // bindings does.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return ((AlarmSettingsButtonBinding) this.barrier).hasPendingBindings() || this.secondItem.hasPendingBindings() || ((AlarmSettingsButtonBinding) this.statusText).hasPendingBindings() || this.headerItem.hasPendingBindings() || ((AlarmSettingsButtonBinding) this.itemList).hasPendingBindings() || this.itemA.hasPendingBindings() || this.itemB.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x40000 on its own is enough, because every per-field mask includes it, so the next
            // pass reads all observables and also applies the constant enabled state.
            this.dirtyFlags = 262144L;
        }
        ((AlarmSettingsButtonBinding) this.barrier).invalidateAll();
        this.secondItem.invalidateAll();
        ((AlarmSettingsButtonBinding) this.statusText).invalidateAll();
        this.headerItem.invalidateAll();
        ((AlarmSettingsButtonBinding) this.itemList).invalidateAll();
        this.itemA.invalidateAll();
        this.itemB.invalidateAll();
        // Children are invalidated first, so the single rebind requested here refreshes them
        // through the flush in executeBindings.
        this.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // Every child gets the same owner as this binding, so anything lifecycle-aware in the
        // included layouts follows the same lifecycle as this screen.
        super.setLifecycleOwner(lifecycleOwner);
        ((AlarmSettingsButtonBinding) this.barrier).setLifecycleOwner(lifecycleOwner);
        this.secondItem.setLifecycleOwner(lifecycleOwner);
        ((AlarmSettingsButtonBinding) this.statusText).setLifecycleOwner(lifecycleOwner);
        this.headerItem.setLifecycleOwner(lifecycleOwner);
        ((AlarmSettingsButtonBinding) this.itemList).setLifecycleOwner(lifecycleOwner);
        this.itemA.setLifecycleOwner(lifecycleOwner);
        this.itemB.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only a whole-object notification (fieldId 0) counts: for slot n this ORs in 1 << n, so
        // slot 12 (shareLink) sets 0x1000, and returning true lets the base class schedule a
        // rebind. Any other fieldId, or a slot above 16, returns false.
        boolean changed = true;
        switch (localFieldId) {
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 2: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x4L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 3: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x8L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 4: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x10L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 5: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x20L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 6: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x40L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 7: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x80L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 8: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x100L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 9: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x200L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 10: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x400L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 11: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x800L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 12: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1000L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 13: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2000L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 14: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x4000L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 15: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x8000L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            case 16: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x10000L;
                        return changed;
                    }
                }
                changed = false;
                break;
            }
            default:
                changed = false;
                break;
        }
        return changed;
    }

    @Override
    public final boolean setVariable(int variableId, final Object variable) {
        // variableId is not checked, so any call stores the value; a value that is not an
        // AlarmSettingsContactItemViewModel throws ClassCastException here, before any flag is
        // changed, while null clears the model.
        this.dataModel = (AlarmSettingsContactItemViewModel) variable;
        synchronized (this) {
            // 0x20000 is part of every per-field mask, so a new model makes the next pass read and
            // register all of its observables again.
            this.dirtyFlags |= 0x20000L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        // Returns true for every id, including ids this binding does not use.
        return true;
    }
}
