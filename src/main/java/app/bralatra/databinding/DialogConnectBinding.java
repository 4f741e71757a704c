/*
 * Binds a ConnectViewModel to the connect dialog: two editable code fields, a set of icons and
 * text views whose enabled state is bound, and six included button bindings. setViewModel or
 * invalidateAll sets a dirty bit and requests a rebind. executeBindings then reads each observable
 * of the view model, registers it under a local id and writes its value into the views and child
 * bindings. When a registered observable changes, onFieldChange maps its id to one dirty bit, so
 * the next pass redoes only the views that depend on it. Text typed into the two fields flows back
 * into the view model through inverse listeners, and editor actions run the view model's connect
 * or createGroup.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.activity.AppUtils;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import app.bralatra.viewmodel.ConnectViewModel;
import kotlin.coroutines.Continuation;
import presenter.EditorPresenter;
import app.ui.settings.SettingItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class DialogConnectBinding extends AlarmEditBindingBase {
    /**
     * sIncludes tells mapBindings which included layouts sit under which parent slot, so it can
     * create child bindings for them. sViewsWithIds lists plain views that are found only by their
     * id. Both are filled in the static block.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * The command objects are cached and reused. executeBindings only refreshes their value, so
     * the same listener instances stay attached across passes.
     */
    public ClickCommand mClickCommand;
    public SendCommand mSendCommand;
    /**
     * Two-way text for connectCodeEdit: copies the current text into connectCodeField. That set
     * fires onFieldChange with id 0, and the pass it triggers calls
     * TextViewBindingAdapter.setText, which returns early when the contents are unchanged, so
     * typing does not loop back into the field.
     */
    public InverseBindingListener mEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String a = TextViewBindingAdapter.getTextString(DialogConnectBinding.this.connectCodeEdit);
            ConnectViewModel connectViewModel = DialogConnectBinding.this.viewModel;
            if (connectViewModel != null) {
                ObservableField<String> observableField = connectViewModel.connectCodeField;
                if (observableField != null) {
                    observableField.set(a);
                }
            }
        }
    };
    /**
     * Same round trip for mEditText and groupCodeInput (local id 8). Both listeners do nothing
     * while the view model or its field is null, and the typed text then stays only in the view.
     */
    public InverseBindingListener mEditTextandroidTextAttrChanged4 = new InverseBindingListener() {
        @Override
        public void onChange() {
            String a = TextViewBindingAdapter.getTextString(DialogConnectBinding.this.mEditText);
            ConnectViewModel connectViewModel = DialogConnectBinding.this.viewModel;
            if (connectViewModel != null) {
                ObservableField<String> observableField = connectViewModel.groupCodeInput;
                if (observableField != null) {
                    observableField.set(a);
                }
            }
        }
    };
    /**
     * Bit layout: bits 0 to 13 match the local ids in onFieldChange (for example 0
     * connectCodeField, 5 hasMyCode, 8 groupCodeInput, 11 myCodeHint). Bit 14 (16384) marks a new
     * view model and bit 15 (32768) a full refresh. The -1 start value is replaced by the
     * constructor's invalidateAll.
     */
    public long mDirtyFlags = -1;
    public final AppCompatEditText mEditText;
    public final ImagePairBinding newItemBinding;
    public final ImageToggleBinding settingsBinding;

    /**
     * Editor action for connectCodeEdit. It reads connectCodeField when the action fires, not the
     * value seen at bind time, and passes it to connect. value must be set before use;
     * executeBindings attaches an instance only after assigning it a non-null view model.
     */
    public static final class SendCommand implements EditorPresenter {
        public ConnectViewModel value;

        @Override
        public Object onEditorAction(Continuation continuation) {
            ConnectViewModel connectViewModel = this.value;
            return connectViewModel.connect(connectViewModel.connectCodeField.get(), continuation);
        }
    }

    /**
     * Editor action for mEditText. It passes only the continuation to createGroup and no text; the
     * typed group code reaches the view model only through groupCodeInput.
     */
    public static final class ClickCommand implements EditorPresenter {
        public ConnectViewModel value;

        @Override
        public Object onEditorAction(Continuation continuation) {
            return this.value.createGroup(continuation);
        }
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(23);
        sIncludes = includedLayouts;
        // 23 slots in total. The parent at slot 1 holds four item_alarmsettings_button_smallicon
        // includes at slots 16 to 19. The parent at slot 6 holds one smallicon include at slot 14
        // and one buttontext include at slot 15.
        includedLayouts.setIncludes(1, new String[]{"item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon"}, new int[]{16, 17, 18, 19}, new int[]{R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_button_smallicon});
        sIncludes.setIncludes(6, new String[]{"item_alarmsettings_button_smallicon", "item_alarmsettings_buttontext"}, new int[]{14, 15}, new int[]{R.layout.item_alarmsettings_button_smallicon, R.layout.item_alarmsettings_buttontext});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 20 to 22 are plain views with ids and no binding expressions.
        sparseIntArray.put(R.id.dialogconnect_connect_send_icon, 20);
        sViewsWithIds.put(R.id.dialogconnect_connect_send_title, 21);
        sViewsWithIds.put(R.id.dialogconnect_mycode_bottomspace, 22);
    }

    public DialogConnectBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 23, sIncludes, sViewsWithIds));
    }

    /**
     * objArr is indexed by those slots: 0 is the ScrollView root, 1 the ConstraintLayout, 14 to 19
     * the child bindings, and the remaining slots are bound views. setContainedBinding marks each
     * child as contained in this binding, so the child's rebind requests go through this binding.
     */
    private DialogConnectBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, (ImagePairBinding) objArr[18], (AppCompatImageView) objArr[2], (AppCompatEditText) objArr[9], (AppCompatTextView) objArr[10], (AppCompatImageView) objArr[7], (AppCompatTextView) objArr[8], (AppCompatTextView) objArr[5], (AppCompatTextView) objArr[3], (ImagePairBinding) objArr[19], (AppCompatImageView) objArr[11], (AppCompatTextView) objArr[12], (LinearLayoutCompat) objArr[6], (ImagePairBinding) objArr[16], (ImagePairBinding) objArr[17], (AppCompatEditText) objArr[4]);
        // Mapped views that have no field of their own
        AppCompatImageView sendIcon = (AppCompatImageView) objArr[20];
        AppCompatTextView sendTitle = (AppCompatTextView) objArr[21];
        Space myCodeBottomSpace = (Space) objArr[22];
        ImagePairBinding imagePairBinding = this.createGroupView;
        if (imagePairBinding != null) {
            setContainedBinding(imagePairBinding);
        }
        this.connectIconView.setTag((Object) null);
        this.connectCodeEdit.setTag((Object) null);
        this.copyButtonView.setTag((Object) null);
        this.shareButtonView.setTag((Object) null);
        this.resetButtonView.setTag((Object) null);
        this.sendTitleView.setTag((Object) null);
        this.myLinkView.setTag((Object) null);
        ImagePairBinding imagePairBinding2 = this.myCodeButtonView;
        if (imagePairBinding2 != null) {
            setContainedBinding(imagePairBinding2);
        }
        this.firstButtonBinding.setTag((Object) null);
        this.connectButtonView.setTag((Object) null);
        this.bottomSpaceView.setTag((Object) null);
        ImagePairBinding imagePairBinding3 = this.copyButtonBinding;
        if (imagePairBinding3 != null) {
            setContainedBinding(imagePairBinding3);
        }
        ImagePairBinding imagePairBinding4 = this.shareButtonBinding;
        if (imagePairBinding4 != null) {
            setContainedBinding(imagePairBinding4);
        }
        this.saveButton.setTag((Object) null);
        ((ScrollView) objArr[0]).setTag((Object) null);
        ((ConstraintLayout) objArr[1]).setTag((Object) null);
        AppCompatEditText appCompatEditText = (AppCompatEditText) objArr[13];
        this.mEditText = appCompatEditText;
        appCompatEditText.setTag((Object) null);
        ImagePairBinding imagePairBinding5 = (ImagePairBinding) objArr[14];
        this.newItemBinding = imagePairBinding5;
        if (imagePairBinding5 != null) {
            setContainedBinding(imagePairBinding5);
        }
        ImageToggleBinding imageToggleBinding = (ImageToggleBinding) objArr[15];
        this.settingsBinding = imageToggleBinding;
        if (imageToggleBinding != null) {
            setContainedBinding(imageToggleBinding);
        }
        // The dataBinding tag lets this binding be looked up from the root view. invalidateAll
        // then schedules the first full pass, which also installs the text watchers.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long j;
        // The bits are copied and cleared under the lock, so a bit set by onFieldChange during
        // this pass survives for the next one.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Every read below goes through this local. A view model swapped during the pass sets bit
        // 14 again and is picked up by the next pass.
        ConnectViewModel connectViewModel = this.viewModel;
        SettingItemViewModel settingItemViewModel;
        SettingItemViewModel settingItemViewModel2;
        boolean z;
        SettingItemViewModel settingItemViewModel3;
        String str;
        SettingItemViewModel settingItemViewModel4;
        String str2;
        String str3;
        SettingItemViewModel settingItemViewModel5;
        String str4;
        SendCommand sendCommand;
        ClickCommand clickCommand;
        boolean z2;
        boolean z3;
        // 0xcfbb is the union of the masks read in the branches below. When none of those bits is
        // set, the else branch gives every value null or false.
        if ((0xcfbbL & j) != 0) {
            if ((j & 0xc001L) != 0) {
                // Mask 0xc001 means bit 0 (field changed), bit 14 (new view model) or bit 15 (full
                // refresh). updateRegistration(0, ...) listens to this field under id 0, and
                // passing null when there is no view model drops the earlier listener.
                ObservableField observableField = connectViewModel != null ? connectViewModel.connectCodeField : null;
                updateRegistration(0, observableField);
                if (observableField != null) {
                    str4 = (String) observableField.get();
                } else {
                    str4 = null;
                }
            } else {
                str4 = null;
            }
            if ((j & 0xc002L) != 0) {
                ObservableField observableField2 = connectViewModel != null ? connectViewModel.connectButton : null;
                updateRegistration(1, observableField2);
                if (observableField2 != null) {
                    settingItemViewModel4 = (SettingItemViewModel) observableField2.get();
                } else {
                    settingItemViewModel4 = null;
                }
            } else {
                settingItemViewModel4 = null;
            }
            if ((j & 0xc008L) != 0) {
                ObservableField observableField3 = connectViewModel != null ? connectViewModel.createGroupButton : null;
                updateRegistration(3, observableField3);
                if (observableField3 != null) {
                    settingItemViewModel = (SettingItemViewModel) observableField3.get();
                } else {
                    settingItemViewModel = null;
                }
            } else {
                settingItemViewModel = null;
            }
            if ((j & 0xc010L) != 0) {
                ObservableField observableField4 = connectViewModel != null ? connectViewModel.shareButton : null;
                updateRegistration(4, observableField4);
                if (observableField4 != null) {
                    settingItemViewModel2 = (SettingItemViewModel) observableField4.get();
                } else {
                    settingItemViewModel2 = null;
                }
            } else {
                settingItemViewModel2 = null;
            }
            // hasMyCode drives two opposite states: z2 enables settingsBinding and z3 = !z2
            // enables newItemBinding. With no view model z2 is false and z3 is true.
            if ((j & 0xc020L) != 0) {
                ObservableBoolean observableBoolean = connectViewModel != null ? connectViewModel.hasMyCode : null;
                updateRegistration(5, observableBoolean);
                if (observableBoolean != null) {
                    z2 = observableBoolean.get();
                } else {
                    z2 = false;
                }
                z3 = !z2;
            } else {
                z2 = false;
                z3 = false;
            }
            if ((j & 0xc080L) != 0) {
                ObservableField observableField5 = connectViewModel != null ? connectViewModel.myLinkText : null;
                updateRegistration(7, observableField5);
                if (observableField5 != null) {
                    str3 = (String) observableField5.get();
                } else {
                    str3 = null;
                }
            } else {
                str3 = null;
            }
            if ((j & 0xc100L) != 0) {
                ObservableField observableField6 = connectViewModel != null ? connectViewModel.groupCodeInput : null;
                updateRegistration(8, observableField6);
                if (observableField6 != null) {
                    str2 = (String) observableField6.get();
                } else {
                    str2 = null;
                }
            } else {
                str2 = null;
            }
            if ((j & 0xc200L) != 0) {
                ObservableField observableField7 = connectViewModel != null ? connectViewModel.copyButton : null;
                updateRegistration(9, observableField7);
                if (observableField7 != null) {
                    settingItemViewModel5 = (SettingItemViewModel) observableField7.get();
                } else {
                    settingItemViewModel5 = null;
                }
            } else {
                settingItemViewModel5 = null;
            }
            // Only bits 14 and 15 redo this part. autoStart is a plain field and not observed, so
            // a change to it appears only after setViewModel or invalidateAll. Example: autoStart
            // true gives z false, which disables every control in the block at the enabled-state
            // section.
            if ((j & 0xc000L) != 0) {
                boolean isAutoStart;
                if (connectViewModel != null) {
                    isAutoStart = connectViewModel.autoStart;
                    clickCommand = this.mClickCommand;
                    if (clickCommand == null) {
                        clickCommand = new ClickCommand();
                        this.mClickCommand = clickCommand;
                    }
                    // Both commands point at the current view model. With no view model they are
                    // null, and the listeners are cleared.
                    clickCommand.value = connectViewModel;
                    sendCommand = this.mSendCommand;
                    if (sendCommand == null) {
                        sendCommand = new SendCommand();
                        this.mSendCommand = sendCommand;
                    }
                    sendCommand.value = connectViewModel;
                } else {
                    clickCommand = null;
                    sendCommand = null;
                    isAutoStart = false;
                }
                z = !isAutoStart;
            } else {
                clickCommand = null;
                sendCommand = null;
                z = false;
            }
            if ((j & 0xc400L) != 0) {
                ObservableField observableField8 = connectViewModel != null ? connectViewModel.resetButton : null;
                updateRegistration(10, observableField8);
                if (observableField8 != null) {
                    settingItemViewModel3 = (SettingItemViewModel) observableField8.get();
                } else {
                    settingItemViewModel3 = null;
                }
            } else {
                settingItemViewModel3 = null;
            }
            if ((j & 0xc800L) != 0) {
                ObservableField observableField9 = connectViewModel != null ? connectViewModel.myCodeHint : null;
                updateRegistration(11, observableField9);
                if (observableField9 != null) {
                    str = (String) observableField9.get();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
        } else {
            str = null;
            settingItemViewModel3 = null;
            clickCommand = null;
            sendCommand = null;
            str4 = null;
            settingItemViewModel5 = null;
            str3 = null;
            str2 = null;
            settingItemViewModel4 = null;
            settingItemViewModel2 = null;
            z2 = false;
            settingItemViewModel = null;
            z3 = false;
            z = false;
        }
        // createGroupView shows the model from connectButton (bit 1).
        if ((j & 0xc002L) != 0) {
            this.createGroupView.setSettingsModel(settingItemViewModel4);
        }
        // z disables every input and button while autoStart is true. The editor listeners are set
        // here too: sendCommand on connectCodeEdit and clickCommand on mEditText.
        if ((j & 0xc000L) != 0) {
            this.createGroupView.setEnabled(z);
            BindingAdapters.setEnabled(this.connectIconView, z);
            AppUtils.setEditorActionListener(this.connectCodeEdit, sendCommand);
            BindingAdapters.setEnabled(this.connectCodeEdit, z);
            BindingAdapters.setEnabled(this.copyButtonView, z);
            BindingAdapters.setEnabled(this.shareButtonView, z);
            BindingAdapters.setEnabled(this.resetButtonView, z);
            BindingAdapters.setEnabled(this.myLinkView, z);
            this.myCodeButtonView.setEnabled(z);
            BindingAdapters.setEnabled(this.firstButtonBinding, z);
            BindingAdapters.setEnabled(this.connectButtonView, z);
            AppUtils.setEditorActionListener(this.mEditText, clickCommand);
            BindingAdapters.setEnabled(this.mEditText, z);
        }
        if ((j & 0xc001L) != 0) {
            TextViewBindingAdapter.setText(this.connectCodeEdit, str4);
        }
        // Mask 0x8000 is bit 15 alone, so only passes after invalidateAll install the text
        // watchers and enable the copy and share bindings. A new view model alone does not
        // reinstall them.
        if ((0x8000L & j) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.connectCodeEdit, null, null, null, this.mEditTextandroidTextAttrChanged);
            ImagePairBinding imagePairBinding = this.copyButtonBinding;
            Boolean bool = Boolean.TRUE;
            imagePairBinding.setEnabled(bool);
            this.shareButtonBinding.setEnabled(bool);
            TextViewBindingAdapter.setTextWatcher(this.mEditText, null, null, null, this.mEditTextandroidTextAttrChanged4);
        }
        // sendTitleView shows myCodeHint (bit 11).
        if ((0xc800L & j) != 0) {
            this.sendTitleView.setText(str);
        }
        // myCodeButtonView shows the model from createGroupButton (bit 3).
        if ((0xc008L & j) != 0) {
            this.myCodeButtonView.setSettingsModel(settingItemViewModel);
        }
        if ((j & 0xc200L) != 0) {
            this.copyButtonBinding.setSettingsModel(settingItemViewModel5);
        }
        if ((0xc010L & j) != 0) {
            this.shareButtonBinding.setSettingsModel(settingItemViewModel2);
        }
        // saveButton shows myLinkText (bit 7).
        if ((j & 0xc080L) != 0) {
            TextViewBindingAdapter.setText(this.saveButton, str3);
        }
        if ((j & 0xc100L) != 0) {
            TextViewBindingAdapter.setText(this.mEditText, str2);
        }
        // Both newItemBinding and settingsBinding show resetButton's model. Which of them is
        // enabled depends on hasMyCode in the next block.
        if ((j & 0xc400L) != 0) {
            this.newItemBinding.setSettingsModel(settingItemViewModel3);
            this.settingsBinding.setSettingsModel(settingItemViewModel3);
        }
        if ((j & 0xc020L) != 0) {
            this.newItemBinding.setEnabled(z3);
            this.settingsBinding.setEnabled(z2);
        }
        // The children are flushed inside this pass, so they show the models just set instead of
        // waiting for their own scheduled pass.
        this.newItemBinding.executePendingBindings();
        this.settingsBinding.executePendingBindings();
        this.copyButtonBinding.executePendingBindings();
        this.shareButtonBinding.executePendingBindings();
        this.createGroupView.executePendingBindings();
        this.myCodeButtonView.executePendingBindings();
    }

    /**
     * Reports pending work if this binding or any of the six child bindings still has dirty bits.
     * Only this binding's own bits are read under its lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.newItemBinding.hasPendingBindings()) {
            return true;
        }
        if (this.settingsBinding.hasPendingBindings()) {
            return true;
        }
        if (this.copyButtonBinding.hasPendingBindings()) {
            return true;
        }
        if (this.shareButtonBinding.hasPendingBindings()) {
            return true;
        }
        if (this.createGroupView.hasPendingBindings()) {
            return true;
        }
        return this.myCodeButtonView.hasPendingBindings();
    }

    /**
     * Replaces all bits with bit 15, which is in every mask, so the next pass rewrites every view
     * and reinstalls the watchers. Each child is invalidated too, so it also redoes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32768;
        }
        this.newItemBinding.invalidateAll();
        this.settingsBinding.invalidateAll();
        this.copyButtonBinding.invalidateAll();
        this.shareButtonBinding.invalidateAll();
        this.createGroupView.invalidateAll();
        this.myCodeButtonView.invalidateAll();
        requestRebind();
    }

    /**
     * Called when a registered observable changes: i is the local id given to updateRegistration
     * and i2 the property id. Each handler sets one dirty bit and returns true, which lets a
     * rebind be requested. An unknown id returns false.
     */
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onChangeViewModelConnectCodeField((ObservableField) obj, i2);
            case 1:
                return onChangeViewModelConnectButton((ObservableField) obj, i2);
            case 2:
                return onChangeViewModelRenameGroupButton((ImagePairBinding) obj, i2);
            case 3:
                return onChangeViewModelCreateGroupButton((ObservableField) obj, i2);
            case 4:
                return onChangeViewModelShareButton((ObservableField) obj, i2);
            case 5:
                return onChangeViewModelHasMyCode((ObservableBoolean) obj, i2);
            case 6:
                return onChangeViewModelMyCodeButtonBindNullable((ImagePairBinding) obj, i2);
            case 7:
                return onChangeViewModelMyLinkText((ObservableField) obj, i2);
            case 8:
                return onChangeViewModelGroupCodeInput((ObservableField) obj, i2);
            case 9:
                return onChangeViewModelCopyButton((ObservableField) obj, i2);
            case 10:
                return onChangeViewModelResetButton((ObservableField) obj, i2);
            case 11:
                return onChangeViewModelMyCodeHint((ObservableField) obj, i2);
            case 12:
                return onChangeViewModelShareCoveredBindNullable((ImagePairBinding) obj, i2);
            case 13:
                return onChangeViewModelRenameGroupBind((ImagePairBinding) obj, i2);
            default:
                return false;
        }
    }

    /**
     * Passes the same lifecycle owner to all six children, so their bindings follow this binding's
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.newItemBinding.setLifecycleOwner(lifecycleOwner);
        this.settingsBinding.setLifecycleOwner(lifecycleOwner);
        this.copyButtonBinding.setLifecycleOwner(lifecycleOwner);
        this.shareButtonBinding.setLifecycleOwner(lifecycleOwner);
        this.createGroupView.setLifecycleOwner(lifecycleOwner);
        this.myCodeButtonView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * variableId is not checked; every call is treated as setting the view model and cast to
     * ConnectViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        setViewModel((ConnectViewModel) obj);
        return true;
    }

    /**
     * Bit 14 is in every mask except the one for bit 15 alone, so every value is reread and both
     * commands are reassigned, but the text watchers stay as they are.
     */
    @Override
    public void setViewModel(ConnectViewModel connectViewModel) {
        this.viewModel = connectViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16384;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    /**
     * Accepts only property id 0, the whole-value change that ObservableField.set reports. Other
     * ids return false and set no bit. Bit 0 (1) makes the next pass rewrite connectCodeEdit's
     * text.
     */
    private boolean onChangeViewModelConnectCodeField(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Bit 1 (2): the next pass passes connectButton's model to createGroupView.
     */
    private boolean onChangeViewModelConnectButton(ObservableField observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 3 (8): the next pass passes createGroupButton's model to myCodeButtonView.
     */
    private boolean onChangeViewModelCreateGroupButton(ObservableField observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 4 (16): the next pass passes shareButton's model to shareButtonBinding.
     */
    private boolean onChangeViewModelShareButton(ObservableField observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 10 (1024): the next pass passes resetButton's model to newItemBinding and
     * settingsBinding.
     */
    private boolean onChangeViewModelResetButton(ObservableField observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        return true;
    }

    /**
     * Bit 9 (512): the next pass passes copyButton's model to copyButtonBinding.
     */
    private boolean onChangeViewModelCopyButton(ObservableField observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Bit 5 (32): the next pass resets which of newItemBinding and settingsBinding is enabled.
     */
    private boolean onChangeViewModelHasMyCode(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Bit 7 (128): the next pass sets saveButton's text from myLinkText.
     */
    private boolean onChangeViewModelMyLinkText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Bit 11 (2048): the next pass sets sendTitleView's text from myCodeHint.
     */
    private boolean onChangeViewModelMyCodeHint(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        return true;
    }

    private boolean onChangeViewModelMyCodeButtonBindNullable(ImagePairBinding imagePairBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeViewModelRenameGroupButton(ImagePairBinding imagePairBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelShareCoveredBindNullable(ImagePairBinding imagePairBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        return true;
    }

    /**
     * Bit 8 (256): the next pass sets mEditText's text from groupCodeInput, the same field the
     * inverse listener writes.
     */
    private boolean onChangeViewModelGroupCodeInput(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangeViewModelRenameGroupBind(ImagePairBinding imagePairBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192;
        }
        return true;
    }
}
