/*
 * Binds an AlarmSettingsPersonalViewModel to a panel with an editable title field, a progress bar,
 * a status text and a recycler list, with two-way binding on the text. Four observables from the
 * model are registered in slots 0 to 3 during executeBindings: the dismiss title, the tone list
 * backup, the saving flag and the loading flag. Each one sets its own dirty bit on change, so only
 * the view that depends on it is refreshed. Edits in the field flow back through
 * inputEditandroidTextAttrChanged into the dismiss title observable, and that observable's change
 * notice then marks bit 1 for the next pass.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bralatra.lite.R;
import app.ui.settings.AlarmSettingsPersonalViewModel;
import app.ui.settings.ToneSettingItem;
import app.bralatra.sysmessage.ViewUtils;

public final class EditProgressBinding extends RecyclerPanelBinding {
    /**
     * Places the two listed views at indices 5 and 6 of the seven-slot array, after the root, edit
     * text, recycler, progress bar and status text.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final AppCompatEditText inputEdit;
    public final ProgressBar progressBar;
    public final AppCompatTextView statusText;
    /**
     * Attached to the edit text only on full invalidation; it reads mPanelModel at the time of
     * each edit rather than capturing the model.
     */
    public InverseBindingListener inputEditandroidTextAttrChanged;
    /**
     * Bits: 1 title, 2 tone list, 4 saving, 8 loading, 16 panel model replaced, 32 full
     * invalidation.
     */
    public long mDirtyFlags;

    static {
        VIEW_IDS.put(R.id.dialogspotify_icon, 5);
        VIEW_IDS.put(R.id.dialogspotify_logo, 6);
    }

    public EditProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private EditProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] res) {
        // Index 2 of the mapped views is the recycler view that the base class holds.
        super(bindingComponent, root, (RecyclerView) res[2]);
        // views that carry ids but no bound expressions
        AppCompatImageView iconView = (AppCompatImageView) res[5];
        AppCompatImageView logoView = (AppCompatImageView) res[6];
        // Text edits are written back into panelModel.getSttDismissTitle(). Nothing is written while the
        // panel model or that field is null.
        this.inputEditandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String type = TextViewBindingAdapter.getTextString(EditProgressBinding.this.inputEdit);
                AlarmSettingsPersonalViewModel panelModel = EditProgressBinding.this.mPanelModel;
                if ((panelModel == null ? 0 : 1) != 0) {
                    ObservableField<String> ObservableField = panelModel.getSttDismissTitle();
                    if ((ObservableField == null ? 0 : 1) != 0) {
                        // This set notifies slot 0, which marks bit 1 and schedules a rebind that
                        // writes the same text back. TextViewBindingAdapter.setText skips that
                        // write when the content is unchanged.
                        ObservableField.set(type);
                    }
                }

            }
        };
        this.mDirtyFlags = -1;
        ((ConstraintLayout) res[0]).setTag(null);
        AppCompatEditText view1 = (AppCompatEditText) res[1];
        this.inputEdit = view1;
        this.inputEdit.setTag(null);
        ProgressBar view2 = (ProgressBar) res[3];
        this.progressBar = view2;
        this.progressBar.setTag(null);
        AppCompatTextView view3 = (AppCompatTextView) res[4];
        this.statusText = view3;
        this.statusText.setTag(null);
        this.recyclerView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 32 is part of every mask in executeBindings, and it is the only bit that
            // attaches the text watcher.
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The slot ids match the updateRegistration calls in executeBindings, and they fit
                // the four slots that RecyclerPanelBinding declares.
                return this.vDismissTitle((ObservableField<String>) object, fieldId);
            case 1:
                return this.vToneItemsBackup((ObservableArrayList<ToneSettingItem>) object, fieldId);
            case 2:
                return this.vSaving((ObservableBoolean) object, fieldId);
            case 3:
                return this.vLoaded((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean vDismissTitle(ObservableField<String> AlarmSettingsPersonalViewModel$dismissTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean vToneItemsBackup(ObservableArrayList<ToneSettingItem> AlarmSettingsPersonalViewModel$toneItemsBackup, int fieldId) {
        // List callbacks also report field id 0, so any insert, removal or change in the tone list
        // marks bit 2.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean vSaving(ObservableBoolean AlarmSettingsPersonalViewModel$saving, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    private boolean vLoaded(ObservableBoolean AlarmSettingsPersonalViewModel$loaded, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags = 0L;
        String dismissTitleGet = null;
        ObservableArrayList<ToneSettingItem> ToneItemsBackup = null;
        boolean loadedGet = false;
        boolean savingGet = false;

        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AlarmSettingsPersonalViewModel panelModel = this.mPanelModel;
        // Example: if only the saving flag flips, flags are 4. Mask 52 matches, so isSaving() is
        // read and the status text visibility is updated; masks 49, 50 and 56 miss, so the title,
        // list and progress bar are left alone.
        if ((flags & 63L) != 0L) {
            if ((flags & 49L) != 0L) {
                // A null panel model leaves the title and list null and both flags false, and the
                // null observables clear the old registrations.
                ObservableField dismissTitle = panelModel != null ? panelModel.getSttDismissTitle() : null;
                this.updateRegistration(0, dismissTitle);
                if (dismissTitle != null) {
                    dismissTitleGet = (String) dismissTitle.get();
                }
            }

            if ((flags & 50L) != 0L) {
                if (panelModel != null) {
                    // The list instance itself goes into slot 1, so changes to its elements mark
                    // bit 2 until a different list is registered.
                    ToneItemsBackup = panelModel.getFsettTonesListBackup();
                }

                this.updateRegistration(1, ToneItemsBackup);
            }

            if ((flags & 52L) != 0L) {
                ObservableBoolean obs = panelModel != null ? panelModel.isSaving() : null;
                this.updateRegistration(2, obs);
                if (obs != null) {
                    savingGet = obs.get();
                }
            }

            if ((flags & 56L) != 0L) {
                ObservableBoolean obs = panelModel != null ? panelModel.getLoading() : null;
                this.updateRegistration(3, obs);
                if (obs != null) {
                    loadedGet = obs.get();
                }
            }
        }

        if ((flags & 49L) != 0L) {
            TextViewBindingAdapter.setText(this.inputEdit, dismissTitleGet);
        }

        if ((flags & 32L) != 0L) {
            // The null arguments leave the before and on text-change hooks unset; only the inverse
            // listener is wired.
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, this.inputEditandroidTextAttrChanged);
        }

        if ((flags & 56L) != 0L) {
            BindingAdapters.setVisible(this.progressBar, loadedGet, null);
        }

        if ((flags & 52L) != 0L) {
            BindingAdapters.setVisible(this.statusText, savingGet, null);
        }

        if ((flags & 50L) != 0L) {
            ViewUtils.setupRecyclerView(this.recyclerView, ToneItemsBackup, null, null, null, null, null);
        }

    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Any variable id is routed to the panel model; the object must be an
        // AlarmSettingsPersonalViewModel or null.
        this.setPanelModel((AlarmSettingsPersonalViewModel) object);
        return true;
    }

    @Override
    public final void setPanelModel(AlarmSettingsPersonalViewModel model) {
        this.mPanelModel = model;
        synchronized (this) {
            // Bit 16 is in all four value masks, so a new model re-reads every observable and
            // re-registers every slot.
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(2);
        this.requestRebind();
    }
}
