/*
 * Binds a ScreenSettingsItemViewModel to a layout with two text views and three included
 * small-icon buttons, which are reached through the superclass as firstItem, secondItem and
 * thirdItem. Six observables of the model each get their own listener slot: testButton,
 * selectButton, title, nfcText, configButton and nfcSelected. A change on one of them sets that
 * slot's bit in mDirtyFlags, and requestRebind later runs executeBindings, which updates only the
 * views tied to the set bits and then flushes the three child bindings. setVariable and
 * invalidateAll set bits that every mask contains, so every observable is re-read.
 */
package app.bralatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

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
import app.ui.settings.ScreenSettingsItemViewModel;
import app.ui.settings.SettingItemViewModel;

public final class AlarmSettingsScreenBinding extends AbstractTripleItemBinding {
    public static final IncludedLayouts includes;
    /**
     * The icon view has an id but no binding expression; mapping its id to slot 6 lets mapBindings
     * capture it.
     */
    public static final SparseIntArray viewIds;
    public final AppCompatTextView title;
    /**
     * Bits 0x1 to 0x100 follow listener slots 0 to 8, with slot n setting 1 << n. Bit 0x200 marks
     * a new dataModel and 0x400 a full invalidation.
     */
    public long mDirtyFlags;

    static {
        includes = new IncludedLayouts(7);
        // Slots 3, 4 and 5 receive the bindings of the three layouts included inside the root at
        // slot 0.
        includes.setIncludes(0, new String[]{"item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon"}, new int[]{3, 4, 5}, new int[]{R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon});
        (viewIds = new SparseIntArray()).put(R.id.screenitem_icon, 6);
    }

    public AlarmSettingsScreenBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private AlarmSettingsScreenBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, ((ImagePairBinding) array[3]), (ImagePairBinding) array[5], (ImagePairBinding) array[4], (AppCompatTextView) array[1]);
        this.mDirtyFlags = -1L;
        final ImagePairBinding firstItem = (ImagePairBinding) array[3];
        final AppCompatImageView icon = (AppCompatImageView) array[6];
        ((ConstraintLayout) array[0]).setTag((Object) null);
        // This view at slot 2 shows nfcText, while titleText, the slot-1 view, shows the model's
        // title.
        this.title = (AppCompatTextView) array[2];
        this.title.setTag((Object) null);
        ViewDataBinding viewDataBinding = this.firstItem;
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        viewDataBinding = this.secondItem;
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        viewDataBinding = this.thirdItem;
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        this.titleText.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long mDirtyFlags;
        // The flags are snapshotted and cleared under the lock, so changes that arrive during this
        // pass set bits for the next one.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ScreenSettingsItemViewModel mDataModel = super.dataModel;
        SettingItemViewModel configButtonObservable = null;
        SettingItemViewModel testButtonObservable = null;
        SettingItemViewModel selectButtonObservable = null;
        String text = null;
        String nfcTextValue = null;
        boolean getBValue = false;
        // 0x77C is the union of the masks below, and each mask is one slot bit plus 0x200 and
        // 0x400. Example: nfcSelected fires, giving 0x100; only 0x700 matches, so only firstItem's
        // enabled state is rewritten.
        if ((0x77CL & mDirtyFlags) != 0x0L) {
            if ((mDirtyFlags & 0x604L) != 0x0L) {
                final ObservableField testButton = mDataModel != null ? mDataModel.testButton : null;
                // Re-pointing slot 2 at the current model's field removes the listener from any
                // earlier field; a null model unregisters the slot and thirdItem receives a null
                // model.
                super.updateRegistration(2, testButton);
                if (testButton != null) {
                    testButtonObservable = (SettingItemViewModel) testButton.get();
                }
            }
            if ((mDirtyFlags & 0x608L) != 0x0L) {
                final ObservableField selectButton = mDataModel != null ? mDataModel.selectButton : null;
                super.updateRegistration(3, selectButton);
                if (selectButton != null) {
                    selectButtonObservable = (SettingItemViewModel) selectButton.get();
                }
            }
            if ((mDirtyFlags & 0x610L) != 0x0L) {
                final ObservableField title = mDataModel != null ? mDataModel.title : null;
                super.updateRegistration(4, title);
                if (title != null) {
                    text = (String) title.get();
                }
            }
            if ((mDirtyFlags & 0x620L) != 0x0L) {
                final ObservableField nfcText = mDataModel != null ? mDataModel.nfcText : null;
                super.updateRegistration(5, nfcText);
                if (nfcText != null) {
                    nfcTextValue = (String) nfcText.get();
                }
            }
            if ((mDirtyFlags & 0x640L) != 0x0L) {
                final ObservableField configButton = mDataModel != null ? mDataModel.configButton : null;
                super.updateRegistration(6, configButton);
                if (configButton != null) {
                    configButtonObservable = (SettingItemViewModel) configButton.get();
                }
            }
            if ((mDirtyFlags & 0x700L) != 0x0L) {
                // With no model or no nfcSelected field, getBValue stays false and firstItem ends
                // up disabled.
                final ObservableBoolean nfcSelected = mDataModel != null ? mDataModel.nfcSelected : null;
                super.updateRegistration(8, nfcSelected);
                if (nfcSelected != null) {
                    getBValue = nfcSelected.get();
                }
            }
        }
        if ((mDirtyFlags & 0x620L) != 0x0L) {
            TextViewBindingAdapter.setText(this.title, nfcTextValue);
        }
        if ((mDirtyFlags & 0x640L) != 0x0L) {
            super.firstItem.setSettingsModel(configButtonObservable);
        }
        if ((mDirtyFlags & 0x700L) != 0x0L) {
            super.firstItem.setEnabled(getBValue);
        }
        if ((mDirtyFlags & 0x608L) != 0x0L) {
            super.secondItem.setSettingsModel(selectButtonObservable);
        }
        // secondItem and thirdItem are enabled only by a full invalidation and are never disabled
        // here, unlike firstItem, whose state follows nfcSelected.
        if ((mDirtyFlags & 0x400L) != 0x0L) {
            super.secondItem.setEnabled(true);
            super.thirdItem.setEnabled(true);
        }
        if ((mDirtyFlags & 0x604L) != 0x0L) {
            super.thirdItem.setSettingsModel(testButtonObservable);
        }
        if ((mDirtyFlags & 0x610L) != 0x0L) {
            TextViewBindingAdapter.setText(super.titleText, text);
        }
        // All three children are flushed on every pass, so their own pending changes are applied
        // now even when no bit here touched them.
        super.firstItem.executePendingBindings();
        super.thirdItem.executePendingBindings();
        super.secondItem.executePendingBindings();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 8: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x100L;
                        return true;
                    }
                }
                return false;
            }
            case 7: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80L;
                        return true;
                    }
                }
                return false;
            }
            case 6: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40L;
                        return true;
                    }
                }
                return false;
            }
            case 5: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                        return true;
                    }
                }
                return false;
            }
            case 4: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                        return true;
                    }
                }
                return false;
            }
            case 3: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                        return true;
                    }
                }
                return false;
            }
            case 2: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        return true;
                    }
                }
                return false;
            }
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending when this binding has any bit set or any of the three children has pending work;
        // the check stops at the first hit.
        return this.firstItem.hasPendingBindings() || this.thirdItem.hasPendingBindings() || this.secondItem.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 1024 is 0x400 alone, which every mask contains, so the next pass re-reads every
            // observable and rewrites all views, including the fixed enabled states.
            this.mDirtyFlags = 1024L;
        }
        this.firstItem.invalidateAll();
        this.thirdItem.invalidateAll();
        this.secondItem.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // The children get the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        super.firstItem.setLifecycleOwner(lifecycleOwner);
        super.thirdItem.setLifecycleOwner(lifecycleOwner);
        super.secondItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // variableId is ignored, and the argument must be a ScreenSettingsItemViewModel or null or
        // the cast throws. Bit 0x200 then refreshes every view except the fixed enabled states of
        // secondItem and thirdItem.
        super.dataModel = (ScreenSettingsItemViewModel) o;
        synchronized (this) {
            this.mDirtyFlags |= 0x200L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        return true;
    }
}
