/*
 * Binds one contact entry of the alarm settings list. An AlarmSettingsContactItemViewModel drives
 * a name badge, four included button bindings, the emptyText and statusText views, a plain view
 * whose visibility follows isLoading, and a horizontal item list. The view model's observables and
 * the included children share local ids 0 to 13, and each change reported under an id ORs one bit
 * into dirtyFlags. executeBindings takes and clears those bits, re-reads only the fields whose
 * masks match, and pushes the values into views and children. Bit 16384 marks a new view model and
 * bit 32768 a full invalidation, and either one reaches every view-model field.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.recycler.BindingListAdapter;

import app.bralatra.lite.R;
import app.bralatra.view.custom.UnclickableRecyclerView;

import badges.NameBadgeViewModel;


import model.ListItem;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.settings.AlarmSettingsContactItemViewModel;
import app.ui.settings.SettingItemViewModel;

import app.bralatra.sysmessage.ViewUtils;

import java.util.List;

public final class SettingsContactItemBinding extends ItemEditalarmContactlistBinding {

    /**
     * Eleven view slots: the root in slot 0 includes a name badge in slot 5 and four button
     * layouts in slots 6 to 9.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * The bottom barrier is found by id and placed in slot 10, so that the constructor can pass it
     * to the superclass.
     */
    public static final SparseIntArray viewsWithIds;
    public final View boundView3;
    /**
     * Bits: 1 rescueAlarmButton, 2 nameBadge child, 4 contactItem, 8 headerItem child, 16
     * secondItem child, 32 isLoading, 64 isShowing, 128 rescueButton, 256 rescueIntervalButton,
     * 512 the list field under local id 9, 1024 emptyButton child, 2048 title, 4096
     * rescueSecOrMinButton, 8192 itemA child, 16384 new view model, 32768 full invalidation.
     */
    public long dirtyFlags;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        includedLayouts.setIncludes(0, new String[]{"badge_item_name_medium", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_buttontext", "item_alarmsettings_buttontext"}, new int[]{5, 6, 7, 8, 9}, new int[]{R.layout.badge_item_name_medium, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.settingscontactitem_bottombarrier, 10);
    }

    public SettingsContactItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the eleven slots from the inflated root before the private constructor
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }

    private SettingsContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast type must match the layout or id declared for that slot in the static block;
        // for example, slot 10 must be the Barrier found by id.
        super(bindingComponent, root, (ImagePairBinding) bindings[6], (Barrier) bindings[10], (BadgeNameBaseBinding) bindings[5], (UnclickableRecyclerView) bindings[2], (AppCompatTextView) bindings[1], (ImagePairBinding) bindings[7], (AppCompatTextView) bindings[4], (ImageToggleBinding) bindings[8], (ImageToggleBinding) bindings[9]);
        // This assignment runs after super returns, and the invalidateAll call at the end of the
        // constructor then replaces -1 with 32768.
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slot 3 is a plain view, kept as boundView3, whose visibility follows isLoading.
        this.boundView3 = (View) bindings[3];
        this.boundView3.setTag(null);
        // Marks each included child as contained by this binding, so the child's rebind requests
        // go through this binding's pass.
        setContainedBinding(this.headerItem);
        setContainedBinding(this.nameBadge);
        ((UnclickableRecyclerView) bindings[2]).setTag(null);
        this.emptyText.setTag(null);
        setContainedBinding(this.secondItem);
        ((AppCompatTextView) bindings[4]).setTag(null);
        setContainedBinding(this.itemA);
        setContainedBinding(this.itemB);
        // Tagging the root lets later lookups on this layout return the existing binding.
        root.setTag(R.id.dataBinding, this);
        // This call comes last, after every slot and child is assigned, so the first rebind sees a
        // complete binding.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The assignment drops earlier bits; 32768 alone passes every field mask in
            // executeBindings and also enables headerItem and secondItem.
            this.dirtyFlags = 32768;
        }
        ((BadgeNameBaseBinding) nameBadge).invalidateAll();
        this.headerItem.invalidateAll();
        this.secondItem.invalidateAll();
        this.itemA.invalidateAll();
        this.itemB.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any of the five children counts here, because executeBindings flushes
        // each of them.
        if (((BadgeNameBaseBinding) nameBadge).hasPendingBindings() || this.headerItem.hasPendingBindings() || this.secondItem.hasPendingBindings() || this.itemA.hasPendingBindings() || this.itemB.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to every included child so that their observers use the same
        // lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        ((BadgeNameBaseBinding) nameBadge).setLifecycleOwner(lifecycleOwner);
        this.headerItem.setLifecycleOwner(lifecycleOwner);
        this.secondItem.setLifecycleOwner(lifecycleOwner);
        this.itemA.setLifecycleOwner(lifecycleOwner);
        this.itemB.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids with a view-model field (0, 2, 5, 6, 7, 8, 9, 11, 12) set bits that
        // executeBindings tests. Child ids 1, 3, 4, 10 and 13 set bits 2, 8, 16, 1024 and 8192,
        // which no mask there includes, so those changes lead only to a rebind pass that flushes
        // the children.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    return onChangeDataModelRescueAlarmButton((ObservableField) object, fieldId);
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    return onChangeNameBadge((BadgeNameBaseBinding) object, fieldId);
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    return onChangeDataModelContactItem((ObservableField) object, fieldId);
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    return onChangeHeaderItem((ImagePairBinding) object, fieldId);
                }
                return false;
            case 4:
                if (fieldId == 0) {
                    return onChangeSecondItem((ImageToggleBinding) object, fieldId);
                }
                return false;
            case 5:
                if (fieldId == 0) {
                    return onChangeDataModelIsLoading((ObservableBoolean) object, fieldId);
                }
                return false;
            case 6:
                if (fieldId == 0) {
                    return onChangeDataModelIsShowing((ObservableBoolean) object, fieldId);
                }
                return false;
            case 7:
                if (fieldId == 0) {
                    return onChangeDataModelRescueButton((ObservableField) object, fieldId);
                }
                return false;
            case 8:
                if (fieldId == 0) {
                    return onChangeDataModelRescueIntervalButton((ObservableField) object, fieldId);
                }
                return false;
            case 9:
                if (fieldId == 0) {
                    return onChangeDataModelEvents((ObservableField) object, fieldId);
                }
                return false;
            case 10:
                if (fieldId == 0) {
                    return onChangeEmptyButton((ImagePairBinding) object, fieldId);
                }
                return false;
            case 11:
                if (fieldId == 0) {
                    return onChangeDataModelTitle((ObservableField) object, fieldId);
                }
                return false;
            case 12:
                if (fieldId == 0) {
                    return onChangeDataModelRescueSecOrMinButton((ObservableField) object, fieldId);
                }
                return false;
            case 13:
                if (fieldId == 0) {
                    return onChangeItemA((ImageToggleBinding) object, fieldId);
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Each handler ORs one bit under the lock and returns true, which tells the base class to
     * schedule a rebind.
     */
    private boolean onChangeDataModelRescueAlarmButton(ObservableField<SettingItemViewModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeNameBadge(BadgeNameBaseBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeDataModelContactItem(ObservableField<NameBadgeViewModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeHeaderItem(ImagePairBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeSecondItem(ImageToggleBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeDataModelIsLoading(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeDataModelIsShowing(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeDataModelRescueButton(ObservableField<SettingItemViewModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeDataModelRescueIntervalButton(ObservableField<SettingItemViewModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangeDataModelEvents(ObservableField<List<ListItem>> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        return true;
    }

    private boolean onChangeEmptyButton(ImagePairBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        return true;
    }

    private boolean onChangeDataModelTitle(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        return true;
    }

    private boolean onChangeDataModelRescueSecOrMinButton(ObservableField<SettingItemViewModel> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        return true;
    }

    private boolean onChangeItemA(ImageToggleBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8192;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String dataModelTitleGet;
        BindingListAdapter<ListItem> dataModelEventsAdapter;
        List dataModelEventsGet;
        SettingItemViewModel dataModelRescueSecOrMinButtonGet;
        SettingItemViewModel dataModelRescueIntervalButtonGet;
        SettingItemViewModel dataModelRescueButtonGet;
        boolean dataModelIsShowingGet;
        boolean dataModelIsLoadingGet;
        NameBadgeViewModel dataModelContactItemGet;
        SettingItemViewModel dataModelRescueAlarmButtonGet;
        // Copying and clearing under the lock means changes reported during this pass set fresh
        // bits and get a rebind of their own.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reading the model once into a local keeps every field in this pass drawn from the same
        // model.
        AlarmSettingsContactItemViewModel dataModel = this.dataModel;
        // 56293 is 16384 + 32768 plus every view-model bit (1, 4, 32, 64, 128, 256, 512, 2048,
        // 4096). When none of these is set, all values default and every apply step below is
        // skipped as well.
        if ((56293 & dirtyFlags) != 0) {
            // Each inner mask is 49152 plus one field bit, and the apply step for that value below
            // uses the same mask, so a defaulted null or false is never written to a view.
            // Example: only isShowing changes, so dirtyFlags is 64 and only 49216 matches;
            // isShowing alone is read, and only statusText, itemA and itemB are updated.
            if ((49153 & dirtyFlags) != 0) {
                ObservableField<SettingItemViewModel> dataModelRescueAlarmButton = dataModel != null ? dataModel.rescueAlarmButton : null;
                updateRegistration(0, dataModelRescueAlarmButton);
                dataModelRescueAlarmButtonGet = dataModelRescueAlarmButton != null ? dataModelRescueAlarmButton.get() : null;
            } else {
                dataModelRescueAlarmButtonGet = null;
            }
            if ((49664 & dirtyFlags) != 0) {
                ObservableField<? extends List> dataModelEvents;
                if (dataModel != null) {
                    // The adapter and the list are taken under the same bit, so they refresh
                    // together; without a view model both are null.
                    dataModelEventsAdapter = dataModel.getEvents();
                    dataModelEvents = dataModel.getContactItems();
                } else {
                    dataModelEventsAdapter = null;
                    dataModelEvents = null;
                }
                // Local id 9 tracks the field returned by getContactItems, and its changes arrive
                // as bit 512.
                updateRegistration(9, dataModelEvents);
                dataModelEventsGet = dataModelEvents != null ? dataModelEvents.get() : null;
            } else {
                dataModelEventsAdapter = null;
                dataModelEventsGet = null;
            }
            if ((49156 & dirtyFlags) != 0) {
                ObservableField<NameBadgeViewModel> dataModelContactItem = dataModel != null ? dataModel.contactItem : null;
                updateRegistration(2, dataModelContactItem);
                dataModelContactItemGet = dataModelContactItem != null ? dataModelContactItem.get() : null;
            } else {
                dataModelContactItemGet = null;
            }
            if ((49184 & dirtyFlags) != 0) {
                ObservableBoolean dataModelIsLoading = dataModel != null ? dataModel.isLoading() : null;
                updateRegistration(5, dataModelIsLoading);
                // A missing model or a missing field counts as false.
                dataModelIsLoadingGet = dataModelIsLoading != null ? dataModelIsLoading.get() : false;
            } else {
                dataModelIsLoadingGet = false;
            }
            if ((49216 & dirtyFlags) != 0) {
                ObservableBoolean dataModelIsShowing = dataModel != null ? dataModel.isShowing : null;
                updateRegistration(6, dataModelIsShowing);
                dataModelIsShowingGet = dataModelIsShowing != null ? dataModelIsShowing.get() : false;
            } else {
                dataModelIsShowingGet = false;
            }
            if ((49280 & dirtyFlags) != 0) {
                ObservableField<SettingItemViewModel> dataModelRescueButton = dataModel != null ? dataModel.rescueButton : null;
                updateRegistration(7, dataModelRescueButton);
                dataModelRescueButtonGet = dataModelRescueButton != null ? dataModelRescueButton.get() : null;
            } else {
                dataModelRescueButtonGet = null;
            }
            if ((49408 & dirtyFlags) != 0) {
                ObservableField<SettingItemViewModel> dataModelRescueIntervalButton = dataModel != null ? dataModel.rescueIntervalButton : null;
                updateRegistration(8, dataModelRescueIntervalButton);
                dataModelRescueIntervalButtonGet = dataModelRescueIntervalButton != null ? dataModelRescueIntervalButton.get() : null;
            } else {
                dataModelRescueIntervalButtonGet = null;
            }
            if ((51200 & dirtyFlags) != 0) {
                ObservableField<String> dataModelTitle = dataModel != null ? dataModel.title : null;
                updateRegistration(11, dataModelTitle);
                dataModelTitleGet = dataModelTitle != null ? dataModelTitle.get() : null;
            } else {
                dataModelTitleGet = null;
            }
            if ((53248 & dirtyFlags) != 0) {
                ObservableField<SettingItemViewModel> dataModelRescueSecOrMinButton = dataModel != null ? dataModel.rescueSecOrMinButton : null;
                updateRegistration(12, dataModelRescueSecOrMinButton);
                dataModelRescueSecOrMinButtonGet = dataModelRescueSecOrMinButton != null ? dataModelRescueSecOrMinButton.get() : null;
            } else {
                dataModelRescueSecOrMinButtonGet = null;
            }
        } else {
            dataModelTitleGet = null;
            dataModelEventsAdapter = null;
            dataModelEventsGet = null;
            dataModelRescueSecOrMinButtonGet = null;
            dataModelRescueIntervalButtonGet = null;
            dataModelRescueButtonGet = null;
            dataModelIsShowingGet = false;
            dataModelIsLoadingGet = false;
            dataModelContactItemGet = null;
            dataModelRescueAlarmButtonGet = null;
        }
        // isLoading drives both boundView3 and itemList, so the two always receive the same
        // visibility argument.
        if ((49184 & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.boundView3, dataModelIsLoadingGet, null);
            BindingAdapters.setVisible((UnclickableRecyclerView) this.itemList, dataModelIsLoadingGet, null);
        }
        if ((49153 & dirtyFlags) != 0) {
            this.headerItem.setSettingsModel(dataModelRescueAlarmButtonGet);
        }
        // Only full invalidation sets bit 32768, so headerItem and secondItem are enabled on each
        // invalidateAll pass, while itemA and itemB follow isShowing.
        if ((32768 & dirtyFlags) != 0) {
            this.headerItem.setEnabled(true);
            this.secondItem.setEnabled(true);
        }
        if ((49156 & dirtyFlags) != 0) {
            ((BadgeNameBaseBinding) this.nameBadge).setViewModel(dataModelContactItemGet);
        }
        if ((49664 & dirtyFlags) != 0) {
            // Receives the list and adapter read in this pass, both null when no view model is
            // bound, with the orientation passed as the string HORIZONTAL.
            ViewUtils.setupRecyclerView((UnclickableRecyclerView) this.itemList, dataModelEventsGet, dataModelEventsAdapter, null, "HORIZONTAL", null, null);
        }
        if ((51200 & dirtyFlags) != 0) {
            // emptyText receives the title string; TextViewBindingAdapter.setText skips the update
            // when the text is unchanged.
            TextViewBindingAdapter.setText(this.emptyText, dataModelTitleGet);
        }
        if ((49280 & dirtyFlags) != 0) {
            this.secondItem.setSettingsModel(dataModelRescueButtonGet);
        }
        if ((49216 & dirtyFlags) != 0) {
            BindingAdapters.setVisible((AppCompatTextView) this.statusText, dataModelIsShowingGet, null);
            // isShowing controls both statusText's visibility and whether itemA and itemB are
            // enabled.
            this.itemA.setEnabled(dataModelIsShowingGet);
            this.itemB.setEnabled(dataModelIsShowingGet);
        }
        if ((49408 & dirtyFlags) != 0) {
            // itemA shows rescueIntervalButton and itemB shows rescueSecOrMinButton, and each is
            // refreshed only under its own bit.
            this.itemA.setSettingsModel(dataModelRescueIntervalButtonGet);
        }
        if ((53248 & dirtyFlags) != 0) {
            this.itemB.setSettingsModel(dataModelRescueSecOrMinButtonGet);
        }
        ((BadgeNameBaseBinding) nameBadge).executePendingBindings();
        this.headerItem.executePendingBindings();
        this.secondItem.executePendingBindings();
        this.itemA.executePendingBindings();
        this.itemB.executePendingBindings();
    }

    // Binds the given view model, regardless of the variable id.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // A non-null object of another type throws ClassCastException here, before any bit is set.
        this.dataModel = (AlarmSettingsContactItemViewModel) variable;
        synchronized (this) {
            // Bit 16384 passes every field mask, so a new model re-reads all fields and moves each
            // registration to the new model's observables; it does not pass the 32768 enable step.
            this.dirtyFlags |= 16384;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
        return true;
    }
}
