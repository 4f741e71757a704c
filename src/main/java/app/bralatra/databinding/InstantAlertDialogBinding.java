/*
 * Keeps the alert dialog's views in step with an InstantAlertViewModel by tracking pending changes
 * as bits in mDirtyFlags. setViewModel and invalidateAll set bits and request a rebind, and
 * onFieldChange sets one whenever a registered observable reports a change. executeBindings then
 * takes and clears those bits under a lock, re-reads only the observables whose masks match,
 * writes the values to views and to the five included child bindings, and flushes those children.
 * Reading an observable registers it under an index, so its next change returns through
 * onFieldChange as bit 1 << index. Three text listeners carry edits back into view model fields,
 * and a click handler on the full-hint view starts an upgrade flow with a trace and an analytics
 * event.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import static firebase.AnalyticsLogger.Analytics;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import util.CoroutineBuilders;
import c3.SafeClickKt;
import kotlinx.coroutines.Dispatchers;
import db.PerformanceTracer;
import app.bralatra.engine.EditionUpgradeLaunchCoroutineKt;
import listeners.ActionListener;
import app.bralatra.sysmessage.ViewUtils;
import app.ui.settings.SettingItemViewModel;
import kotlinx.coroutines.GlobalScope;
import app.bralatra.viewmodel.InstantAlertViewModel;

import com.google.firebase.perf.metrics.Trace;

import java.util.List;
import java.util.Objects;

/**
 * Holds only the dirty-bit logic: the views, the included bindings other than the description
 * panel, and the viewModel field are all inherited from HomeScreenBinding.
 */
public final class InstantAlertDialogBinding extends HomeScreenBinding {

    /**
     * Tells mapBindings which slots of the 21-entry bindings array hold included layouts, so it
     * creates child bindings for those slots instead of storing plain views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 16 to 20 for views located by id rather than by tag; the constructor
     * keeps none of these slots.
     */
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayoutCompat alertFullHint;
    public final DescriptionInfoBinding panelDescriptionInfo;
    /**
     * Created on the first bind that has a non-null view model and then reused; executeBindings
     * repoints it at the current model on every view-model or full invalidation.
     */
    public FullHintClickHandler fullHintHandler;
    /**
     * The three listeners are attached to the text inputs only on a full invalidation (bit
     * 524288), and each writes edited text back into the view model.
     */
    public TitleTextListener titleListener = new TitleTextListener();
    public SubtitleTextListener subtitleListener = new SubtitleTextListener();
    public HintTextListener hintListener = new HintTextListener();
    /**
     * Bit 1 << index for each observable index 0 to 17, 0x40000 for a new view model, 0x80000 for
     * full invalidation; the constructor's invalidateAll replaces the -1 start value.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Parent slot 1 contains four included button layouts that fill slots 12 to 15; parent
        // slot 4 contains the description panel in slot 11.
        sIncludes.setIncludes(
                1, new String[]{"item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button"},
                new int[]{12, 13, 14, 15},
                new int[]{R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button, R.layout.item_alarmsettings_button});
        sIncludes.setIncludes(
                4, new String[]{"panel_description_info"}, new int[]{11}, new int[]{R.layout.panel_description_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_instantalert_answers_middle, 16);
        sViewsWithIds.put(R.id.dialog_instantalert_answers_title, 17);
        sViewsWithIds.put(R.id.dialog_instantalert_answers_icon1, 18);
        sViewsWithIds.put(R.id.dialog_instantalert_answers_icon2, 19);
        sViewsWithIds.put(R.id.dialog_instantalert_buttons_top, 20);
    }

    /**
     * mapBindings walks root once and fills a 21-slot array, which the private constructor casts
     * into typed fields; slot 0 is the root RelativeLayout.
     */
    public InstantAlertDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private InstantAlertDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ConstraintLayout) bindings[5], (AppCompatEditText) bindings[6],
                (AppCompatEditText) bindings[7], (AlarmSettingsButtonBinding) bindings[13],
                (AlertButtonViewBinding) bindings[14], (AlarmSettingsButtonBinding) bindings[12],
                (AlertButtonViewBinding) bindings[15], (ConstraintLayout) bindings[1],
                (AppCompatTextView) bindings[9], (RecyclerView) bindings[10],
                (AppCompatEditText) bindings[3], (FrameLayout) bindings[4],
                (AppCompatTextView) bindings[2]);
        // Clears the tags the layout used to locate each view. alertFullHint gets a fixed tag
        // string instead.
        this.container.setTag(null);
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        // Marking each included binding as contained routes its rebind requests through this
        // parent, which flushes it at the end of executeBindings.
        this.setContainedBinding(this.firstItemBinding);
        this.setContainedBinding(this.firstPickerBinding);
        this.setContainedBinding(this.secondItemBinding);
        this.setContainedBinding(this.secondPickerBinding);
        this.contentLayout.setTag(null);
        this.captionView.setTag(null);
        this.listView.setTag(null);
        this.searchInput.setTag(null);
        this.overlay.setTag(null);
        this.footerView.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        // panelDescriptionInfo and alertFullHint are assigned here and not by the superclass, so
        // they exist only after super returns.
        this.panelDescriptionInfo = (DescriptionInfoBinding) bindings[11];
        this.setContainedBinding(this.panelDescriptionInfo);
        this.alertFullHint = (LinearLayoutCompat) bindings[8];
        this.alertFullHint.setTag("alertfullhint");
        // Storing this binding on the root under R.id.dataBinding lets DataBindingUtil retrieve it
        // later from the view.
        root.setTag(R.id.dataBinding, this);
        // Sets the full-invalidation bit, so the first executeBindings runs every block, including
        // the one that attaches the text watchers.
        invalidateAll();
    }

    /**
     * Works in three phases: read the changed observables and re-register each one, write the new
     * values to views whose masks match, then flush the included bindings so they apply the items
     * and enabled states just set on them. Example: a change to ringing alone leaves dirtyFlags at
     * 65536. That matches the ringing mask 851968 and the caption mask 983040 but not 786432, so
     * only the pickers and captionView are updated.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the same lock the setters use means a change that
        // arrives during this pass sets a fresh bit for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Every read below tolerates a null view model: values fall back to null or false, and
        // updateRegistration with null drops the earlier registration for that index.
        InstantAlertViewModel viewModel = this.viewModel;
        boolean viewModelActive = false;
        boolean containerVisible = false;
        boolean captionActive = false;
        String title = null;
        String messageValue = null;
        boolean startEnabledNot = false;
        SettingItemViewModel stopButtonItem = null;
        String customTitleValue = null;
        boolean activeNot = false;
        String emergencyHintValue = null;
        FullHintClickHandler fullHintHandler = null;
        boolean startEnabled = false;
        String hintTextValue = null;
        SettingItemViewModel answersButton = null;
        List membersList = null;
        boolean ringing = false;
        SettingItemViewModel restartButtonItem = null;
        ObservableBoolean startEnabledObserve = null;
        ObservableBoolean ringingObserve = null;
        SettingItemViewModel startButtonItem = null;
        // 0xFFFB8 covers every observable bit plus the view-model and full-invalidation bits. Bits
        // 0, 1, 2 and 6, which belong to the included bindings, never trigger a re-read.
        if ((dirtyFlags & 1048504L) != 0L) {
            // Each mask is the field's own bit plus 786432 (0x40000 new view model | 0x80000 full
            // invalidation), so replacing the view model refreshes every field.
            if ((dirtyFlags & 786440L) != 0L) {
                ObservableField<String> titleObserve = viewModel != null ? viewModel.displayTitle : null;
                // Index 3 must match case 3 in onFieldChange, which sets bit 0x8, the bit this
                // mask tests.
                this.updateRegistration(3, titleObserve);
                title = titleObserve != null ? titleObserve.get() : null;
            }
            if ((dirtyFlags & 786448L) != 0L) {
                ObservableField<SettingItemViewModel> stopButton = viewModel != null ? viewModel.stopButton : null;
                this.updateRegistration(4, stopButton);
                stopButtonItem = stopButton != null ? stopButton.get() : null;
            }
            if ((dirtyFlags & 786464L) != 0L) {
                ObservableField<String> messageObserve = viewModel != null ? viewModel.message : null;
                this.updateRegistration(5, messageObserve);
                messageValue = messageObserve != null ? messageObserve.get() : null;
            }
            if ((dirtyFlags & 786560L) != 0L) {
                ObservableField<SettingItemViewModel> restartButton = viewModel != null ? viewModel.restartButton : null;
                this.updateRegistration(7, restartButton);
                restartButtonItem = restartButton != null ? restartButton.get() : null;
            }
            if ((dirtyFlags & 786688L) != 0L) {
                ObservableField<? extends List> membersObserve = viewModel != null ? viewModel.members : null;
                this.updateRegistration(8, membersObserve);
                membersList = membersObserve != null ? membersObserve.get() : null;
            }
            if ((dirtyFlags & 786944L) != 0L) {
                ObservableField<String> customTitleObserve = viewModel != null ? viewModel.customTitle : null;
                this.updateRegistration(9, customTitleObserve);
                customTitleValue = customTitleObserve != null ? customTitleObserve.get() : null;
            }
            if ((dirtyFlags & 787456L) != 0L) {
                startEnabledObserve = viewModel != null ? viewModel.startEnabled : null;
                this.updateRegistration(10, startEnabledObserve);
                startEnabled = startEnabledObserve != null ? startEnabledObserve.get() : false;
                // The negation drives footerView, so footerView is shown exactly when searchInput
                // is hidden.
                startEnabledNot = !startEnabled;
            }
            if ((dirtyFlags & 788480L) != 0L) {
                ObservableField<SettingItemViewModel> objectField = viewModel != null ? viewModel.answersButton : null;
                this.updateRegistration(11, objectField);
                answersButton = objectField != null ? objectField.get() : null;
            }
            if ((dirtyFlags & 790528L) != 0L) {
                ObservableField<String> emergencyHint = viewModel != null ? viewModel.emergencyHint : null;
                this.updateRegistration(12, emergencyHint);
                emergencyHintValue = emergencyHint != null ? emergencyHint.get() : null;
            }
            // getActive is a plain call with no registration, so its value is refreshed only when
            // the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 786432L) != 0L) {
                if (viewModel != null) {
                    viewModelActive = viewModel.getActive();
                    fullHintHandler = this.fullHintHandler;
                    if (fullHintHandler == null) {
                        fullHintHandler = new FullHintClickHandler();
                        this.fullHintHandler = fullHintHandler;
                    }
                    // The handler is shared across passes, so it is repointed at the current view
                    // model here.
                    fullHintHandler.viewModel = viewModel;
                }
                // With a null view model, viewModelActive stays false, so both inputs end up
                // enabled and the full hint hidden.
                activeNot = !viewModelActive;
            }
            if ((dirtyFlags & 794624L) != 0L) {
                ObservableField<SettingItemViewModel> startButtonField = viewModel != null ? viewModel.startButton : null;
                this.updateRegistration(13, startButtonField);
                startButtonItem = startButtonField != null ? startButtonField.get() : null;
            }
            if ((dirtyFlags & 802816L) != 0L) {
                ObservableField<String> hintfield = viewModel != null ? viewModel.hintText : null;
                this.updateRegistration(14, hintfield);
                hintTextValue = hintfield != null ? hintfield.get() : null;
            }
            if ((dirtyFlags & 820224L) != 0L) {
                ObservableBoolean showContainerObserve = viewModel != null ? viewModel.answersOn : null;
                this.updateRegistration(15, showContainerObserve);
                // Mask 820224 also contains startEnabled's bit 0x400, so the container is
                // recomputed when either answersOn or startEnabled changes.
                containerVisible = showContainerObserve != null ? showContainerObserve.get() : false;
                if ((dirtyFlags & 820224L) != 0L) {
                    // Records which side of answersOn ? startEnabled is taken; the true side
                    // (2097152) makes the block after this one fetch startEnabled.
                    dirtyFlags |= containerVisible ? 2097152L : 1048576L;
                }
            }
            if ((dirtyFlags & 851968L) != 0L) {
                ringingObserve = viewModel != null ? viewModel.ringing : null;
                this.updateRegistration(16, ringingObserve);
                ringing = ringingObserve != null ? ringingObserve.get() : false;
            }
            // Mask 983040 covers both notSynced (0x20000) and ringing (0x10000), because
            // captionView's state depends on both.
            if ((dirtyFlags & 983040L) != 0L) {
                ObservableBoolean captionActiveObserve = viewModel != null ? viewModel.notSynced : null;
                this.updateRegistration(17, captionActiveObserve);
                captionActive = captionActiveObserve != null ? captionActiveObserve.get() : false;
                if ((dirtyFlags & 983040L) != 0L) {
                    dirtyFlags |= captionActive ? 8388608L : 4194304L;
                }
            }
        }
        // Values only needed when the gating flag above is set are read here.
        if ((dirtyFlags & 2097152L) != 0L) {
            // If only answersOn changed, the startEnabled block above was skipped and startEnabled
            // is still false here, so it is fetched before the AND below.
            if (viewModel != null) {
                startEnabledObserve = viewModel.startEnabled;
            }
            this.updateRegistration(10, startEnabledObserve);
            if (startEnabledObserve != null) {
                startEnabled = startEnabledObserve.get();
            }
        }
        // Likewise, if only notSynced changed, ringing has not been read yet and is fetched here
        // before captionActivated is computed.
        if ((dirtyFlags & 8388608L) != 0L) {
            if (viewModel != null) {
                ringingObserve = viewModel.ringing;
            }
            this.updateRegistration(16, ringingObserve);
            if (ringingObserve != null) {
                ringing = ringingObserve.get();
            }
        }
        // Example: answersOn true and startEnabled false gives false; answersOn false gives false
        // whatever startEnabled is.
        boolean containerVisibility = (dirtyFlags & 820224L) != 0L && containerVisible ? startEnabled : false;
        // captionActivated is notSynced && ringing: both true activates captionView, and either
        // one false clears it.
        boolean captionActivated = (dirtyFlags & 983040L) != 0L && captionActive ? ringing : false;
        if ((dirtyFlags & 820224L) != 0L) {
            BindingAdapters.setVisible(this.container, containerVisibility, null);
        }
        if ((dirtyFlags & 786432L) != 0L) {
            this.firstInput.setEnabled(activeNot);
            this.secondInput.setEnabled(activeNot);
            // Uses the handler captured above, which stays null when the view model is null.
            SafeClickKt.setEnabledAndSafeClickListener(this.alertFullHint, fullHintHandler, null, null);
            BindingAdapters.setVisible(this.alertFullHint, viewModelActive, null);
        }
        if ((dirtyFlags & 786464L) != 0L) {
            // TextViewBindingAdapter.setText skips text equal to what the view already shows,
            // which stops the two-way binding with titleListener from looping on each keystroke.
            TextViewBindingAdapter.setText(this.firstInput, messageValue);
        }
        // Runs only on full invalidation. The watchers are attached once, and secondItemBinding
        // gets a fixed enabled state rather than one tied to an observable.
        if ((dirtyFlags & 524288L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, null, this.titleListener);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, null, this.subtitleListener);
            this.secondItemBinding.setEnabledState(Boolean.TRUE);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.hintListener);
        }
        if ((dirtyFlags & 802816L) != 0L) {
            TextViewBindingAdapter.setText(this.secondInput, hintTextValue);
        }
        if ((dirtyFlags & 788480L) != 0L) {
            this.firstItemBinding.setItem(answersButton);
        }
        if ((dirtyFlags & 787456L) != 0L) {
            // startEnabled true enables firstItemBinding, shows searchInput and hides footerView;
            // false gives the reverse.
            this.firstItemBinding.setEnabledState(startEnabled);
            BindingAdapters.setVisible(this.searchInput, startEnabled, null);
            BindingAdapters.setVisible(this.footerView, startEnabledNot, null);
        }
        if ((dirtyFlags & 786560L) != 0L) {
            this.firstPickerBinding.setItem(restartButtonItem);
        }
        if ((dirtyFlags & 851968L) != 0L) {
            // Both picker bindings follow ringing together.
            this.firstPickerBinding.setEnabledState(ringing);
            this.secondPickerBinding.setEnabledState(ringing);
        }
        if ((dirtyFlags & 794624L) != 0L) {
            this.secondItemBinding.setItem(startButtonItem);
        }
        if ((dirtyFlags & 786448L) != 0L) {
            this.secondPickerBinding.setItem(stopButtonItem);
        }
        if ((dirtyFlags & 983040L) != 0L) {
            BindingAdapters.setActivated(this.captionView, captionActivated);
        }
        if ((dirtyFlags & 786688L) != 0L) {
            // membersList is null when the view model or its members field is null, and it is
            // passed unchanged to both calls.
            BindingAdapters.setItems(this.listView, membersList);
            ViewUtils.setupRecyclerView(this.listView, membersList, null, null, null, null, null);
        }
        if ((dirtyFlags & 786944L) != 0L) {
            TextViewBindingAdapter.setText(this.searchInput, customTitleValue);
        }
        if ((dirtyFlags & 790528L) != 0L) {
            // One value feeds two views: overlay's visibility depends on whether
            // emergencyHintValue is empty, and the panel shows the same text.
            BindingAdapters.setVisibleIfNotEmpty(this.overlay, emergencyHintValue);
            this.panelDescriptionInfo.setText(emergencyHintValue);
        }
        if ((dirtyFlags & 786440L) != 0L) {
            TextViewBindingAdapter.setText(this.footerView, title);
        }
        // The included bindings are flushed last, so their own executeBindings sees the items and
        // enabled states set above in this pass.
        executeBindingsOn(this.panelDescriptionInfo);
        executeBindingsOn(this.secondItemBinding);
        executeBindingsOn(this.firstItemBinding);
        executeBindingsOn(this.firstPickerBinding);
        executeBindingsOn(this.secondPickerBinding);
    }

    /**
     * index is the id given to updateRegistration and selects bit 1 << index. Only a whole-object
     * change (intField 0) marks the binding dirty and returns true, which makes the framework
     * schedule a rebind. Other property ids and unlisted indices return false.
     */
    @Override
    public final boolean onFieldChange(int index, Object field, int intField) {
        switch (index) {
            case 0:
                AlarmSettingsButtonBinding alarmsettingsbutton = (AlarmSettingsButtonBinding) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                AlertButtonViewBinding alertbuttonview = (AlertButtonViewBinding) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                AlarmSettingsButtonBinding alarmsettingsbutton1 = (AlarmSettingsButtonBinding) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                ObservableField observablestring = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                ObservableField observablestring1 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                ObservableField observablestring2 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            // Case order in the switch doesn't matter; each index still maps to its own bit, here
            // 7 to 0x80.
            case 7:
                ObservableField observablestring4 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            case 6:
                AlertButtonViewBinding alertbuttonview1 = (AlertButtonViewBinding) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 8:
                ObservableField observablestring5 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            case 9:
                ObservableField observablestring3 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            case 10:
                ObservableBoolean observableboolean = (ObservableBoolean) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
            case 11:
                ObservableField observablestring6 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
                return false;
            case 12:
                ObservableField observablestring7 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1000L;
                    }
                    return true;
                }
                return false;
            case 14:
                ObservableField observablestring8 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4000L;
                    }
                    return true;
                }
                return false;
            case 13:
                // Index 13 is startButton: bit 0x2000 = 8192, which with 786432 forms the 794624
                // mask.
                ObservableField observablestring9 = (ObservableField) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2000L;
                    }
                    return true;
                }
                return false;
            case 17:
                ObservableBoolean observableboolean3 = (ObservableBoolean) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20000L;
                    }
                    return true;
                }
                return false;
            case 15:
                ObservableBoolean observableboolean1 = (ObservableBoolean) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
                return false;
            // Example: a ringing change arrives as index 16 and sets 0x10000 = 65536, the value
            // traced in executeBindings.
            case 16:
                ObservableBoolean observableboolean2 = (ObservableBoolean) field;
                if (intField == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10000L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.panelDescriptionInfo.hasPendingBindings()) {
            return true;
        }
        if (this.secondItemBinding.hasPendingBindings()) {
            return true;
        }
        if (this.firstItemBinding.hasPendingBindings()) {
            return true;
        }
        if (this.firstPickerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.secondPickerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 524288L;
        }
        // Children are invalidated too, so the flush at the end of executeBindings rebinds them
        // fully.
        this.panelDescriptionInfo.invalidateAll();
        this.secondItemBinding.invalidateAll();
        this.firstItemBinding.invalidateAll();
        this.firstPickerBinding.invalidateAll();
        this.secondPickerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Included bindings get the same owner, so each child uses the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.panelDescriptionInfo.setLifecycleOwner(lifecycleOwner);
        this.secondItemBinding.setLifecycleOwner(lifecycleOwner);
        this.firstItemBinding.setLifecycleOwner(lifecycleOwner);
        this.firstPickerBinding.setLifecycleOwner(lifecycleOwner);
        this.secondPickerBinding.setLifecycleOwner(lifecycleOwner);
    }

    // Sets the layout's only variable, the view model.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored: any value is cast to InstantAlertViewModel, so another type
        // throws ClassCastException, and every id reports true.
        this.setViewModel((InstantAlertViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(InstantAlertViewModel viewModel) {
        // Bit 0x40000 is in every read mask, so a new model makes the next pass re-read and
        // re-register every observable, and the old model's fields lose their registrations.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40000L;
        }
        // Property id 2 tells observers of this binding that its viewModel property changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Attached to alertFullHint through SafeClickKt; it reads the view model only for the null
     * check.
     */
    public static final class FullHintClickHandler implements ActionListener {
        public InstantAlertViewModel viewModel;

        @Override
        public final void onClick() {
            // Throws NullPointerException if the handler runs before executeBindings has assigned
            // a view model.
            Objects.requireNonNull(viewModel);
            // The trace brackets the analytics call and the upgrade launch; if either one throws,
            // trace.stop is not reached.
            Trace trace = PerformanceTracer.startTrace("IAVM.onFullHintClick");
            Analytics.INSTANCE.logEventWithValue("wta_upgrade_dialog", "ALERT_DECISION");
            // The arguments are fixed values; nothing here depends on the clicked view or the
            // model's state.
            EditionUpgradeLaunchCoroutineKt.launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 9);
            trace.stop();
        }
    }

    /**
     * Reads firstInput's text and writes it into the view model's message field, the same field
     * executeBindings shows in firstInput under index 5.
     */
    private class TitleTextListener implements InverseBindingListener {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(firstInput);
            InstantAlertViewModel viewModelHandler = viewModel;
            // Edits made while the view model or its field is null are dropped, not stored.
            if (viewModelHandler == null) {
                return;
            }
            ObservableField<String> metadataField = viewModelHandler.message;
            if (metadataField == null) {
                return;
            }
            // Writing the field can trigger onFieldChange for index 5 and a rebind, in which
            // setText leaves firstInput alone because its text already matches.
            metadataField.set(textValue);
        }
    }

    /**
     * Carries secondInput's text into hintText, which executeBindings shows in secondInput under
     * index 14; null view models and fields drop the edit as above.
     */
    private class SubtitleTextListener implements InverseBindingListener {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(secondInput);
            InstantAlertViewModel viewModelHandler = viewModel;
            if (viewModelHandler == null) {
                return;
            }
            ObservableField<String> metadataField = viewModelHandler.hintText;
            if (metadataField == null) {
                return;
            }
            metadataField.set(textValue);
        }
    }

    /**
     * Carries searchInput's text into customTitle, which executeBindings shows in searchInput
     * under index 9.
     */
    private class HintTextListener implements InverseBindingListener {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(searchInput);
            InstantAlertViewModel viewModelHandler = viewModel;
            if (viewModelHandler == null) {
                return;
            }
            ObservableField<String> metadataField = viewModelHandler.customTitle;
            if (metadataField == null) {
                return;
            }
            metadataField.set(textValue);
        }
    }
}
