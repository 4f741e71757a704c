/*
 * Binds a SettingsViewModel to the settings screen: the constructor pulls views and 13 included
 * layout bindings out of a 36-slot array built by ViewDataBinding.mapBindings, and each pass of
 * executeBindings pushes view model values and click listeners into them. A long bitmask,
 * mDirtyFlags, records what needs refreshing: bits 0 to 18 are set by onFieldChange for the
 * matching local ids, bit 19 by setState and bit 20 by invalidateAll. onFieldChange, setState and
 * invalidateAll only set bits and request a rebind. executeBindings later takes and clears the
 * mask under the object lock and updates only the views whose masks it hits, then flushes every
 * included binding. The nested listener classes hold the current view model and run the link,
 * email, close and name-focus actions.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import listeners.ActionListener;
import presenter.FocusPresenter;

import app.dispatch2.BaseActivity;


import app.bralatra.infrastructure.WTApplication;

import badges.NameBadgeViewModel;


import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;

import java.util.Objects;

import androidx.core.content.ContextCompat;

import c3.FocusBackgroundListener;
import c3.SafeClickKt;

import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;

import kotlin.jvm.internal.Intrinsics;

import app.ui.settings.SettingItemViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.bralatra.viewmodel.SettingsViewModel;

public final class SettingsBinding extends FragmentSettingsBinding {
    /**
     * Tells mapBindings which slots hold included layouts and which layout each include inflates;
     * filled once in the static block below.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 25 to 35, which get a place in the bindings array but are never read
     * by this class.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Included button binding from slot 21; executeBindings gives it the view model's restoreItem,
     * tracked under dirty bit 4.
     */
    public final ButtonBindingBase mAboutItem;
    /**
     * Included button binding from slot 16; it shows connectionItem, tracked under dirty bit 18.
     */
    public final ButtonBindingBase mBackupItem;
    /**
     * Slot 11; its click target is set to the reused CloseClickListener whenever bit 19 or 20 is
     * dirty.
     */
    public final AppCompatImageButton mCloseButton;
    /**
     * Slot 22, the include nested under the slot-5 container; its text is the view model's
     * restoreDescription.
     */
    public final TextBindingBase mDescriptionPanel;
    /**
     * Slot 13, the single button include nested under slot 3; it shows fullVersionItem, tracked
     * under dirty bit 16.
     */
    public final ButtonBindingBase mDiamondItem;
    /**
     * Created on the first pass that has a view model and kept afterwards; later passes only
     * replace its mViewModel, so the same instance stays attached across model swaps.
     */
    public EmailClickListener mEmailListener;
    /**
     * Slot 7; its click target is the EmailClickListener.
     */
    public final AppCompatTextView mEmailView;
    /**
     * Kept and reused the same way as mEmailListener; it is wrapped in a FocusBackgroundListener
     * for the name field.
     */
    public FocusHandler mFocusListener;
    /**
     * Included button binding from slot 24; it shows reportItem, tracked under dirty bit 5.
     */
    public final ButtonBindingBase mFullVersionItem;
    /**
     * Pending-change bits: bits 0 to 18 match the local ids handled in onFieldChange, 0x80000 (bit
     * 19) is set by setState and 0x100000 (bit 20) by invalidateAll. Every method except the
     * constructor reads and writes it inside synchronized (this).
     */
    public long mDirtyFlags;
    /**
     * Included button binding from slot 14; it shows messagesItem, tracked under dirty bit 7.
     */
    public final ButtonBindingBase mPrefsItem;
    /**
     * Kept and reused like mEmailListener; attached to mPolicyView.
     */
    public PolicyClickListener mPolicyListener;
    /**
     * Slot 9; clicking it runs the PolicyClickListener.
     */
    public final AppCompatTextView mPolicyView;
    /**
     * Kept and reused like mEmailListener; attached to mTermsView.
     */
    public TermsClickListener mTermsListener;
    /**
     * Slot 8; clicking it runs the TermsClickListener.
     */
    public final AppCompatTextView mTermsView;
    /**
     * Slot 10; its text is the view model's versionText.
     */
    public final AppCompatTextView mTitleView;
    /**
     * Included button binding from slot 18; it shows firstDayItem, tracked under dirty bit 0.
     */
    public final ButtonBindingBase mTroubleshootingItem;
    /**
     * Kept and reused like mEmailListener; attached to mWebsiteView.
     */
    public WebsiteClickListener mWebsiteListener;
    /**
     * Slot 6; clicking it runs the WebsiteClickListener.
     */
    public final AppCompatTextView mWebsiteView;
    /**
     * Kept and reused like mEmailListener; attached to mCloseButton.
     */
    public CloseClickListener mCloseListener;

    static {
        // 36 is the total slot count and must equal the count passed to mapBindings in the public
        // constructor, or slot lookups go out of range.
        sIncludes = new ViewDataBinding.IncludedLayouts(36);
        // Inside the slot-1 layout, slot 12 receives the badge include and slots 14 to 21, 23 and
        // 24 receive the ten button includes; the layout names and R.layout ids are parallel
        // arrays and must stay in the same order.
        sIncludes.setIncludes(1, new String[]{"badge_item_name_larger", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button", "item_alarmsettings_button"}, new int[]{12, 14, 15, 16, 17, 18, 19, 20, 21, 23, 24}, new int[]{app.bralatra.lite.R.layout.badge_item_name_larger, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button, app.bralatra.lite.R.layout.item_alarmsettings_button});
        // The slot-3 layout has its own nested button include at slot 13, which becomes
        // mDiamondItem.
        sIncludes.setIncludes(3, new String[]{"item_alarmsettings_button"}, new int[]{13}, new int[]{app.bralatra.lite.R.layout.item_alarmsettings_button});
        // The slot-5 layout nests the description panel include at slot 22, which becomes
        // mDescriptionPanel.
        sIncludes.setIncludes(5, new String[]{"panel_description_info"}, new int[]{22}, new int[]{app.bralatra.lite.R.layout.panel_description_info});
        // Views listed here are found by id during mapBindings rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.bralatra.lite.R.id.settings_contentlist, 25);
        sViewsWithIds.put(app.bralatra.lite.R.id.fragment_settings_guideline_middle, 26);
        sViewsWithIds.put(app.bralatra.lite.R.id.fragment_settings_button_fullversion_diamond, 27);
        sViewsWithIds.put(app.bralatra.lite.R.id.fragment_settings_button_fullversion_diamond_star, 28);
        sViewsWithIds.put(app.bralatra.lite.R.id.fragment_settings_prefs_icon, 29);
        sViewsWithIds.put(app.bralatra.lite.R.id.fragment_settings_backup_icon, 30);
        sViewsWithIds.put(app.bralatra.lite.R.id.fragment_settings_troubleshooting_icon, 31);
        sViewsWithIds.put(app.bralatra.lite.R.id.fragment_settings_about_icon, 32);
        sViewsWithIds.put(app.bralatra.lite.R.id.settings_overlay_top, 33);
        sViewsWithIds.put(app.bralatra.lite.R.id.settings_overlay_bottom, 34);
        sViewsWithIds.put(app.bralatra.lite.R.id.settings_sidebar, 35);
    }

    /**
     * Public entry point: mapBindings walks the inflated root and fills the 36-slot array with
     * views and included bindings, placing each one according to sIncludes and sViewsWithIds.
     */
    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to a fixed type, so a layout whose views differ from these types fails here
     * with ClassCastException.
     */
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0, 2 to 5, 12, 15, 17, 19, 20 and 23 go to the superclass; slots 6 to 11, 13, 14,
        // 16, 18, 21, 22 and 24 go into this class's own fields below.
        super(bindingComponent, root, (ButtonBindingBase) bindings[17], (ButtonBindingBase) bindings[15],
                (ButtonBindingBase) bindings[20], (RelativeLayout) bindings[3],
                (RelativeLayout) bindings[4], (ButtonBindingBase) bindings[23],
                (ButtonBindingBase) bindings[19], (AppCompatEditText) bindings[2],
                (ItemBaseBinding2) bindings[12],
                (FrameLayout) bindings[5], (RelativeLayout) bindings[0]);
        // All ones only for the moment; invalidateAll at the end overwrites it with the single
        // full-rebind bit.
        this.mDirtyFlags = -1L;
        // setContainedBinding marks each include as owned by this binding, so a rebind request
        // from an include is passed up to this one.
        setContainedBinding(this.fourthItem);
        setContainedBinding(this.secondItem);
        setContainedBinding(this.seventhItem);
        // Clearing the tags removes the binding markers the layout left for mapBindings; these
        // views are already in the array.
        this.diamondLayout.setTag((Object) null);
        this.upgradeLayout.setTag((Object) null);
        setContainedBinding(this.ninthItem);
        setContainedBinding(this.sixthItem);
        this.nameText.setTag("settingsname");
        setContainedBinding(this.toolbarBinding);
        this.descriptionContainer.setTag((Object) null);
        ((ConstraintLayout) bindings[1]).setTag((Object) null);
        this.mTitleView = (AppCompatTextView) bindings[10];
        this.mTitleView.setTag((Object) null);
        this.mPrefsItem = (ButtonBindingBase) bindings[14];
        setContainedBinding(this.mPrefsItem);
        this.mCloseButton = (AppCompatImageButton) bindings[11];
        this.mCloseButton.setTag("settingsclose");
        this.mBackupItem = (ButtonBindingBase) bindings[16];
        setContainedBinding(this.mBackupItem);
        this.mTroubleshootingItem = (ButtonBindingBase) bindings[18];
        setContainedBinding(this.mTroubleshootingItem);
        this.mAboutItem = (ButtonBindingBase) bindings[21];
        setContainedBinding(this.mAboutItem);
        this.mFullVersionItem = (ButtonBindingBase) bindings[24];
        setContainedBinding(this.mFullVersionItem);
        this.mDiamondItem = (ButtonBindingBase) bindings[13];
        setContainedBinding(this.mDiamondItem);
        this.mDescriptionPanel = (TextBindingBase) bindings[22];
        setContainedBinding(this.mDescriptionPanel);
        this.mWebsiteView = (AppCompatTextView) bindings[6];
        this.mWebsiteView.setTag("settingsWebsite");
        this.mEmailView = (AppCompatTextView) bindings[7];
        this.mEmailView.setTag("settingsEmail");
        this.mTermsView = (AppCompatTextView) bindings[8];
        this.mTermsView.setTag("settingsTerms");
        this.mPolicyView = (AppCompatTextView) bindings[9];
        this.mPolicyView.setTag("settingsPolicy");
        this.rootLayout.setTag((Object) null);
        // Storing this object under R.id.dataBinding on the root lets data binding find the
        // binding again from the root view.
        root.setTag(app.bralatra.lite.R.id.dataBinding, this);
        // Sets the full-rebind bit and schedules the first pass; the views show no model data
        // until executeBindings runs.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Taking and clearing the mask under the lock means a change that arrives while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // May be null; every read below then yields null or false, and those values are pushed to
        // the views like any others.
        SettingsViewModel viewModel = this.settings;
        TermsClickListener termsListener;
        String description;
        SettingItemViewModel secondItemValue;
        SettingItemViewModel aboutItemValue;
        SettingItemViewModel troubleshootingItemValue;
        SettingItemViewModel fullVersionItemValue;
        boolean fullVersion;
        PolicyClickListener policyListener;
        EmailClickListener emailListener;
        SettingItemViewModel seventhItemValue;
        SettingItemViewModel prefsItemValue;
        boolean notFullVersion;
        SettingItemViewModel diamondItemValue;
        SettingItemViewModel backupItemValue;
        WebsiteClickListener websiteListener;
        CloseClickListener closeListener;
        SettingItemViewModel fourthItemValue;
        NameBadgeViewModel nameBadge;
        String name;
        FocusHandler focusListener;
        String title;
        SettingItemViewModel sixthItemValue;
        SettingItemViewModel ninthItemValue;
        // 0x1f0fbd covers bits 0, 2 to 5, 7 to 11 and 16 to 20, the ones that need values read
        // from the view model. Bits 1, 6 and 12 to 15 come from included bindings and need none of
        // these reads.
        if ((dirtyFlags & 0x1f0fbdL) != 0L) {
            // 0x180000 is bits 19 and 20, so the screen-wide text and listeners are recomputed
            // only when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x180000L) != 0L) {
                if (viewModel != null) {
                    // Reusing the listener and only pointing it at the current model keeps one
                    // instance per view for the life of the binding.
                    emailListener = this.mEmailListener;
                    if (emailListener == null) {
                        emailListener = new EmailClickListener();
                        this.mEmailListener = emailListener;
                    }
                    emailListener.mViewModel = viewModel;
                    description = viewModel.restoreDescription;
                    websiteListener = this.mWebsiteListener;
                    if (websiteListener == null) {
                        websiteListener = new WebsiteClickListener();
                        this.mWebsiteListener = websiteListener;
                    }
                    websiteListener.mViewModel = viewModel;
                    focusListener = this.mFocusListener;
                    if (focusListener == null) {
                        focusListener = new FocusHandler();
                        this.mFocusListener = focusListener;
                    }
                    focusListener.mViewModel = viewModel;
                    termsListener = this.mTermsListener;
                    if (termsListener == null) {
                        termsListener = new TermsClickListener();
                        this.mTermsListener = termsListener;
                    }
                    termsListener.mViewModel = viewModel;
                    closeListener = this.mCloseListener;
                    if (closeListener == null) {
                        closeListener = new CloseClickListener();
                        this.mCloseListener = closeListener;
                    }
                    closeListener.mViewModel = viewModel;
                    // The lite edition is never the full version.
                    fullVersion = false;
                    title = viewModel.versionText;
                    policyListener = this.mPolicyListener;
                    if (policyListener == null) {
                        policyListener = new PolicyClickListener();
                        this.mPolicyListener = policyListener;
                    }
                    policyListener.mViewModel = viewModel;
                } else {
                    emailListener = null;
                    description = null;
                    closeListener = null;
                    fullVersion = false;
                    focusListener = null;
                    termsListener = null;
                    title = null;
                    policyListener = null;
                    websiteListener = null;
                }
                // fullVersion is always false here, so notFullVersion is true whenever this block
                // runs; upgradeLayout is then shown and diamondLayout disabled.
                notFullVersion = !fullVersion;
            } else {
                // These defaults are never applied: the apply step that would use them tests the
                // same 0x180000 mask that just failed.
                emailListener = null;
                description = null;
                closeListener = null;
                fullVersion = false;
                focusListener = null;
                termsListener = null;
                title = null;
                policyListener = null;
                websiteListener = null;
                notFullVersion = false;
            }

            // Each item block has the same pattern: register the observable under its local id,
            // which drops the observer from whatever field held that id before, then read its
            // current value.
            if ((dirtyFlags & 0x180001L) != 0L) {
                ObservableField troubleshootingField;
                if (viewModel != null) {
                    troubleshootingField = viewModel.firstDayItem;
                } else {
                    troubleshootingField = null;
                }
                // Passing null removes any earlier observer for id 0, so after the model becomes
                // null the old model's field no longer triggers rebinds.
                this.updateRegistration(0, troubleshootingField);
                if (troubleshootingField != null) {
                    troubleshootingItemValue = (SettingItemViewModel) troubleshootingField.get();
                } else {
                    troubleshootingItemValue = null;
                }
            } else {
                troubleshootingItemValue = null;
            }

            // Worked case: timeFormatItem fires, onFieldChange sets 0x4, and dirty is 0x4. This
            // test (0x180004) passes while the 0x180001 and 0x180008 tests fail, so only
            // fourthItem is re-read and rebound.
            if ((dirtyFlags & 0x180004L) != 0L) {
                ObservableField fourthField;
                if (viewModel != null) {
                    fourthField = viewModel.timeFormatItem;
                } else {
                    fourthField = null;
                }
                this.updateRegistration(2, fourthField);
                if (fourthField != null) {
                    fourthItemValue = (SettingItemViewModel) fourthField.get();
                } else {
                    fourthItemValue = null;
                }
            } else {
                fourthItemValue = null;
            }

            if ((dirtyFlags & 0x180008L) != 0L) {
                ObservableField secondField;
                if (viewModel != null) {
                    secondField = viewModel.alarmSettingsItem;
                } else {
                    secondField = null;
                }
                this.updateRegistration(3, secondField);
                if (secondField != null) {
                    secondItemValue = (SettingItemViewModel) secondField.get();
                } else {
                    secondItemValue = null;
                }
            } else {
                secondItemValue = null;
            }

            if ((dirtyFlags & 0x180010L) != 0L) {
                ObservableField aboutField;
                if (viewModel != null) {
                    aboutField = viewModel.restoreItem;
                } else {
                    aboutField = null;
                }
                this.updateRegistration(4, aboutField);
                if (aboutField != null) {
                    aboutItemValue = (SettingItemViewModel) aboutField.get();
                } else {
                    aboutItemValue = null;
                }
            } else {
                aboutItemValue = null;
            }

            if ((dirtyFlags & 0x180020L) != 0L) {
                ObservableField fullVersionField;
                if (viewModel != null) {
                    fullVersionField = viewModel.reportItem;
                } else {
                    fullVersionField = null;
                }
                this.updateRegistration(5, fullVersionField);
                if (fullVersionField != null) {
                    fullVersionItemValue = (SettingItemViewModel) fullVersionField.get();
                } else {
                    fullVersionItemValue = null;
                }
            } else {
                fullVersionItemValue = null;
            }

            if ((dirtyFlags & 0x180080L) != 0L) {
                ObservableField prefsField;
                if (viewModel != null) {
                    prefsField = viewModel.messagesItem;
                } else {
                    prefsField = null;
                }
                this.updateRegistration(7, prefsField);
                if (prefsField != null) {
                    prefsItemValue = (SettingItemViewModel) prefsField.get();
                } else {
                    prefsItemValue = null;
                }
            } else {
                prefsItemValue = null;
            }

            if ((dirtyFlags & 0x180100L) != 0L) {
                ObservableField sixthField;
                if (viewModel != null) {
                    sixthField = viewModel.themeItem;
                } else {
                    sixthField = null;
                }
                this.updateRegistration(8, sixthField);
                if (sixthField != null) {
                    sixthItemValue = (SettingItemViewModel) sixthField.get();
                } else {
                    sixthItemValue = null;
                }
            } else {
                sixthItemValue = null;
            }

            if ((dirtyFlags & 0x180200L) != 0L) {
                ObservableField seventhField;
                if (viewModel != null) {
                    seventhField = viewModel.backupItem;
                } else {
                    seventhField = null;
                }
                this.updateRegistration(9, seventhField);
                if (seventhField != null) {
                    seventhItemValue = (SettingItemViewModel) seventhField.get();
                } else {
                    seventhItemValue = null;
                }
            } else {
                seventhItemValue = null;
            }

            if ((dirtyFlags & 0x180400L) != 0L) {
                ObservableField ninthField;
                if (viewModel != null) {
                    ninthField = viewModel.eventPlanItem;
                } else {
                    ninthField = null;
                }
                this.updateRegistration(10, ninthField);
                if (ninthField != null) {
                    ninthItemValue = (SettingItemViewModel) ninthField.get();
                } else {
                    ninthItemValue = null;
                }
            } else {
                ninthItemValue = null;
            }

            // LiveData sources are registered with updateLiveDataRegistration. They are observed
            // only while a lifecycle owner is set, and their updates arrive in onFieldChange as
            // ids 11 and 17.
            if ((dirtyFlags & 0x180800L) != 0L) {
                LiveData nameBadgeData;
                if (viewModel != null) {
                    nameBadgeData = viewModel.personalProfile;
                } else {
                    nameBadgeData = null;
                }
                this.updateLiveDataRegistration(11, nameBadgeData);
                if (nameBadgeData != null) {
                    // getValue returns the value held now, which is null if the LiveData has not
                    // been set yet.
                    nameBadge = (NameBadgeViewModel) nameBadgeData.getValue();
                } else {
                    nameBadge = null;
                }
            } else {
                nameBadge = null;
            }

            // Local ids 16 to 18 use masks 0x190000, 0x1a0000 and 0x1c0000, each pairing its own
            // bit with bits 19 and 20, instead of the 0x18xxxx form used for the low ids.
            if ((dirtyFlags & 0x190000L) != 0L) {
                ObservableField diamondField;
                if (viewModel != null) {
                    diamondField = viewModel.fullVersionItem;
                } else {
                    diamondField = null;
                }
                this.updateRegistration(16, diamondField);
                if (diamondField != null) {
                    diamondItemValue = (SettingItemViewModel) diamondField.get();
                } else {
                    diamondItemValue = null;
                }
            } else {
                diamondItemValue = null;
            }

            if ((dirtyFlags & 0x1a0000L) != 0L) {
                LiveData nameData;
                if (viewModel != null) {
                    nameData = viewModel.ownProfile;
                } else {
                    nameData = null;
                }
                this.updateLiveDataRegistration(17, nameData);
                if (nameData != null) {
                    // The cast means ownProfile must hold a String; any other value type throws
                    // ClassCastException here.
                    name = (String) nameData.getValue();
                } else {
                    name = null;
                }
            } else {
                name = null;
            }

            if ((dirtyFlags & 0x1c0000L) != 0L) {
                ObservableField backupField;
                if (viewModel != null) {
                    backupField = viewModel.connectionItem;
                } else {
                    backupField = null;
                }
                this.updateRegistration(18, backupField);
                if (backupField != null) {
                    backupItemValue = (SettingItemViewModel) backupField.get();
                } else {
                    backupItemValue = null;
                }
            } else {
                backupItemValue = null;
            }
        } else {
            // Nothing that needs a read is dirty. These nulls are never pushed, because each apply
            // mask below lies inside 0x1f0fbd and so fails too.
            websiteListener = null;
            sixthItemValue = null;
            ninthItemValue = null;
            seventhItemValue = null;
            secondItemValue = null;
            fourthItemValue = null;
            policyListener = null;
            title = null;
            termsListener = null;
            focusListener = null;
            emailListener = null;
            description = null;
            closeListener = null;
            diamondItemValue = null;
            fullVersionItemValue = null;
            aboutItemValue = null;
            troubleshootingItemValue = null;
            fullVersion = false;
            notFullVersion = false;
            backupItemValue = null;
            prefsItemValue = null;
            nameBadge = null;
            name = null;
        }

        // Every apply test reuses the mask of the matching read above, so a value is pushed only
        // on the pass that just read it.
        if ((dirtyFlags & 0x180004L) != 0L) {
            this.fourthItem.setItem(fourthItemValue);
        }

        // Bit 20 alone: these fixed settings are reapplied after invalidateAll but not after
        // setState. Each item is enabled and the badge root gets its tracking tag.
        if ((dirtyFlags & 0x100000L) != 0L) {
            this.fourthItem.setEnabledState(true);
            this.secondItem.setEnabledState(true);
            this.seventhItem.setEnabledState(true);
            this.ninthItem.setEnabledState(true);
            this.sixthItem.setEnabledState(true);
            BindingAdapters.setTrackingTag(this.toolbarBinding.getRoot(), "settingsbadge");
            this.mPrefsItem.setEnabledState(true);
            this.mBackupItem.setEnabledState(true);
            this.mTroubleshootingItem.setEnabledState(true);
            this.mAboutItem.setEnabledState(true);
            this.mFullVersionItem.setEnabledState(true);
            this.mDiamondItem.setEnabledState(true);
        }

        if ((dirtyFlags & 0x180008L) != 0L) {
            this.secondItem.setItem(secondItemValue);
        }

        if ((dirtyFlags & 0x180200L) != 0L) {
            this.seventhItem.setItem(seventhItemValue);
        }

        // Runs on model replacement or full invalidation. It sets the screen-wide state and
        // re-installs every click target with the current listeners, which are null when the model
        // is null.
        if ((dirtyFlags & 0x180000L) != 0L) {
            BindingAdapters.setEnabled(this.diamondLayout, fullVersion);
            BindingAdapters.setVisible(this.upgradeLayout, notFullVersion, null);
            AppCompatEditText text = this.nameText;
            // Kotlin parameter check; it throws if nameText is null.
            Intrinsics.checkNotNullParameter(text, "<this>");
            // When the model is null, the earlier focus listener is left on the field rather than
            // removed.
            if (focusListener != null) {
                // Each such pass installs a new FocusBackgroundListener wrapping the same reused
                // FocusHandler.
                text.setOnFocusChangeListener(new FocusBackgroundListener(text, focusListener));
            }

            // The same restoreDescription string sets both the container's visibility and the
            // panel's text.
            BindingAdapters.setVisibleIfNotEmpty(this.descriptionContainer, description);
            TextViewBindingAdapter.setText(this.mTitleView, title);
            SafeClickKt.setEnabledAndSafeClickListener(this.mCloseButton, closeListener, null, null);
            this.mDescriptionPanel.setText(description);
            SafeClickKt.setEnabledAndSafeClickListener(this.mWebsiteView, websiteListener, null, null);
            SafeClickKt.setEnabledAndSafeClickListener(this.mEmailView, emailListener, null, null);
            SafeClickKt.setEnabledAndSafeClickListener(this.mTermsView, termsListener, null, null);
            SafeClickKt.setEnabledAndSafeClickListener(this.mPolicyView, policyListener, null, null);
        }

        if ((dirtyFlags & 0x180400L) != 0L) {
            this.ninthItem.setItem(ninthItemValue);
        }

        if ((dirtyFlags & 0x180100L) != 0L) {
            this.sixthItem.setItem(sixthItemValue);
        }

        if ((dirtyFlags & 0x1a0000L) != 0L) {
            // The name field is written only when bit 17, 19 or 20 is dirty, so changes to other
            // items never overwrite its contents.
            TextViewBindingAdapter.setText(this.nameText, name);
        }

        if ((dirtyFlags & 0x180800L) != 0L) {
            // The badge include shows the personalProfile value.
            this.toolbarBinding.setItem(nameBadge);
        }

        if ((dirtyFlags & 0x180080L) != 0L) {
            this.mPrefsItem.setItem(prefsItemValue);
        }

        if ((dirtyFlags & 0x1c0000L) != 0L) {
            this.mBackupItem.setItem(backupItemValue);
        }

        if ((dirtyFlags & 0x180001L) != 0L) {
            this.mTroubleshootingItem.setItem(troubleshootingItemValue);
        }

        if ((dirtyFlags & 0x180010L) != 0L) {
            this.mAboutItem.setItem(aboutItemValue);
        }

        if ((dirtyFlags & 0x180020L) != 0L) {
            this.mFullVersionItem.setItem(fullVersionItemValue);
        }

        if ((dirtyFlags & 0x190000L) != 0L) {
            this.mDiamondItem.setItem(diamondItemValue);
        }

        // Every included binding is flushed, even when nothing here changed, so values set above
        // reach their views in this same pass; a child with no pending work returns at once.
        this.toolbarBinding.executePendingBindings();
        this.mDiamondItem.executePendingBindings();
        this.mPrefsItem.executePendingBindings();
        this.secondItem.executePendingBindings();
        this.mBackupItem.executePendingBindings();
        this.fourthItem.executePendingBindings();
        this.mTroubleshootingItem.executePendingBindings();
        this.sixthItem.executePendingBindings();
        this.seventhItem.executePendingBindings();
        this.mAboutItem.executePendingBindings();
        this.mDescriptionPanel.executePendingBindings();
        this.ninthItem.executePendingBindings();
        this.mFullVersionItem.executePendingBindings();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = true;
        switch (localFieldId) {
            case 0: {
                ObservableField field = (ObservableField) object;
                // Only field id 0 counts; a change reported with any other field id returns false
                // and leaves the mask unchanged.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 1: {
                // Ids 1, 6 and 12 to 15 carry included bindings. Their bits are recorded, but
                // executeBindings reads no values for them and leaves the work to the child's own
                // executePendingBindings.
                ButtonBindingBase binding = (ButtonBindingBase) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 2: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 3: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 4: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 5: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 6: {
                ButtonBindingBase binding = (ButtonBindingBase) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 7: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 8: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x100L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 9: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x200L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 10: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x400L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 11: {
                // Ids 11 and 17 are the LiveData sources, personalProfile and ownProfile; they
                // follow the same field-id rule as the observables.
                LiveData data = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x800L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 12: {
                ButtonBindingBase binding = (ButtonBindingBase) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 13: {
                ItemBaseBinding2 binding = (ItemBaseBinding2) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 14: {
                ButtonBindingBase binding = (ButtonBindingBase) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 15: {
                ButtonBindingBase binding = (ButtonBindingBase) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 16: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 17: {
                LiveData data = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 18: {
                ObservableField field = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            // Unknown local ids return false and cause no rebind.
            default:
                return false;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        } else if (this.mDiamondItem.hasPendingBindings()) {
            return true;
        } else if (this.mPrefsItem.hasPendingBindings()) {
            return true;
        } else if (this.secondItem.hasPendingBindings()) {
            return true;
        } else if (this.mBackupItem.hasPendingBindings()) {
            return true;
        } else if (this.fourthItem.hasPendingBindings()) {
            return true;
        } else if (this.mTroubleshootingItem.hasPendingBindings()) {
            return true;
        } else if (this.sixthItem.hasPendingBindings()) {
            return true;
        } else if (this.seventhItem.hasPendingBindings()) {
            return true;
        } else if (this.mAboutItem.hasPendingBindings()) {
            return true;
        } else if (this.mDescriptionPanel.hasPendingBindings()) {
            return true;
        } else if (this.ninthItem.hasPendingBindings()) {
            return true;
        } else {
            if (this.mFullVersionItem.hasPendingBindings()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: earlier bits are dropped, which loses nothing because
            // 0x100000 (1048576) is part of every apply mask in executeBindings, so this one bit
            // reruns every step.
            this.mDirtyFlags = 1048576L;
        }

        // Each child has its own dirty flags, separate from this mask, so each is invalidated as
        // well.
        this.toolbarBinding.invalidateAll();
        this.mDiamondItem.invalidateAll();
        this.mPrefsItem.invalidateAll();
        this.secondItem.invalidateAll();
        this.mBackupItem.invalidateAll();
        this.fourthItem.invalidateAll();
        this.mTroubleshootingItem.invalidateAll();
        this.sixthItem.invalidateAll();
        this.seventhItem.invalidateAll();
        this.mAboutItem.invalidateAll();
        this.mDescriptionPanel.invalidateAll();
        this.ninthItem.invalidateAll();
        this.mFullVersionItem.invalidateAll();
        // Schedules a pass instead of binding now; the views update when executeBindings runs.
        this.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each included binding gets the same owner, so LiveData used inside the includes is
        // observed on the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
        this.mDiamondItem.setLifecycleOwner(lifecycleOwner);
        this.mPrefsItem.setLifecycleOwner(lifecycleOwner);
        this.secondItem.setLifecycleOwner(lifecycleOwner);
        this.mBackupItem.setLifecycleOwner(lifecycleOwner);
        this.fourthItem.setLifecycleOwner(lifecycleOwner);
        this.mTroubleshootingItem.setLifecycleOwner(lifecycleOwner);
        this.sixthItem.setLifecycleOwner(lifecycleOwner);
        this.seventhItem.setLifecycleOwner(lifecycleOwner);
        this.mAboutItem.setLifecycleOwner(lifecycleOwner);
        this.mDescriptionPanel.setLifecycleOwner(lifecycleOwner);
        this.ninthItem.setLifecycleOwner(lifecycleOwner);
        this.mFullVersionItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is not checked: any id is treated as the view model, an object of another
        // type throws ClassCastException, and the return is always true.
        this.setState((SettingsViewModel) variable);
        return true;
    }

    @Override
    public final void setState(SettingsViewModel settingsViewModel) {
        // Stores the model in the superclass field that executeBindings reads. Bit 19 (524288 =
        // 0x80000) then matches every 0x18xxxx mask, so on the next pass all items re-register
        // against the new model's fields.
        this.settings = settingsViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 524288L;
        }

        // Notifies observers of property id 2, then schedules the rebind.
        this.notifyPropertyChanged(2);
        this.requestRebind();
    }

    /**
     * Opens the policy URL from TimeConstants with a VIEW intent; the view model is only checked
     * for null and not otherwise used.
     */
    public static final class PolicyClickListener implements ActionListener {
        public SettingsViewModel mViewModel;

        @Override
        public final void onClick() {
            // This check sits outside the try, so a listener that never received a model throws
            // NullPointerException to the caller instead of being reported.
            Objects.requireNonNull(this.mViewModel);
            try {
                // The activity supplied by NavigationHelper is the context used to launch the
                // intent.
                BaseActivity activity = NavigationHelper.INSTANCE.requireActivity();
                TimeConstants constants = TimeConstants.INSTANCE;
                Uri uri = Uri.parse((String) TimeConstants.policyUrl.get());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                ContextCompat.startActivity(activity, intent, null);
            } catch (Throwable e) {
                WTApplication.errors.report(e, "SVM.onPolicyClick", false);
            }
        }
    }

    /**
     * Logs the close as a back press on the current activity; the view model is only checked for
     * null.
     */
    public static final class CloseClickListener implements ActionListener {
        public SettingsViewModel mViewModel;

        @Override
        public final void onClick() {
            Objects.requireNonNull(this.mViewModel);
            // The back-press log runs inside a Firebase Performance trace named after this action
            // and stopped right after it.
            Trace trace = PerformanceTracer.startTrace("SVM.onCloseClick");
            NavigationHelper.INSTANCE.requireActivity().logBackPressed("settingsClose");
            trace.stop();
        }
    }

    /**
     * Same flow as PolicyClickListener, but with the terms URL and its own error tag.
     */
    public static final class TermsClickListener implements ActionListener {
        public SettingsViewModel mViewModel;

        @Override
        public final void onClick() {
            Objects.requireNonNull(this.mViewModel);
            try {
                BaseActivity activity = NavigationHelper.INSTANCE.requireActivity();
                TimeConstants constants = TimeConstants.INSTANCE;
                Uri uri = Uri.parse((String) TimeConstants.termsUrl.get());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                ContextCompat.startActivity(activity, intent, null);
            } catch (Throwable e) {
                WTApplication.errors.report(e, "SVM.onTermsClick", false);
            }
        }
    }

    /**
     * Holds the view model that is passed to FocusBackgroundListener for the name field. A focus
     * change hands the field's focus state and text to the view model.
     */
    public static final class FocusHandler implements FocusPresenter {
        /**
         * Set by executeBindings before the focus listener is attached. There is no null check
         * here, unlike the click listeners, so a null model fails at the call.
         */
        public SettingsViewModel mViewModel;

        /**
         * The Kotlin continuation is passed straight through, so the view model's suspending
         * handler runs and its result, or its suspension marker, is returned as is.
         */
        @Override
        public final Object onFocusChange(boolean hasFocus, String text, kotlin.coroutines.Continuation continuation) {
            return this.mViewModel.onNameFocusChanged(hasFocus, text, continuation);
        }
    }

    /**
     * Same flow as PolicyClickListener, but with the website URL and its own error tag.
     */
    public static final class WebsiteClickListener implements ActionListener {
        public SettingsViewModel mViewModel;

        @Override
        public final void onClick() {
            Objects.requireNonNull(this.mViewModel);
            try {
                BaseActivity activity = NavigationHelper.INSTANCE.requireActivity();
                TimeConstants constants = TimeConstants.INSTANCE;
                Uri uri = Uri.parse((String) TimeConstants.websiteUrl.get());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                ContextCompat.startActivity(activity, intent, null);
            } catch (Throwable e) {
                WTApplication.errors.report(e, "SVM.onWebsiteClick", false);
            }
        }
    }

    /**
     * Opens a mail app through ACTION_SENDTO with a mailto: URI addressed to the support_email
     * string resource.
     */
    public static final class EmailClickListener implements ActionListener {
        public SettingsViewModel mViewModel;

        @Override
        public final void onClick() {
            Objects.requireNonNull(this.mViewModel);
            try {
                // The address is read from resources on each click, so a change to the resource
                // takes effect without touching this class.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + androidx.activity.ResStringKt.resString(app.bralatra.lite.R.string.support_email)));
                BaseActivity activity = NavigationHelper.INSTANCE.requireActivity();
                ContextCompat.startActivity(activity, intent, null);
            } catch (Throwable e) {
                // Failures, including no app able to handle mailto:, are reported under this tag
                // instead of thrown.
                WTApplication.errors.report(e, "SVM.onEmailClick", false);
            }
        }
    }
}
