/*
 * Binds an AlarmSettingsItem, held in the inherited item field, to a text input and a hint row.
 * The item's text is two-way: executeBindings writes it into textInput, and textWatcher copies
 * edits back. The item's locked flag disables the input and shows the hint row. Taps on the hint
 * row go through a cached UpgradeClickHandler that traces the click, logs an analytics event and
 * calls launchEditionUpgrade. setVariable and text changes set dirtyFlags bits and request a
 * rebind; executeBindings then applies only the parts whose masks match.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import firebase.AnalyticsLogger;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import util.CoroutineBuilders;
import c3.SafeClickKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.MainCoroutineDispatcher;
import app.bralatra.engine.EditionUpgradeLaunchCoroutineKt;
import db.PerformanceTracer;
import kotlinx.coroutines.Dispatchers;
import settings.TextSettings.AlarmSettingsItem;
import listeners.ActionListener;

import com.google.firebase.perf.metrics.Trace;

import java.util.Objects;

public final class NfcFullHintBinding extends ItemBaseBinding3 {

    public UpgradeClickHandler clickHandler;
    /**
     * Copies the current input text into item.text; it is skipped when no item or text field is
     * bound.
     */
    public InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String text = TextViewBindingAdapter.getTextString(textInput);


            AlarmSettingsItem item = NfcFullHintBinding.this.item;

            if (item != null) {
                ObservableField<String> pojo = item.text;

                if (pojo != null) {

                    pojo.set(text);
                }
            }
        }
    };
    // Bit 0: item text changed, bit 1: item changed, bit 2: initial binding
    public long dirtyFlags;
    public final AppCompatEditText textInput;
    public final LinearLayoutCompat hintRoot;
    public NfcFullHintBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // All bits stay set until invalidateAll below replaces them with bit 2 alone.
        dirtyFlags = -1;

        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);

        ((LinearLayoutCompat) bindings[0]).setTag(null);

        textInput = (AppCompatEditText) bindings[1];
        ((AppCompatEditText) textInput).setTag(null);

        hintRoot = (LinearLayoutCompat) bindings[2];
        // hintRoot gets a fixed string tag instead of being cleared.
        hintRoot.setTag("nfcfullhint");


        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }
        java.lang.String settingsTextLabel = null;

        AlarmSettingsItem item = this.item;


        boolean settingsItemLocked = false;
        boolean settingsItemUnlocked = false;

        UpgradeClickHandler clickHandler = null;
        if ((dirtyFlags & 7) != 0) {

            // Mask 6 covers a new item or a full rebind. With no item, locked stays false, so the
            // input is enabled and the hint row gets a null handler and is passed false.
            if ((dirtyFlags & 6) != 0) {
                if (item != null) {

                    settingsItemLocked = item.locked;


                    // One handler is cached and pointed at each new item rather than rebuilt.
                    if (this.clickHandler == null) {
                        this.clickHandler = new UpgradeClickHandler();
                        this.clickHandler.viewModel = item;
                    } else {
                        this.clickHandler.viewModel = item;

                    }
                    clickHandler = this.clickHandler;
                }

                settingsItemUnlocked = !settingsItemLocked;
            }

            ObservableField<String> itemText = null;
            if (item != null) {

                itemText = item.text;

            }
            // Slot 0 tracks item.text. Registering it again each pass moves the listener to a
            // replaced field, and null clears it.
            updateRegistration(0, itemText);
            if (itemText != null) {

                settingsTextLabel = itemText.get();

            }
        }

        if ((dirtyFlags & 6) != 0) {
            // Example: item.locked is true, so textInput is disabled, while hintRoot gets
            // clickHandler and is passed true for visibility.
            this.textInput.setEnabled(settingsItemUnlocked);

            SafeClickKt.setEnabledAndSafeClickListener(this.hintRoot, clickHandler, null, null);

            BindingAdapters.setVisible(this.hintRoot, settingsItemLocked, null);
        }
        if ((dirtyFlags & 7) != 0) {

            // On the first pass the text is written before the watcher is attached, so filling in
            // the starting text is not copied back into item.text.
            TextViewBindingAdapter.setText(this.textInput, settingsTextLabel);
        }
        if ((dirtyFlags & 4) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.textInput, null, null, null, textWatcher);
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The variable id is ignored; any value is cast to AlarmSettingsItem and stored straight
        // in the inherited field.
        item = (AlarmSettingsItem) variable;

        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0: {
                result = onFieldChangeItemText((ObservableField<String>) object, fieldId);
            }


        }
        return result;
    }
    private boolean onFieldChangeItemText(ObservableField<String> ObservableField, int fieldChangeId) {
        // Only whole-field changes (id 0) mark bit 0; other ids return false.
        if (fieldChangeId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public static final class UpgradeClickHandler implements ActionListener {
        public AlarmSettingsItem viewModel;

        // Logs the click and launches the coroutine that shows the upgrade dialog
        @Override
        public final void onClick() {
            // Throws NullPointerException when no item has been given to the handler.
            Objects.requireNonNull(viewModel);
            // The trace is stopped after the event is logged and launchEditionUpgrade returns, so
            // it covers both calls.
            Trace trace = PerformanceTracer.startTrace("STVM.onFullHintClick");
            AnalyticsLogger.Companion.logEvent("wta_upgrade_dialog", "SAVE_NFC");
            EditionUpgradeLaunchCoroutineKt.launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 8);
            trace.stop();
        }
    }
}
