/*
 * Keeps a ring alarm screen's views in step with a RingViewModel's observable fields, using
 * AndroidX data binding. The constructor maps the inflated layout once, hands the shared views to
 * AbstractScreenBinding and attaches an included badge binding. Observable changes reach
 * onFieldChange, which sets one bit per field in mDirtyFlags. setViewModel and invalidateAll set
 * higher bits that make every field count as changed. executeBindings takes and clears those bits
 * under a lock, reads only the fields whose bits are set, writes their values into the views and
 * then runs the included badge binding; a nested listener sends close-test button clicks to the
 * view model.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;
import app.bralatra.view.custom.UnclickableRecyclerView;

import app.bralatra.recycler.BindingListAdapter;
import firebase.AnalyticsLogger;
import badges.ItemContent;
import badges.Response;
import c3.SafeClickKt;
import db.PerformanceTracer;
import listeners.ActionListener;
import model.ListItem;
import app.bralatra.sysmessage.ViewUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;
import activity.RingViewModel;

import com.google.firebase.perf.metrics.Trace;

public final class RingAlarmBinding extends AbstractScreenBinding {

    /**
     * Declares that the layout slot at index 18 includes the badge_item_name_ringalert layout,
     * whose binding lands at index 24 of the mapped array; the 44 passed at construction is the
     * size of that array.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 25 to 43 so mapBindings can find these views by id; no binding
     * expression writes to any of them.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Binding of the included badge layout; executeBindings, hasPendingBindings, invalidateAll and
     * setLifecycleOwner all forward to it, so each of those calls also reaches the badge views.
     */
    public final AbstractItemBinding mBadgeBinding;
    /**
     * Created on the first bind that has a view model and then reused, so later rebinds only swap
     * its view model reference instead of creating a new listener.
     */
    public CloseTestClickListener mCloseTestListener;
    public final AppCompatImageButton mCloseTestButton;
    public final AppCompatTextView mRingTitle;
    /**
     * Bits 0 to 20 mark one changed observable each (local field id n sets bit 1 << n), 0x200000
     * marks a new view model and 0x400000 marks a full rebind; every access is guarded by
     * synchronized(this).
     */
    public long mDirtyFlags;

    static {
        // Slot count 44 covers bound views 0 to 24 plus the id-only views 25 to 43.
        sIncludes = new ViewDataBinding.IncludedLayouts(44);
        sIncludes.setIncludes(18, new String[] {"badge_item_name_ringalert"}, new int[] {24}, new int[] {R.layout.badge_item_name_ringalert});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ring_root_container_middle, 25);
        sViewsWithIds.put(R.id.ring_arrow_top_1, 26);
        sViewsWithIds.put(R.id.ring_arrow_top_2, 27);
        sViewsWithIds.put(R.id.ring_arrow_top_text, 28);
        sViewsWithIds.put(R.id.ring_arrow_bottom_1, 29);
        sViewsWithIds.put(R.id.ring_arrow_bottom_2, 30);
        sViewsWithIds.put(R.id.ring_arrow_bottom_left_1, 31);
        sViewsWithIds.put(R.id.ring_arrow_bottom_left_2, 32);
        sViewsWithIds.put(R.id.ring_arrow_bottom_right_1, 33);
        sViewsWithIds.put(R.id.ring_arrow_bottom_right_2, 34);
        sViewsWithIds.put(R.id.ring_nfc_text, 35);
        sViewsWithIds.put(R.id.ring_container_main, 36);
        sViewsWithIds.put(R.id.ring_guideline_start_inner, 37);
        sViewsWithIds.put(R.id.ring_guideline_end_inner, 38);
        sViewsWithIds.put(R.id.ring_guideline_start_outer, 39);
        sViewsWithIds.put(R.id.ring_guideline_end_outer, 40);
        sViewsWithIds.put(R.id.ring_rescue_header, 41);
        sViewsWithIds.put(R.id.ring_rescue_icon, 42);
        sViewsWithIds.put(R.id.ring_sign_top, 43);
    }

    public RingAlarmBinding(final androidx.databinding.DataBindingComponent component, final View view) {
        // mapBindings walks the inflated tree once and returns the array that the private
        // constructor below reads by index.
        this(component, view, ViewDataBinding.mapBindings(component, view, 44, sIncludes, sViewsWithIds));
    }

    // The views are mapped once and handed over here.
    private RingAlarmBinding(final androidx.databinding.DataBindingComponent component, final View view, final Object[] bindings) {
        // Passes the bound views to the base class in its parameter order; the casts must match
        // the view types in the layout, or construction fails with a ClassCastException.
        super(component, view,
                (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[4],
                (AppCompatTextView) bindings[5],
                (ConstraintLayout) bindings[6],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[3],
                (ConstraintLayout) bindings[1],
                (UnclickableRecyclerView) bindings[21],
                (ConstraintLayout) bindings[9],
                (ConstraintLayout) bindings[17],
                (ConstraintLayout) bindings[15],
                (ConstraintLayout) bindings[8],
                (AppCompatTextView) bindings[16],
                (ConstraintLayout) bindings[0],
                (AppCompatImageView) bindings[22],
                (LinearLayout) bindings[18],
                (AppCompatTextView) bindings[19],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[13]);
        // Starts with every bit set, but invalidateAll at the end of the constructor replaces this
        // with 0x400000 before any bind runs.
        mDirtyFlags = -1L;
        // The included layout's binding is null-checked here, while hasPendingBindings,
        // invalidateAll, setLifecycleOwner and executeBindings later call it without that check.
        mBadgeBinding = (AbstractItemBinding) bindings[24];
        if (mBadgeBinding != null) {
            setContainedBinding(mBadgeBinding);
        }
        mRingTitle = (AppCompatTextView) bindings[20];
        // Clearing tags removes the placeholder tags data binding uses to find bound views; the
        // three views given string tags instead keep a tag that other code can match against.
        mRingTitle.setTag(null);
        mCloseTestButton = (AppCompatImageButton) bindings[23];
        mCloseTestButton.setTag("ringclosetest");
        contentLayout.setTag(null);
        leftPanel.setTag(null);
        titleText.setTag(null);
        rightPanel.setTag(null);
        subtitleText.setTag(null);
        captionText.setTag(null);
        actionPanel.setTag(null);
        recycler.setTag(null);
        sidePanel.setTag("ringlayoutAlarm");
        bottomPanel.setTag("instantalertlayout");
        footerPanel.setTag(null);
        extraPanel.setTag(null);
        badgeText.setTag(null);
        iconPanel.setTag(null);
        iconView.setTag(null);
        dividerRow.setTag(null);
        timeText.setTag(null);
        dayText.setTag(null);
        dateText.setTag(null);
        statusText.setTag(null);
        noteText.setTag(null);
        hintText.setTag(null);
        // Registering this binding on the root view lets data binding find it from the view later.
        view.setTag(R.id.dataBinding, this);
        // Sets the full-rebind bit and requests the first bind, which fills every bound view and
        // also runs the one-off recycler setup.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Snapshots and clears the bits under the lock, so a field change that arrives while
        // binding is running sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RingViewModel viewModel = this.viewModel;
        int gridSpan;
        boolean instantDismiss;
        boolean testAllowed;
        boolean showNfcActivation;
        String primaryRescueText;
        String nextAlarmTimeText;
        String rescueBadgeName;
        String instantAlertDate;
        androidx.databinding.ObservableArrayList<Response> responseItems;
        boolean rescueInstantAlert;
        BindingListAdapter<ListItem> responsesAdapter;
        int rescueResId;
        boolean nfcRescueSuitable;
        String instantAlertText;
        ItemContent instantAlertBadge;
        String nextAlarmDay;
        String nextAlarmDate;
        CloseTestClickListener closeTestListener;
        boolean snoozeMandatory;
        String nextAlarmText;
        boolean mandatory;
        String nextAlarmTime;

        // The mask covers bits 0 to 22, the only bits mDirtyFlags can hold once the constructor
        // has run; when the snapshot is zero every local falls to its default and only the badge
        // binding runs.
        if ((flags & 0x7fffffL) != 0L) {
            if ((flags & 0x600001L) != 0L) {
                androidx.databinding.ObservableBoolean mandatoryField;
                if (viewModel != null) {
                    mandatoryField = viewModel.snoozeEnabled;
                } else {
                    mandatoryField = null;
                }
                // updateRegistration ties local field id 0 to this observable, or drops the old
                // listener when the view model or field is null, so onFieldChange hears about
                // later changes; each later block does the same with its own id.
                updateRegistration(0, mandatoryField);
                if (mandatoryField != null) {
                    mandatory = mandatoryField.get();
                } else {
                    mandatory = false;
                }
            } else {
                mandatory = false;
            }

            if ((flags & 0x600002L) != 0L) {
                androidx.databinding.ObservableBoolean rescueInstantAlertField;
                if (viewModel != null) {
                    rescueInstantAlertField = viewModel.isRescue;
                } else {
                    rescueInstantAlertField = null;
                }
                updateRegistration(1, rescueInstantAlertField);
                if (rescueInstantAlertField != null) {
                    rescueInstantAlert = rescueInstantAlertField.get();
                } else {
                    rescueInstantAlert = false;
                }
            } else {
                rescueInstantAlert = false;
            }

            if ((flags & 0x600004L) != 0L) {
                androidx.databinding.ObservableField instantAlertTextField;
                if (viewModel != null) {
                    instantAlertTextField = viewModel.rightAnswerText;
                } else {
                    instantAlertTextField = null;
                }
                updateRegistration(2, instantAlertTextField);
                if (instantAlertTextField != null) {
                    instantAlertText = (String) instantAlertTextField.get();
                } else {
                    instantAlertText = null;
                }
            } else {
                instantAlertText = null;
            }

            if ((flags & 0x600008L) != 0L) {
                androidx.databinding.ObservableInt rescueResIdField;
                if (viewModel != null) {
                    rescueResIdField = viewModel.dismissButtonDrawable;
                } else {
                    rescueResIdField = null;
                }
                updateRegistration(3, rescueResIdField);
                if (rescueResIdField != null) {
                    rescueResId = rescueResIdField.get();
                } else {
                    rescueResId = 0;
                }
            } else {
                rescueResId = 0;
            }

            // The listener is refreshed only on a new view model or a full rebind, and stays null
            // when there is no view model; the close button is rebound under the same mask below.
            if ((flags & 0x600000L) != 0L && viewModel != null) {
                closeTestListener = mCloseTestListener;
                if (closeTestListener == null) {
                    closeTestListener = new CloseTestClickListener();
                    mCloseTestListener = closeTestListener;
                }
                // Pointing the reused listener at the current view model means a click always goes
                // to the view model bound most recently.
                closeTestListener.mViewModel = viewModel;
            } else {
                closeTestListener = null;
            }

            if ((flags & 0x600010L) != 0L) {
                androidx.databinding.ObservableField nextAlarmTimeField;
                if (viewModel != null) {
                    nextAlarmTimeField = viewModel.dateText;
                } else {
                    nextAlarmTimeField = null;
                }
                updateRegistration(4, nextAlarmTimeField);
                if (nextAlarmTimeField != null) {
                    nextAlarmTime = (String) nextAlarmTimeField.get();
                } else {
                    nextAlarmTime = null;
                }
            } else {
                nextAlarmTime = null;
            }

            if ((flags & 0x600020L) != 0L) {
                androidx.databinding.ObservableBoolean snoozeMandatoryField;
                if (viewModel != null) {
                    snoozeMandatoryField = viewModel.canSnooze;
                } else {
                    snoozeMandatoryField = null;
                }
                updateRegistration(5, snoozeMandatoryField);
                if (snoozeMandatoryField != null) {
                    snoozeMandatory = snoozeMandatoryField.get();
                } else {
                    snoozeMandatory = false;
                }
            } else {
                snoozeMandatory = false;
            }

            // The mask includes bit 0x20000 (splitButtons) as well as canDismiss, so a
            // splitButtons change also re-reads canDismiss, which decides whether splitButtons is
            // read at all.
            long nfcFlag = flags & 0x620040L;
            if (nfcFlag != 0L) {
                androidx.databinding.ObservableBoolean nfcField;
                if (viewModel != null) {
                    nfcField = viewModel.canDismiss;
                } else {
                    nfcField = null;
                }
                updateRegistration(6, nfcField);
                if (nfcField != null) {
                    nfcRescueSuitable = nfcField.get();
                } else {
                    nfcRescueSuitable = false;
                }
                // Marks which branch of the conditional bindings below is taken.
                if (nfcFlag != 0L) {
                    if (nfcRescueSuitable) {
                        // Bits above bit 22 never come from mDirtyFlags; they only record, for
                        // this pass, which canDismiss branch was taken. 0x1000000 and 0x4000000
                        // enable the splitButtons read below, and the 0x800000 and 0x2000000 pair
                        // does not.
                        flags = flags | 0x1000000L | 0x4000000L;
                    } else {
                        flags = flags | 0x800000L | 0x2000000L;
                    }
                }
            } else {
                nfcRescueSuitable = false;
            }

            // Grid size, the adapter and the list are read together because setupRecyclerView
            // needs all three. The mask covers responseGridSize (0x80), the responses list
            // (0x80000) and the two rebind bits.
            if ((flags & 0x680080L) != 0L) {
                androidx.databinding.ObservableInt gridField;
                if (viewModel != null) {
                    gridField = viewModel.responseGridSize;
                    responsesAdapter = viewModel.responsesAdapter;
                    responseItems = viewModel.responses;
                } else {
                    responseItems = null;
                    gridField = null;
                    responsesAdapter = null;
                }
                updateRegistration(7, gridField);
                // The responses list is registered under local id 19, so list changes set bit
                // 0x80000 through onFieldChange.
                updateRegistration(19, responseItems);
                // A missing grid size field gives a span of 0, which is passed on to
                // setupRecyclerView unchanged.
                gridSpan = gridField != null ? gridField.get() : 0;
            } else {
                responseItems = null;
                gridSpan = 0;
                responsesAdapter = null;
            }

            if ((flags & 0x600100L) != 0L) {
                androidx.databinding.ObservableField nextAlarmDateField;
                if (viewModel != null) {
                    nextAlarmDateField = viewModel.amPmText;
                } else {
                    nextAlarmDateField = null;
                }
                updateRegistration(8, nextAlarmDateField);
                if (nextAlarmDateField != null) {
                    nextAlarmDate = (String) nextAlarmDateField.get();
                } else {
                    nextAlarmDate = null;
                }
            } else {
                nextAlarmDate = null;
            }

            if ((flags & 0x600200L) != 0L) {
                androidx.databinding.ObservableBoolean instantDismissField;
                if (viewModel != null) {
                    instantDismissField = viewModel.isAlert;
                } else {
                    instantDismissField = null;
                }
                updateRegistration(9, instantDismissField);
                if (instantDismissField != null) {
                    instantDismiss = instantDismissField.get();
                } else {
                    instantDismiss = false;
                }
            } else {
                instantDismiss = false;
            }

            if ((flags & 0x600400L) != 0L) {
                androidx.databinding.ObservableBoolean testAllowedField;
                if (viewModel != null) {
                    testAllowedField = viewModel.testMode;
                } else {
                    testAllowedField = null;
                }
                updateRegistration(10, testAllowedField);
                if (testAllowedField != null) {
                    testAllowed = testAllowedField.get();
                } else {
                    testAllowed = false;
                }
            } else {
                testAllowed = false;
            }

            if ((flags & 0x600800L) != 0L) {
                androidx.databinding.ObservableField nextAlarmTextField;
                if (viewModel != null) {
                    nextAlarmTextField = viewModel.title;
                } else {
                    nextAlarmTextField = null;
                }
                updateRegistration(11, nextAlarmTextField);
                if (nextAlarmTextField != null) {
                    nextAlarmText = (String) nextAlarmTextField.get();
                } else {
                    nextAlarmText = null;
                }
            } else {
                nextAlarmText = null;
            }

            if ((flags & 0x601000L) != 0L) {
                androidx.databinding.ObservableField nextAlarmDayField;
                if (viewModel != null) {
                    nextAlarmDayField = viewModel.timeText;
                } else {
                    nextAlarmDayField = null;
                }
                updateRegistration(12, nextAlarmDayField);
                if (nextAlarmDayField != null) {
                    nextAlarmDay = (String) nextAlarmDayField.get();
                } else {
                    nextAlarmDay = null;
                }
            } else {
                nextAlarmDay = null;
            }

            if ((flags & 0x602000L) != 0L) {
                androidx.databinding.ObservableField nextAlarmTimeTextField;
                if (viewModel != null) {
                    nextAlarmTimeTextField = viewModel.leftAnswerText;
                } else {
                    nextAlarmTimeTextField = null;
                }
                updateRegistration(13, nextAlarmTimeTextField);
                if (nextAlarmTimeTextField != null) {
                    nextAlarmTimeText = (String) nextAlarmTimeTextField.get();
                } else {
                    nextAlarmTimeText = null;
                }
            } else {
                nextAlarmTimeText = null;
            }

            if ((flags & 0x604000L) != 0L) {
                androidx.databinding.ObservableField badgeField;
                if (viewModel != null) {
                    badgeField = viewModel.ownerProfile;
                } else {
                    badgeField = null;
                }
                updateRegistration(14, badgeField);
                if (badgeField != null) {
                    instantAlertBadge = (ItemContent) badgeField.get();
                } else {
                    instantAlertBadge = null;
                }
            } else {
                instantAlertBadge = null;
            }

            if ((flags & 0x608000L) != 0L) {
                androidx.databinding.ObservableBoolean showNfcActivationField;
                if (viewModel != null) {
                    showNfcActivationField = viewModel.showInfos;
                } else {
                    showNfcActivationField = null;
                }
                updateRegistration(15, showNfcActivationField);
                if (showNfcActivationField != null) {
                    showNfcActivation = showNfcActivationField.get();
                } else {
                    showNfcActivation = false;
                }
            } else {
                showNfcActivation = false;
            }

            if ((flags & 0x610000L) != 0L) {
                androidx.databinding.ObservableField rescueBadgeNameField;
                if (viewModel != null) {
                    rescueBadgeNameField = viewModel.commentText;
                } else {
                    rescueBadgeNameField = null;
                }
                updateRegistration(16, rescueBadgeNameField);
                if (rescueBadgeNameField != null) {
                    rescueBadgeName = (String) rescueBadgeNameField.get();
                } else {
                    rescueBadgeName = null;
                }
            } else {
                rescueBadgeName = null;
            }

            // Local id 17 is skipped in this sequence because splitButtons is read further down,
            // and only when canDismiss is true.
            if ((flags & 0x640000L) != 0L) {
                androidx.databinding.ObservableField primaryRescueTextField;
                if (viewModel != null) {
                    primaryRescueTextField = viewModel.dismissText;
                } else {
                    primaryRescueTextField = null;
                }
                updateRegistration(18, primaryRescueTextField);
                if (primaryRescueTextField != null) {
                    primaryRescueText = (String) primaryRescueTextField.get();
                } else {
                    primaryRescueText = null;
                }
            } else {
                primaryRescueText = null;
            }

            if ((flags & 0x700000L) != 0L) {
                androidx.databinding.ObservableField instantAlertDateField;
                if (viewModel != null) {
                    instantAlertDateField = viewModel.ownerName;
                } else {
                    instantAlertDateField = null;
                }
                updateRegistration(20, instantAlertDateField);
                if (instantAlertDateField != null) {
                    instantAlertDate = (String) instantAlertDateField.get();
                } else {
                    instantAlertDate = null;
                }
            } else {
                instantAlertDate = null;
            }
        } else {
            primaryRescueText = null;
            gridSpan = 0;
            responseItems = null;
            responsesAdapter = null;
            nfcRescueSuitable = false;
            snoozeMandatory = false;
            instantAlertBadge = null;
            nextAlarmText = null;
            instantAlertText = null;
            nextAlarmTimeText = null;
            closeTestListener = null;
            mandatory = false;
            rescueInstantAlert = false;
            rescueResId = 0;
            instantDismiss = false;
            testAllowed = false;
            nextAlarmTime = null;
            nextAlarmDate = null;
            rescueBadgeName = null;
            nextAlarmDay = null;
            showNfcActivation = false;
            instantAlertDate = null;
        }

        boolean actionRequired;
        boolean actionNotRequired;
        // Runs only when the canDismiss block marked the true branch. Example: canDismiss true and
        // splitButtons true give actionRequired true and actionNotRequired false.
        if ((flags & 0x5000000L) != 0L) {
            androidx.databinding.ObservableBoolean actionRequiredField;
            if (viewModel != null) {
                actionRequiredField = viewModel.splitButtons;
            } else {
                actionRequiredField = null;
            }
            // Because this registration happens only when canDismiss is true, splitButtons is
            // watched only while that branch is being taken.
            updateRegistration(17, actionRequiredField);
            if (actionRequiredField != null) {
                actionRequired = actionRequiredField.get();
            } else {
                actionRequired = false;
            }
            if ((flags & 0x4000000L) != 0L) {
                // actionNotRequired is the complement of splitButtons, so contentLayout and the
                // left and right panels are never shown together while canDismiss is true.
                actionNotRequired = !actionRequired;
            } else {
                actionNotRequired = false;
            }
        } else {
            actionRequired = false;
            actionNotRequired = false;
        }

        // Recomputes the same value as before; the mask leaves out the branch bits added above, so
        // the result is the same.
        long nfcFlag = flags & 0x620040L;
        if (nfcFlag != 0L) {
            // When canDismiss is false both results are forced false, which hides contentLayout,
            // leftPanel and rightPanel together. Example: canDismiss false with splitButtons true
            // still hides all three.
            if (!nfcRescueSuitable) {
                actionRequired = false;
            }
            if (!nfcRescueSuitable) {
                actionNotRequired = false;
            }
        } else {
            actionRequired = false;
            actionNotRequired = false;
        }

        if ((flags & 0x604000L) != 0L) {
            // Pushes the badge item into the included binding, which applies it when
            // executeBindingsOn runs at the end.
            mBadgeBinding.setItem(instantAlertBadge);
        }

        if ((flags & 0x600800L) != 0L) {
            // The title observable feeds three text views, so all three are rewritten whenever the
            // title changes.
            TextViewBindingAdapter.setText(mRingTitle, nextAlarmText);
            TextViewBindingAdapter.setText(badgeText, nextAlarmText);
            TextViewBindingAdapter.setText(hintText, nextAlarmText);
        }

        if ((flags & 0x600000L) != 0L) {
            // The close button gets the listener, or null when there is no view model, only on a
            // new view model or a full rebind.
            SafeClickKt.setEnabledAndSafeClickListener(mCloseTestButton, closeTestListener, null, null);
        }
        if ((flags & 0x600400L) != 0L) {
            // The close button's visibility follows testMode on its own, separately from the
            // listener binding above.
            BindingAdapters.setVisible(mCloseTestButton, testAllowed, null);
        }
        if (nfcFlag != 0L) {
            // Written under the combined canDismiss and splitButtons mask, using the values
            // computed above.
            BindingAdapters.setVisible(contentLayout, actionNotRequired, null);
            BindingAdapters.setVisible(leftPanel, actionRequired, null);
            BindingAdapters.setVisible(rightPanel, actionRequired, null);
        }
        if ((flags & 0x602000L) != 0L) {
            TextViewBindingAdapter.setText(titleText, nextAlarmTimeText);
        }

        if ((flags & 0x600004L) != 0L) {
            TextViewBindingAdapter.setText(subtitleText, instantAlertText);
        }

        if ((flags & 0x640000L) != 0L) {
            TextViewBindingAdapter.setText(captionText, primaryRescueText);
        }

        if ((flags & 0x600020L) != 0L) {
            BindingAdapters.setVisible(actionPanel, snoozeMandatory, null);
        }

        // Bit 0x400000 is set only by invalidateAll, so item animations are switched off on the
        // first bind and on later full rebinds, not when the view model changes.
        if ((flags & 0x400000L) != 0L) {
            ViewUtils.disableItemAnimations(recycler);
        }

        if ((flags & 0x680000L) != 0L) {
            // Pushes the list on its own change, on a new view model or on a full rebind; a grid
            // size change alone skips this but still reaches setupRecyclerView below.
            BindingAdapters.setItems(recycler, responseItems);
        }

        if ((flags & 0x680080L) != 0L) {
            // Sets the recycler up as a grid whose span comes from responseGridSize; a null span
            // field passes 0.
            ViewUtils.setupRecyclerView(recycler, responseItems, responsesAdapter, "GRID", null, gridSpan, null);
        }

        if ((flags & 0x600001L) != 0L) {
            BindingAdapters.setVisible(sidePanel, mandatory, null);
        }

        if ((flags & 0x600200L) != 0L) {
            BindingAdapters.setVisible(bottomPanel, instantDismiss, null);
        }

        if ((flags & 0x600002L) != 0L) {
            BindingAdapters.setVisible(footerPanel, rescueInstantAlert, null);
        }

        if ((flags & 0x608000L) != 0L) {
            BindingAdapters.setVisible(extraPanel, showNfcActivation, null);
        }

        if ((flags & 0x600008L) != 0L) {
            // The drawable resource id comes from an observable int; with no view model or field
            // it is 0.
            androidx.activity.AppUtils.setSrcCompat(iconView, rescueResId);
        }

        if ((flags & 0x700000L) != 0L) {
            TextViewBindingAdapter.setText(timeText, instantAlertDate);
        }

        if ((flags & 0x601000L) != 0L) {
            TextViewBindingAdapter.setText(dayText, nextAlarmDay);
        }

        if ((flags & 0x610000L) != 0L) {
            TextViewBindingAdapter.setText(dateText, rescueBadgeName);
        }

        if ((flags & 0x600010L) != 0L) {
            TextViewBindingAdapter.setText(statusText, nextAlarmTime);
        }

        if ((flags & 0x600100L) != 0L) {
            TextViewBindingAdapter.setText(noteText, nextAlarmDate);
        }

        // Runs the included badge binding's own pending bindings after this binding's views are
        // done, on every pass, even when this binding had no dirty bits.
        executeBindingsOn(mBadgeBinding);
    }


    @Override
    public final boolean onFieldChange(final int localFieldId, final Object field, final int fieldId) {
        switch (localFieldId) {
            case 0:
                // snoozeEnabled
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                // isRescue
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                // rightAnswerText
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                // dismissButtonDrawable
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                // dateText
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                // canSnooze
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6:
                // canDismiss
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7:
                // responseGridSize
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            case 8:
                // amPmText
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            case 9:
                // isAlert
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            case 10:
                // testMode
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
            case 11:
                // title
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
                return false;
            case 12:
                // timeText
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                    }
                    return true;
                }
                return false;
            case 13:
                // leftAnswerText
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                    }
                    return true;
                }
                return false;
            case 14:
                // ownerProfile
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                    }
                    return true;
                }
                return false;
            case 15:
                // showInfos
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
                return false;
            case 16:
                // commentText
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                    }
                    return true;
                }
                return false;
            case 17:
                // splitButtons
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                    }
                    return true;
                }
                return false;
            case 18:
                // dismissText
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x40000L;
                    }
                    return true;
                }
                return false;
            case 19:
                // responses
                if (fieldId == 0) {
                    synchronized(this) {
                        // Bit 0x80000 reaches both setItems and setupRecyclerView, since both of
                        // their masks include it.
                        mDirtyFlags |= 0x80000L;
                    }
                    return true;
                }
                return false;
            case 20:
                // ownerName
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x100000L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (mBadgeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400000L;
        }
        // The included badge binding is invalidated too, so it repaints fully in the same pass
        // through executeBindingsOn.
        mBadgeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(final androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mBadgeBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        setViewModel((RingViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(final RingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        // Tells observers of this binding that variable id 2 changed, then schedules a rebind.
        notifyPropertyChanged(2);
        requestRebind();
    }

    // Listener Stub Implementations
    public static final class CloseTestClickListener implements ActionListener {
        /**
         * Set by executeBindings on each new view model or full rebind; onClick reads it when the
         * button is tapped.
         */
        public RingViewModel mViewModel;

        @Override
        public final void onClick() {
            RingViewModel viewModel = mViewModel;
            Trace trace = PerformanceTracer.startTrace("RVM.onCloseTestClick");
            AnalyticsLogger.logEvent("wta_ringvm_closetest", null);
            viewModel.finishActivity("closeTest");
            trace.stop();
        }
    }
}
