/*
 * Binds a FeedbackViewModel to a scrolling feedback screen. The screen shows a title, subtitle,
 * hint and an editable message, plus three included button rows fed from the model's sendButton,
 * emailButton and rateButton items. The constructor maps ten view slots, attaches the included
 * child bindings and schedules a first full pass. setViewModel and changes to the message set bits
 * in dirtyFlags and request a rebind. executeBindings then applies only the parts those bits
 * cover, and runs the child bindings last. Text typed into editText goes back into
 * viewModel.message through editTextWatcher, so the message is bound both ways.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.settings.SettingItemViewModel;
import app.bralatra.viewmodel.FeedbackViewModel;

public final class AlarmSettingsBinding5 extends AlarmSettingsBaseBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Ten binding slots. Slots 7, 8 and 9 are filled by included layouts placed inside views
        // 1, 5 and 6, so textButton1 sits inside view 5 and textButton2 inside toggleLayout (view
        // 6).
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1,
                new String[]{"item_alarmsettings_button_largeicon"},
                new int[]{7},
                new int[]{
                        R.layout.item_alarmsettings_button_largeicon});
        sIncludes.setIncludes(5,
                new String[]{"item_alarmsettings_buttontext"},
                new int[]{8},
                new int[]{R.layout.item_alarmsettings_buttontext});
        sIncludes.setIncludes(6,
                new String[]{"item_alarmsettings_buttontext"},
                new int[]{9},
                new int[]{R.layout.item_alarmsettings_buttontext});
    }

    public final ButtonTextBinding textButton1;
    public final ButtonTextBinding textButton2;
    public final LargeIconButtonBinding largeIconButton;
    public final LinearLayoutCompat toggleLayout;
    public final AppCompatTextView subtitleText;
    public final AppCompatEditText editText;

    public final AppCompatTextView titleText;
    /**
     * Bit 1 means the message changed, bit 2 means the view model was replaced, and bit 4 means a
     * full rebind. The masks 7, 6 and 4 in executeBindings choose work by these bits.
     */
    public long dirtyFlags;
    /**
     * Reverse half of the two-way message binding: it reads the current edit text and stores it in
     * viewModel.message. It does nothing when there is no view model or message field.
     */
    public InverseBindingListener editTextWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String index = TextViewBindingAdapter.getTextString(editText);
            FeedbackViewModel pojo = viewModel;
            if (pojo != null) {
                ObservableField<String> metadata = pojo.message;

                if (metadata != null) {

                    metadata.set(index);


                }
            }
        }
    };
    public AlarmSettingsBinding5(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // All bits stay set until invalidateAll below replaces them with the full-rebind bit
        // alone.
        dirtyFlags = -1;

        final Object[] bindingParams = mapBindings(bindingComponent, root, 10, sIncludes, null);

        ((ScrollView) bindingParams[0]).setTag(null);

        ((LinearLayout) bindingParams[1]).setTag(null);

        this.largeIconButton = (LargeIconButtonBinding) bindingParams[7];
        if (this.largeIconButton != null) {
            setContainedBinding(this.largeIconButton);
        }

        ((LinearLayoutCompat) bindingParams[5]).setTag(null);

        this.titleText = (AppCompatTextView) bindingParams[2];
        this.titleText.setTag(null);

        this.subtitleText = (AppCompatTextView) bindingParams[3];
        this.subtitleText.setTag(null);

        this.editText = (AppCompatEditText) bindingParams[4];
        this.editText.setTag(null);

        this.textButton1 = (ButtonTextBinding) bindingParams[8];
        if (this.textButton1 != null) {
            setContainedBinding(this.textButton1);
        }

        this.toggleLayout = (LinearLayoutCompat) bindingParams[6];
        this.toggleLayout.setTag(null);

        this.textButton2 = (ButtonTextBinding) bindingParams[9];
        if (this.textButton2 != null) {
            setContainedBinding(this.textButton2);
        }

        // Storing the binding under R.id.dataBinding lets the library find it again from the root
        // view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock, so changes that arrive while binding
        // set fresh bits for the next pass instead of being lost.
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }
        java.lang.String feedbackViewModelTitleGet$0 = null;
        java.lang.String feedbackViewModelDescriptionGet$1 = null;
        boolean feedbackViewModelIsHuaweiGet$2 = false;
        java.lang.String feedbackViewModelMessageGet$3 = null;
        java.lang.String feedbackViewModelHintGet$4 = null;
        SettingItemViewModel feedbackViewModelEmailButton$5 = null;


        SettingItemViewModel feedbackViewModelRateButton$6 = null;
        SettingItemViewModel feedbackViewModelSendButton$7 = null;

        FeedbackViewModel feedbackViewModel = this.viewModel;
        // Example: a keystroke updates message and onFieldChange sets bit 1. On the next pass mask
        // 7 matches but mask 6 does not, so only the message is re-read and written to editText;
        // the other locals keep their defaults and are never applied.
        if ((dirtyFlags & 7) != 0) {


            if ((dirtyFlags & 6) != 0) {
                if (feedbackViewModel != null) {

                    feedbackViewModelEmailButton$5 = feedbackViewModel.emailButton;

                    feedbackViewModelRateButton$6 = feedbackViewModel.rateButton;

                    feedbackViewModelSendButton$7 = feedbackViewModel.sendButton;

                    feedbackViewModelTitleGet$0 = feedbackViewModel.title;

                    feedbackViewModelDescriptionGet$1 = feedbackViewModel.description;

                    feedbackViewModelIsHuaweiGet$2 = feedbackViewModel.isGooglePlay;

                    feedbackViewModelHintGet$4 = feedbackViewModel.hint;

                }
            }

            ObservableField<String> feedbackViewModelMessage = null;
            if (feedbackViewModel != null) {

                feedbackViewModelMessage = feedbackViewModel.message;

            }
            // Registers the listener on slot 0 again each pass, so a replaced message field is
            // watched and the old one dropped; a null field just clears the slot.
            updateRegistration(0, feedbackViewModelMessage);
            if (feedbackViewModelMessage != null) {

                feedbackViewModelMessageGet$3 = feedbackViewModelMessage.get();

            }
        }

        if ((dirtyFlags & 6) != 0) {

            this.largeIconButton.setItem(feedbackViewModelSendButton$7);


            TextViewBindingAdapter.setText(this.titleText, feedbackViewModelTitleGet$0);
            TextViewBindingAdapter.setText(this.subtitleText, feedbackViewModelDescriptionGet$1);
            this.editText.setHint(feedbackViewModelHintGet$4);

            this.textButton1.setSettingsModel(feedbackViewModelEmailButton$5);
            BindingAdapters.setVisible(this.toggleLayout, feedbackViewModelIsHuaweiGet$2, null);

            this.textButton2.setSettingsModel(feedbackViewModelRateButton$6);
        }

        // These values and the text watcher do not depend on the view model, so they are applied
        // only on a full rebind.
        if ((dirtyFlags & 4) != 0) {
            this.largeIconButton.setEnabled(true);

            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, editTextWatcher);


            this.textButton1.setEnabled(true);


            this.textButton2.setEnabled(true);
        }
        if ((dirtyFlags & 7) != 0) {

            // The text adapter skips a view whose text already matches, so the watcher's own
            // update coming back here does not start a loop.
            TextViewBindingAdapter.setText(this.editText, feedbackViewModelMessageGet$3);
        }

        // Child bindings run after this one, so they see the items set above in the same pass.
        executeBindingsOn(this.largeIconButton);

        executeBindingsOn(this.textButton1);

        executeBindingsOn(this.textButton2);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are replaced by the full-rebind bit;
            // each included binding is invalidated as well.
            dirtyFlags = 0x4;
        }

        this.largeIconButton.invalidateAll();
        this.textButton1.invalidateAll();
        this.textButton2.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in an included binding also counts, because its passes are run from
        // executeBindings here.
        if (largeIconButton.hasPendingBindings()) {
            return true;
        }

        if (textButton1.hasPendingBindings()) {
            return true;
        }

        if (textButton2.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        // Only slot 0, the message field, is observed; any other slot id returns false.
        switch (localFieldId) {
            case 0: {
                result = onFieldChangeViewModelMessage((ObservableField<String>) object, fieldId);
            }

        }
        return result;
    }

    private boolean onFieldChangeViewModelMessage(ObservableField<String> ObservableField, int fieldChangeId) {
        // Field id 0 is a change to the whole observable. Only that marks bit 1; other ids are
        // ignored.
        if (fieldChangeId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on to each included binding.
        this.largeIconButton.setLifecycleOwner(lifecycleOwner);
        this.textButton1.setLifecycleOwner(lifecycleOwner);
        this.textButton2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is taken as the view model; the value must be a FeedbackViewModel or
        // null.
        setViewModel((FeedbackViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(FeedbackViewModel viewModel) {

        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 2 makes the next pass re-read every view-model value and register message again.
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }
}
