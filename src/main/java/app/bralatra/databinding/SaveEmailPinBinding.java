/*
 * Binds the backup-email and PIN screen to an EmailBackupViewModel, together with two copies of an
 * included small-icon button layout and a description panel. Each observable view-model field is
 * registered under its own local id, and a whole-object change to it sets a matching dirty bit in
 * onFieldChange. Replacing the view model sets 0x8000 and invalidateAll sets 0x10000.
 * executeBindings copies and clears those bits, re-reads only the fields whose bit or a global bit
 * is set, writes the views and then flushes the three included bindings. Text typed into the email
 * and PIN fields flows back into the view model through two inverse listeners, and editor actions
 * on those fields go to saveEmail and verifyPin.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.bralatra.lite.R;
import app.bralatra.backup.EmailBackupViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.coroutines.Continuation;
import app.bralatra.sysmessage.ViewUtils;
import presenter.EditorPresenter;
import app.ui.settings.SettingItemViewModel;

public final class SaveEmailPinBinding extends ListScreenBaseBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Editor-action adapter for the email field; it is created once a non-null view model is bound
     * and is then re-pointed at each new view model.
     */
    public DetailProvider detailProvider;
    /**
     * Same kind of adapter for the PIN field, forwarding to verifyPin.
     */
    public TitleProvider titleProvider;
    public final AppCompatEditText pinField;
    public final DescriptionInfoBinding descriptionPanel;
    /**
     * Two-way path for the email field: it stores the field's current text into
     * viewModel.backupEmail, and drops the text when there is no view model or no backupEmail
     * field. It is attached as a text watcher only in the full-invalidation pass.
     */
    public InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String text = TextViewBindingAdapter.getTextString(searchEdit);
            EmailBackupViewModel vm = viewModel;
            if (vm != null) {
                // The field is re-read from the current view model on every change, so after a
                // view model is replaced the text goes to the new one.
                ObservableField<String> data = vm.backupEmail;
                if (data != null) {
                    data.set(text);
                }
            }
        }
    };
    /**
     * Same path for the PIN field, writing into viewModel.pin.
     */
    public InverseBindingListener pinListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String text = TextViewBindingAdapter.getTextString(pinField);
            EmailBackupViewModel vm = viewModel;
            if (vm != null) {
                ObservableField<String> data = vm.pin;
                if (data != null) {
                    data.set(text);
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x4000 match local field ids 0 to 14 (bit = 1 << id), 0x8000 means a new view
     * model and 0x10000 a full invalidation. The constructor's call to invalidateAll replaces the
     * initial -1 with 0x10000.
     */
    public long dirtyFlags = -1;


    static {
        // There are fifteen binding slots. Slot 1 holds two included small-icon button layouts
        // bound to slots 12 and 14, and slot 5 holds the description panel bound to slot 13.
        INCLUDES = new ViewDataBinding.IncludedLayouts(15);
        INCLUDES.setIncludes(1, new String[]{"item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon"}, new int[]{12, 14}, new int[]{R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon});
        INCLUDES.setIncludes(5, new String[]{"panel_description_info"}, new int[]{13}, new int[]{R.layout.panel_description_info});
    }

    public SaveEmailPinBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,  mapBindings(bindingComponent, root, 15, INCLUDES, null));
    }
    private SaveEmailPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Mapped slots are handed to the base class in its constructor order; slots 0 and 1 are
        // only re-tagged here, while slots 8 and 13 are kept as fields of this class.
        super(bindingComponent, root,  (ImagePairBinding) bindings[12], (AppCompatEditText) bindings[4],(AppCompatImageView) bindings[2],(AppCompatTextView) bindings[3],(ImagePairBinding) bindings[14],(AppCompatImageView) bindings[6],(AppCompatTextView) bindings[7],(AppCompatImageView) bindings[9],(RecyclerView) bindings[11],(AppCompatTextView) bindings[10],(FrameLayout) bindings[5]);
        final ViewDataBinding rowBinding0 = headerRow;
        if (rowBinding0 != null) {
            // Setting the containing binding makes the included header row defer its rebinds to
            // this binding; the footer row and description panel get the same treatment below.
            rowBinding0.mContainingBinding = this;
        }
        // The email and PIN fields keep fixed tags instead of having their layout tags cleared
        // like the other views.
        searchEdit.setTag("saveemailTXT");
        iconImage.setTag(null);
        titleText.setTag(null);
        final ViewDataBinding rowBinding1 = footerRow;
        if (rowBinding1 != null) {
            rowBinding1.mContainingBinding = this;
        }
        actionImage.setTag(null);
        actionText.setTag(null);
        thirdImage.setTag(null);
        itemList.setTag(null);
        emptyText.setTag(null);
        container.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        descriptionPanel =  (DescriptionInfoBinding) bindings[13];
        if (descriptionPanel != null) {
            descriptionPanel.mContainingBinding = this;
        }
        pinField = (AppCompatEditText) bindings[8];
        pinField.setTag("savepinTXT");
        // Lets this binding be found from its root view later.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    // ── hasPendingBindings ─────────────────────────────────────────────────
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A rebind is pending if this binding has dirty bits or if any of its three included
        // bindings does.
        if (headerRow.hasPendingBindings()) {
            return true;
        }
        if (descriptionPanel.hasPendingBindings()) {
            return true;
        }
        if (footerRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // ── invalidateAll ──────────────────────────────────────────────────────
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because every compute and apply mask includes 0x10000,
            // so this bit alone runs every block.
            dirtyFlags = 0x10000;
        }
        // The children are invalidated as well, so the whole tree is redrawn in the next pass.
        headerRow.invalidateAll();
        descriptionPanel.invalidateAll();
        footerRow.invalidateAll();
        requestRebind();
    }

    // ── onFieldChange ──────────────────────────────────────────────────────
    // A field id of 0 means the whole observable changed; only that marks the binding dirty.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings passed to updateRegistration, so each case
        // stands for one observable. For example, a PIN edit arrives as id 7 and sets bit 0x80.
        // Any id outside 0 to 14 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVerifyButton((ObservableField<SettingItemViewModel>) object, fieldId);
            case 1 :
                return onChangeHeaderRowTitleIcon((ImagePairBinding) object, fieldId);
            case 2 :
                return onChangeFooterRowTitleIcon((ImagePairBinding) object, fieldId);
            case 3 :
                return onChangeViewModelBackupEmail((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelCancelVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelBackupButton((ObservableField<SettingItemViewModel>) object, fieldId);
            case 6 :
                return onChangeViewModelStatusText((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelPin((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeViewModelPrimaryVisible((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelAlphaPrimary((ObservableFloat) object, fieldId);
            case 10 :
                return onChangeViewModelAlphaSecondary((ObservableFloat) object, fieldId);
            case 11 :
                return onChangeViewModelAlphaTertiary((ObservableFloat) object, fieldId);
            case 12 :
                return onChangeViewModelDevices((ObservableField<List>) object, fieldId);
            case 13 :
                return onChangeViewModelRemoveVisible((ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeViewModelSetupVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below follows one pattern: it ORs its own bit and returns true, and the
     * library then schedules a rebind.
     */
    private boolean onChangeViewModelVerifyButton(ObservableField<SettingItemViewModel> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears in none of executeBindings' masks. Its effect is the pass itself, which ends
     * by flushing the header row.
     */
    private boolean onChangeHeaderRowTitleIcon(ImagePairBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same for the footer row with bit 0x4.
     */
    private boolean onChangeFooterRowTitleIcon(ImagePairBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackupEmail(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCancelVisible(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackupButton(ObservableField<SettingItemViewModel> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPin(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryVisible(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlphaPrimary(ObservableFloat object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlphaSecondary(ObservableFloat object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlphaTertiary(ObservableFloat object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDevices(ObservableField<List> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRemoveVisible(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSetupVisible(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    // ── variable setters ───────────────────────────────────────────────────
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // The variable id is ignored; the object must be an EmailBackupViewModel or null, or the
        // cast throws ClassCastException.
        setViewModel((EmailBackupViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(EmailBackupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ed so that pending field bits survive. 0x8000 is in every block's mask, so all
            // fields are re-read and re-registered against the new model.
            dirtyFlags |= 0x8000;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    // ── setLifecycleOwner ──────────────────────────────────────────────────
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passed on to the three included bindings so they observe with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        headerRow.setLifecycleOwner(lifecycleOwner);
        descriptionPanel.setLifecycleOwner(lifecycleOwner);
        footerRow.setLifecycleOwner(lifecycleOwner);
    }

    // ── executeBindings ────────────────────────────────────────────────────
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copied and cleared under the lock; bits set by changes during the pass schedule
            // another pass.
            this.dirtyFlags = 0;
        }
        SettingItemViewModel viewModelVerifyButtonGet = null;
        String viewModelBackupEmailGet = null;
        EmailBackupViewModel viewModel = this.viewModel;
        boolean viewModelIsBackupModeNot = false;
        DetailProvider etpPresenterDetailProviderUpdate = null;
        float viewModelAlphaSecondary = 0.0f;
        List viewModelDevicesGet = null;
        SettingItemViewModel viewModelBackupButtonGet = null;
        boolean viewModelCancelVisibleNot = false;
        String viewModelStatusTextGet = null;
        float viewModelAlphaPrimary = 0.0f;
        boolean viewModelSetupVisibleNot = false;
        float viewModelAlphaTertiary = 0.0f;
        String viewModelPinGet = null;
        TitleProvider etpPresenterTitleProviderUpdate = null;
        String viewModelRestoreDescription = null;
        boolean viewModelPrimaryVisibleGet = false;
        boolean viewModelRemoveVisibleNot = false;

        // Mask 0x1fff9 covers every bit except 0x2 and 0x4, which need no value reads here.
        if ((dirtyFlags & 0x1fff9L) != 0) {


            // Each block uses 0x18000 plus its own field bit, so it runs for a new view model, a
            // full invalidation or a change to that one field. For example, a PIN change (0x80)
            // passes only the 0x18080 mask among the field blocks.
            if ((dirtyFlags & 0x18001L) != 0) {
                ObservableField<SettingItemViewModel> viewModelVerifyButton = null;

                    if (viewModel != null) {
                        // read viewModel.verifyButton
                        viewModelVerifyButton = viewModel.verifyButton;
                    }
                    // Registration comes before the read so the binding listens to the current
                    // observable. Passing null when there is no view model drops the listener on
                    // any previous one.
                    updateRegistration(0, viewModelVerifyButton);

                if (viewModelVerifyButton != null) {
                    // read viewModel.verifyButton.get()
                    viewModelVerifyButtonGet = viewModelVerifyButton.get();
                }
            }
            if ((dirtyFlags & 0x18008L) != 0) {
                ObservableField<String> viewModelBackupEmail = null;

                    if (viewModel != null) {
                        // read viewModel.backupEmail
                        viewModelBackupEmail = viewModel.backupEmail;
                    }
                    updateRegistration(3, viewModelBackupEmail);

                if (viewModelBackupEmail != null) {
                    // read viewModel.backupEmail.get()
                    viewModelBackupEmailGet = viewModelBackupEmail.get();
                }
            }
            // restoreDescription and isBackupMode are plain fields, not observables. They are read
            // only on a new view model or a full invalidation, so later changes to them show only
            // after one of those.
            if ((dirtyFlags & 0x18000L) != 0) {
                boolean viewModelIsBackupMode = false;

                    // With a null view model both providers stay null and isBackupMode stays
                    // false, so its negation is true and the list views are shown.
                    if (viewModel != null) {
                        etpPresenterDetailProviderUpdate = this.detailProvider;
                        if (etpPresenterDetailProviderUpdate == null) {
                            etpPresenterDetailProviderUpdate = new DetailProvider();
                            this.detailProvider = etpPresenterDetailProviderUpdate;
                        }
                        etpPresenterDetailProviderUpdate.viewModel = viewModel;
                        etpPresenterTitleProviderUpdate = this.titleProvider;
                        if (etpPresenterTitleProviderUpdate == null) {
                            etpPresenterTitleProviderUpdate = new TitleProvider();
                            this.titleProvider = etpPresenterTitleProviderUpdate;
                        }
                        etpPresenterTitleProviderUpdate.viewModel = viewModel;
                        // read viewModel.restoreDescription
                        viewModelRestoreDescription = viewModel.restoreDescription;
                        // read viewModel.isBackupMode
                        viewModelIsBackupMode = viewModel.isBackupMode;
                    }


                // read !viewModel.isBackupMode
                viewModelIsBackupModeNot = !viewModelIsBackupMode;
            }
            if ((dirtyFlags & 0x18010L) != 0) {
                ObservableBoolean viewModelCancelVisible = null;

                    if (viewModel != null) {
                        // read viewModel.cancelVisible
                        viewModelCancelVisible = viewModel.cancelVisible;
                    }
                    // A missing cancelVisible counts as false, so the negation is true and the PIN
                    // field stays enabled.
                    updateRegistration(4, viewModelCancelVisible);


                // read !viewModel.cancelVisible.get()
                viewModelCancelVisibleNot = !(viewModelCancelVisible != null ? viewModelCancelVisible.get() : false);
            }
            if ((dirtyFlags & 0x18020L) != 0) {
                ObservableField<SettingItemViewModel> viewModelBackupButton = null;

                    if (viewModel != null) {
                        // read viewModel.backupButton
                        viewModelBackupButton = viewModel.backupButton;
                    }
                    updateRegistration(5, viewModelBackupButton);

                if (viewModelBackupButton != null) {
                    // read viewModel.backupButton.get()
                    viewModelBackupButtonGet = viewModelBackupButton.get();
                }
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                ObservableField<String> viewModelStatusText = null;

                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.statusText;
                    }
                    updateRegistration(6, viewModelStatusText);

                if (viewModelStatusText != null) {
                    // read viewModel.statusText.get()
                    viewModelStatusTextGet = viewModelStatusText.get();
                }
            }
            if ((dirtyFlags & 0x18080L) != 0) {
                ObservableField<String> viewModelPin = null;

                    if (viewModel != null) {
                        // read viewModel.pin
                        viewModelPin = viewModel.pin;
                    }
                    updateRegistration(7, viewModelPin);

                if (viewModelPin != null) {
                    // read viewModel.pin.get()
                    viewModelPinGet = viewModelPin.get();
                }
            }
            if ((dirtyFlags & 0x18100L) != 0) {
                ObservableBoolean viewModelPrimaryVisible = null;

                    if (viewModel != null) {
                        // read viewModel.primaryVisible
                        viewModelPrimaryVisible = viewModel.primaryVisible;
                    }
                    updateRegistration(8, viewModelPrimaryVisible);

                if (viewModelPrimaryVisible != null) {
                    // read viewModel.primaryVisible.get()
                    viewModelPrimaryVisibleGet = viewModelPrimaryVisible.get();
                }
            }
            if ((dirtyFlags & 0x18200L) != 0) {
                ObservableFloat viewModelAlphaPrimaryField = null;

                    if (viewModel != null) {
                        // read viewModel.alphaPrimary
                        viewModelAlphaPrimaryField = viewModel.alphaPrimary;
                    }
                    // If the view model or alphaPrimary is null the alpha stays 0.0f, so the icon
                    // is drawn fully transparent; the same holds for the other two alpha fields.
                    updateRegistration(9, viewModelAlphaPrimaryField);

                if (viewModelAlphaPrimaryField != null) {
                    viewModelAlphaPrimary = viewModelAlphaPrimaryField.get();
                }
            }
            if ((dirtyFlags & 0x18400L) != 0) {
                ObservableFloat viewModelAlphaSecondaryField = null;

                    if (viewModel != null) {
                        // read viewModel.alphaSecondary
                        viewModelAlphaSecondaryField = viewModel.alphaSecondary;
                    }
                    updateRegistration(10, viewModelAlphaSecondaryField);

                if (viewModelAlphaSecondaryField != null) {
                    viewModelAlphaSecondary = viewModelAlphaSecondaryField.get();
                }
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                ObservableFloat viewModelAlphaTertiaryField = null;

                    if (viewModel != null) {
                        // read viewModel.alphaTertiary
                        viewModelAlphaTertiaryField = viewModel.alphaTertiary;
                    }
                    updateRegistration(11, viewModelAlphaTertiaryField);

                if (viewModelAlphaTertiaryField != null) {
                    viewModelAlphaTertiary = viewModelAlphaTertiaryField.get();
                }
            }
            if ((dirtyFlags & 0x19000L) != 0) {
                ObservableField<? extends List> viewModelDevices = null;

                    if (viewModel != null) {
                        // read viewModel.devices
                        viewModelDevices = viewModel.devices;
                    }
                    updateRegistration(12, viewModelDevices);

                if (viewModelDevices != null) {
                    // read viewModel.devices.get()
                    viewModelDevicesGet = viewModelDevices.get();
                }
            }
            if ((dirtyFlags & 0x1a000L) != 0) {
                ObservableBoolean viewModelRemoveVisible = null;

                    if (viewModel != null) {
                        // read viewModel.removeVisible
                        viewModelRemoveVisible = viewModel.removeVisible;
                    }
                    // A missing removeVisible counts as false, which enables the footer row and
                    // shows the action views and the PIN field.
                    updateRegistration(13, viewModelRemoveVisible);


                // read !viewModel.removeVisible.get()
                viewModelRemoveVisibleNot = !(viewModelRemoveVisible != null ? viewModelRemoveVisible.get() : false);
            }
            if ((dirtyFlags & 0x1c000L) != 0) {
                ObservableBoolean viewModelSetupVisible = null;

                    if (viewModel != null) {
                        // read viewModel.setupVisible
                        viewModelSetupVisible = viewModel.setupVisible;
                    }
                    // Likewise, a missing setupVisible leaves the email field enabled.
                    updateRegistration(14, viewModelSetupVisible);


                // read !viewModel.setupVisible.get()
                viewModelSetupVisibleNot = !(viewModelSetupVisible != null ? viewModelSetupVisible.get() : false);
            }
        }

        if ((dirtyFlags & 0x18020L) != 0) {

            headerRow.setSettingsModel(viewModelBackupButtonGet);
        }
        // This block runs only in the full-invalidation pass, the first of which follows
        // construction. It forces the header row enabled and attaches the inverse listeners as
        // text watchers once, not on every field change.
        if ((dirtyFlags & 0x10000L) != 0) {

            headerRow.setEnabled(Boolean.TRUE);
            TextViewBindingAdapter.setTextWatcher(searchEdit, null, null, null, emailListener);
            TextViewBindingAdapter.setTextWatcher(pinField, null, null, null, pinListener);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

            // The email field is editable only while setupVisible is false.
            searchEdit.setEnabled(viewModelSetupVisibleNot);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so the
            // value just pushed back by emailListener does not retrigger an edit.
            TextViewBindingAdapter.setText(searchEdit, viewModelBackupEmailGet);
        }
        if ((dirtyFlags & 0x18000L) != 0) {

            // Editor actions on the email field go to saveEmail and on the PIN field to verifyPin;
            // with no view model, null is passed for both.
            androidx.activity.AppUtils.setEditorActionListener(searchEdit, etpPresenterDetailProviderUpdate);
            // When not in backup mode, the third image, the device list and the empty-state text
            // are shown together; backup mode hides all three.
            BindingAdapters.setVisible(thirdImage, viewModelIsBackupModeNot, null) ;
            BindingAdapters.setVisible(itemList, viewModelIsBackupModeNot, null) ;
            BindingAdapters.setVisible(emptyText, viewModelIsBackupModeNot, null) ;
            descriptionPanel.setText(viewModelRestoreDescription);
            androidx.activity.AppUtils.setEditorActionListener(pinField, etpPresenterTitleProviderUpdate);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            // View.setAlpha requires API 11, hence the SDK check on each alpha write.
            if(getBuildSdkInt() >= 11) {

                iconImage.setAlpha(viewModelAlphaPrimary);
            }
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            TextViewBindingAdapter.setText(titleText, viewModelStatusTextGet);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            footerRow.setSettingsModel(viewModelVerifyButtonGet);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            // A single flag enables the footer row and shows the action image, the action text and
            // the PIN field.
            footerRow.setEnabled(viewModelRemoveVisibleNot);
            BindingAdapters.setVisible(actionImage, viewModelRemoveVisibleNot, null) ;
            BindingAdapters.setVisible(actionText, viewModelRemoveVisibleNot, null) ;
            BindingAdapters.setVisible(pinField, viewModelRemoveVisibleNot, null) ;
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            if(getBuildSdkInt() >= 11) {

                actionImage.setAlpha(viewModelAlphaSecondary);
            }
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            if(getBuildSdkInt() >= 11) {

                thirdImage.setAlpha(viewModelAlphaTertiary);
            }
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            // Only the device list is passed; the other setup options are left null.
            ViewUtils.setupRecyclerView(itemList, viewModelDevicesGet, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

            // container is shown only while primaryVisible is true.
            BindingAdapters.setVisible(container, viewModelPrimaryVisibleGet, null) ;
        }
        if ((dirtyFlags & 0x18010L) != 0) {

            // The PIN field is editable only while cancelVisible is false.
            pinField.setEnabled(viewModelCancelVisibleNot);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            TextViewBindingAdapter.setText(pinField, viewModelPinGet);
        }

        // The included bindings are flushed after this binding's own writes, so values just set on
        // headerRow, footerRow and descriptionPanel reach their views in the same pass.
        headerRow.executePendingBindings();
        descriptionPanel.executePendingBindings();
        footerRow.executePendingBindings();


    }

    /**
     * Handles the editor action on the email field by returning whatever the view model's
     * suspending saveEmail returns for the caller's continuation.
     */
    public static final class DetailProvider implements EditorPresenter {
        public EmailBackupViewModel viewModel;

        @Override
        public final Object onEditorAction(Continuation completion) {
            // viewModel is assigned before the provider is handed to a view, so it is non-null
            // when an action fires.
            return this.viewModel.saveEmail(completion);
        }
    }
    /**
     * Same pattern for the PIN field, returning the result of verifyPin.
     */
    public static final class TitleProvider implements EditorPresenter {
        public EmailBackupViewModel viewModel;

        @Override
        public final Object onEditorAction(Continuation completion) {
            return this.viewModel.verifyPin(completion);
        }
    }
}
