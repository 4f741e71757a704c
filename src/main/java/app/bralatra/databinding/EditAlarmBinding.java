/*
 * Binds an alarm editing screen's views and included sub-layouts to an EditAlarmViewModel through
 * a scheme of dirty bits. Each observable the view model exposes is registered under a slot
 * number, and its change callback sets one bit in dirtyFlags. executeBindings then takes and
 * clears the bits, re-reads only the observables whose masks match, and pushes the values into the
 * views and child bindings. Setting the view model sets bit 0x4000 and invalidateAll sets 0x8000,
 * and both bits are part of every field's mask, so either forces a full re-read. Click handlers
 * are small nested classes cached on the binding and pointed at the current view model during each
 * pass, and the title edit writes back through an inverse listener.
 */
package app.bralatra.databinding;

import c3.SafeClickKt;
import app.bralatra.databinding.adapters.BindingAdapters;
import android.app.TimePickerDialog;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.perf.metrics.Trace;

import alarm.Alarm;
import alarmscheduler.coroutines.AlarmScheduler;
import firebase.AnalyticsLogger;
import app.dispatch2.BaseActivity;
import app.ui.settings.AlarmSettingsContactListViewModel;
import app.ui.settings.AlarmSettingsPersonalViewModel;
import app.ui.settings.SettingItemViewModel;
import app.ui.settings.SwitchListViewModel;
import app.bralatra.engine.PreferenceHelper;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.viewmodel.EditAlarmViewModel;
import app.bralatra.viewmodel.TimeSetListener;
import listeners.ActionListener;
import presenter.ActionPresenter;
import db.PerformanceTracer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class EditAlarmBinding extends FragmentEditalarmBinding {
   /**
    * Describes which include layouts sit inside which parent slot of the 25-slot bindings array
    * that mapBindings fills; the static block below supplies the entries.
    */
   public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(25);
   /**
    * Maps view ids that have no binding expression to their own slots in the bindings array, so
    * mapBindings still locates them.
    */
   public static final SparseIntArray VIEWS_BY_ID;
   /**
    * Handler instances are created lazily by the first executeBindings pass that sees a view model
    * and are reused after that. Each pass reassigns their viewModel, so a handler calls whichever
    * view model was current at the last bind.
    */
   public SaveClickHandler saveClickHandler;
   public CloseClickHandler closeClickHandler;
   public TimeClickHandler timeClickHandler;
   public TurnOnOffHandler turnOnOffHandler;
   public DeleteHandler deleteHandler;
   // Writes the edited title back into the view model (two-way binding).
   public InverseBindingListener titleEditTextAttrChanged = new InverseBindingListener() {
      @Override
      public final void onChange() {
         // Reads the current text of titleEdit as a String each time the text watcher fires.
         String title = TextViewBindingAdapter.getTextString(EditAlarmBinding.this.titleEdit);
         EditAlarmViewModel viewModel = EditAlarmBinding.this.viewModel;
         // If there is no view model or no title field, the typed text is kept only in the view.
         if (viewModel != null) {
            ObservableField titleField = viewModel.getTitleText();
            if (titleField != null) {
               // Setting the field notifies slot 2, which sets bit 0x4 and schedules a pass that
               // writes the same text back into both title views.
               titleField.set(title);
            }
         }
      }
   };
   /**
    * Bits 0 to 13 match the registration slots used in onFieldChange (for example 0x1 is the
    * summary text, 0x4 the title and 0x800 isOwn). 0x4000 marks a new view model and 0x8000 a full
    * invalidation, while 0x10000 and 0x20000 are set only inside executeBindings from the isOwn
    * value. The initial -1 is replaced by 0x8000 when the constructor calls invalidateAll.
    */
   public long dirtyFlags = -1L;
   /**
    * Included child bindings, taken from the slots that the static INCLUDES table assigns (15 to
    * 21). The constructor parents each one to this binding, and each is invalidated, flushed and
    * given the lifecycle owner together with it.
    */
   public final AbstractAlarmSettingsBinding recurringDaysPanel;
   public final PersonalPanelBinding personalPanel;
   public final SocialSettingsBindingBase socialPanel;
   public final ConstraintLayout timeContainer;
   public final ButtonTextBinding leaveActionButton;
   public final ButtonTextBinding toDateActionButton;
   public final AppCompatTextView dateFilterText;
   public final FrameLayout descriptionContainer;
   public final DescriptionInfoBinding descriptionInfo;

   static {
      // Slot 1, the LinearLayout cast in the constructor, hosts three panel includes at slots 15,
      // 19 and 20. The names, slot numbers and layout ids in each call are parallel arrays and
      // must stay the same length and in the same order.
      INCLUDES.setIncludes(1, new String[]{"panel_alarmsettings_recurringdays", "panel_alarmsettings_personal", "panel_alarmsettings_social"}, new int[]{15, 19, 20}, new int[]{R.layout.panel_alarmsettings_recurringdays, R.layout.panel_alarmsettings_personal, R.layout.panel_alarmsettings_social});
      // Slot 7 hosts two copies of the same button-text layout, told apart only by slots 16 and
      // 17, which become leaveActionButton and toDateActionButton.
      INCLUDES.setIncludes(7, new String[]{"item_alarmsettings_buttontext", "item_alarmsettings_buttontext"}, new int[]{16, 17}, new int[]{R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_buttontext});
      // Slot 9, the description FrameLayout, hosts the description panel at slot 18.
      INCLUDES.setIncludes(9, new String[]{"panel_description_info"}, new int[]{18}, new int[]{R.layout.panel_description_info});
      // Slot 10, the large-icon container, hosts the large-icon button at slot 21, which is handed
      // to the superclass constructor.
      INCLUDES.setIncludes(10, new String[]{"item_alarmsettings_button_largeicon"}, new int[]{21}, new int[]{R.layout.item_alarmsettings_button_largeicon});
      // Slots 22 to 24 complete the 25 slots passed to mapBindings.
      VIEWS_BY_ID = new SparseIntArray();
      VIEWS_BY_ID.put(R.id.editalarm_content, 22);
      VIEWS_BY_ID.put(R.id.editalarm_overlay_top, 23);
      VIEWS_BY_ID.put(R.id.editalarm_overlay_bottom, 24);
   }

   public EditAlarmBinding(DataBindingComponent bindingComponent, View root) {
      // mapBindings walks the inflated view tree once and returns the 25-slot array that the
      // private constructor casts into typed fields. The slot count must match INCLUDES and
      // VIEWS_BY_ID.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 25, INCLUDES, VIEWS_BY_ID));
   }

   private EditAlarmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The superclass takes the slots that hold the text views, buttons, root and containers. A
      // cast fails with ClassCastException if the layout's view types change.
      super(bindingComponent, root, (AppCompatTextView) bindings[3], (AppCompatImageButton) bindings[13], (LargeIconButtonBinding) bindings[21], (AppCompatImageButton) bindings[14], (AppCompatImageButton) bindings[12], (RelativeLayout) bindings[0], (RelativeLayout) bindings[10], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5], (AppCompatEditText) bindings[6], (AppCompatImageButton) bindings[11]);
      // Views that carry a binding expression have their layout tag cleared once they are mapped,
      // while the buttons and the time container get fixed string tags instead.
      this.alarmTimeText.setTag(null);
      this.deleteButton.setTag("editdel");
      if (this.largeIconButton != null) {
         // Setting mContainingBinding makes the child's rebind requests go through this binding,
         // so the parent and its children are flushed in one pass.
         this.largeIconButton.mContainingBinding = this;
      }

      this.saveButton.setTag("editsave");
      this.turnOnOffButton.setTag("betasettings");
      this.rootLayout.setTag(null);
      this.largeIconContainer.setTag(null);
      this.summaryTextView.setTag(null);
      this.titleText.setTag(null);
      this.titleEdit.setTag(null);
      this.closeButton.setTag("editclose");
      ((LinearLayout) bindings[1]).setTag(null);
      this.recurringDaysPanel = (AbstractAlarmSettingsBinding) bindings[15];
      if (this.recurringDaysPanel != null) {
         this.recurringDaysPanel.mContainingBinding = this;
      }

      this.personalPanel = (PersonalPanelBinding) bindings[19];
      if (this.personalPanel != null) {
         this.personalPanel.mContainingBinding = this;
      }

      this.socialPanel = (SocialSettingsBindingBase) bindings[20];
      if (this.socialPanel != null) {
         this.socialPanel.mContainingBinding = this;
      }

      this.timeContainer = (ConstraintLayout) bindings[2];
      this.timeContainer.setTag("edittime");
      ((LinearLayoutCompat) bindings[7]).setTag(null);
      this.leaveActionButton = (ButtonTextBinding) bindings[16];
      if (this.leaveActionButton != null) {
         this.leaveActionButton.mContainingBinding = this;
      }

      this.toDateActionButton = (ButtonTextBinding) bindings[17];
      if (this.toDateActionButton != null) {
         this.toDateActionButton.mContainingBinding = this;
      }

      this.dateFilterText = (AppCompatTextView) bindings[8];
      this.dateFilterText.setTag(null);
      this.descriptionContainer = (FrameLayout) bindings[9];
      this.descriptionContainer.setTag(null);
      this.descriptionInfo = (DescriptionInfoBinding) bindings[18];
      if (this.descriptionInfo != null) {
         this.descriptionInfo.mContainingBinding = this;
      }

      // Tagging the root with R.id.dataBinding lets the data binding library return this instance
      // when asked for the binding of the root view.
      root.setTag(R.id.dataBinding, this);
      // Sets 0x8000 and schedules the first pass, so every view gets its values even before a view
      // model is set.
      this.invalidateAll();
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      // The flags are read and cleared under the lock, so a change that arrives during this pass
      // sets fresh bits and schedules another pass instead of being lost.
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      EditAlarmViewModel viewModel = this.viewModel;
      TurnOnOffHandler turnOnOffHandler;
      DeleteHandler deleteHandler;
      boolean cannotModify;
      boolean canModify;
      boolean loading;
      AlarmSettingsContactListViewModel editingPresets;
      Integer colorRes;
      SettingItemViewModel fromDateAction;
      String summaryText;
      boolean canSave;
      boolean isOwn;
      AlarmSettingsPersonalViewModel settingsSection;
      SwitchListViewModel dayPicker;
      TimeClickHandler timeClickHandler;
      SettingItemViewModel leaveAction;
      SaveClickHandler saveClickHandler;
      String timeText;
      SettingItemViewModel toDateAction;
      boolean dateFilterEnabled;
      CloseClickHandler closeClickHandler;
      String title;
      String timeWarning;
      // 0xffef covers every bit up to 0x8000 except 0x10, the large-icon button's own slot. When
      // only that bit is set, no view model value is read, no view update below matches, and only
      // the child flushes at the end run.
      if ((0xffefL & dirtyFlags) != 0L) {
         // Each field block follows the same pattern: its mask is its own bit plus 0xc000, it
         // re-registers the observable under its slot, then it reads the value or falls back to
         // null or false. For example, a title change sets 0x4, and 0x4 & 0xc004 is non-zero, so
         // only the title block re-reads.
         if ((dirtyFlags & 0xc001L) != 0L) {
            ObservableField summaryTextField;
            if (viewModel != null) {
               summaryTextField = viewModel.summaryText;
            } else {
               summaryTextField = null;
            }

            // updateRegistration moves the listener to whatever object the view model now holds,
            // and a null observable clears the slot, so changes from a replaced object stop
            // reaching onFieldChange.
            this.updateRegistration(0, summaryTextField);
            if (summaryTextField != null) {
               summaryText = (String) summaryTextField.get();
            } else {
               summaryText = null;
            }
         } else {
            summaryText = null;
         }

         // The handlers and the nested view models for the included panels depend only on which
         // view model is set, so they are fetched only for a new view model or a full
         // invalidation. Without a view model they stay null, and the listeners below receive
         // null.
         if ((dirtyFlags & 0xc000L) != 0L && viewModel != null) {
            settingsSection = viewModel.settingsSection;
            saveClickHandler = this.saveClickHandler;
            if (saveClickHandler == null) {
               saveClickHandler = new SaveClickHandler();
               this.saveClickHandler = saveClickHandler;
            }

            // Reassigning viewModel on the cached handler keeps the listener object already
            // attached to the view working after the view model is replaced.
            saveClickHandler.viewModel = viewModel;
            closeClickHandler = this.closeClickHandler;
            if (closeClickHandler == null) {
               closeClickHandler = new CloseClickHandler();
               this.closeClickHandler = closeClickHandler;
            }

            closeClickHandler.viewModel = viewModel;
            editingPresets = viewModel.editingPresets;
            turnOnOffHandler = this.turnOnOffHandler;
            if (turnOnOffHandler == null) {
               turnOnOffHandler = new TurnOnOffHandler();
               this.turnOnOffHandler = turnOnOffHandler;
            }

            turnOnOffHandler.viewModel = viewModel;
            dayPicker = viewModel.dayPicker;
            deleteHandler = this.deleteHandler;
            if (deleteHandler == null) {
               deleteHandler = new DeleteHandler();
               this.deleteHandler = deleteHandler;
            }

            deleteHandler.viewModel = viewModel;
         } else {
            settingsSection = null;
            turnOnOffHandler = null;
            dayPicker = null;
            editingPresets = null;
            saveClickHandler = null;
            deleteHandler = null;
            closeClickHandler = null;
         }

         if ((dirtyFlags & 0xc002L) != 0L) {
            ObservableBoolean dateFilterEnabledField;
            if (viewModel != null) {
               dateFilterEnabledField = viewModel.dateFilterEnabled;
            } else {
               dateFilterEnabledField = null;
            }

            this.updateRegistration(1, dateFilterEnabledField);
            if (dateFilterEnabledField != null) {
               dateFilterEnabled = dateFilterEnabledField.get();
            } else {
               dateFilterEnabled = false;
            }
         } else {
            dateFilterEnabled = false;
         }

         if ((dirtyFlags & 0xc004L) != 0L) {
            ObservableField titleField;
            if (viewModel != null) {
               titleField = viewModel.getTitleText();
            } else {
               titleField = null;
            }

            this.updateRegistration(2, titleField);
            if (titleField != null) {
               title = (String) titleField.get();
            } else {
               title = null;
            }
         } else {
            title = null;
         }

         if ((dirtyFlags & 0xc008L) != 0L) {
            ObservableField timeTextField;
            if (viewModel != null) {
               timeTextField = viewModel.timeText;
            } else {
               timeTextField = null;
            }

            this.updateRegistration(3, timeTextField);
            if (timeTextField != null) {
               timeText = (String) timeTextField.get();
            } else {
               timeText = null;
            }
         } else {
            timeText = null;
         }

         if ((dirtyFlags & 0xc020L) != 0L) {
            ObservableField toDateActionField;
            if (viewModel != null) {
               toDateActionField = viewModel.toDateAction;
            } else {
               toDateActionField = null;
            }

            this.updateRegistration(5, toDateActionField);
            if (toDateActionField != null) {
               toDateAction = (SettingItemViewModel) toDateActionField.get();
            } else {
               toDateAction = null;
            }
         } else {
            toDateAction = null;
         }

         if ((dirtyFlags & 0xc040L) != 0L) {
            ObservableField timeWarningField;
            if (viewModel != null) {
               timeWarningField = viewModel.timeWarning;
            } else {
               timeWarningField = null;
            }

            this.updateRegistration(6, timeWarningField);
            if (timeWarningField != null) {
               timeWarning = (String) timeWarningField.get();
            } else {
               timeWarning = null;
            }
         } else {
            timeWarning = null;
         }

         if ((dirtyFlags & 0xc080L) != 0L) {
            ObservableBoolean canModifyField;
            if (viewModel != null) {
               canModifyField = viewModel.canModify;
               // The time click handler is set up here, not in the 0xc000 block, because it is
               // bound together with canModify on the time container. With no view model, the
               // handler is null and canModify is false.
               timeClickHandler = this.timeClickHandler;
               if (timeClickHandler == null) {
                  timeClickHandler = new TimeClickHandler();
                  this.timeClickHandler = timeClickHandler;
               }

               timeClickHandler.viewModel = viewModel;
            } else {
               canModifyField = null;
               timeClickHandler = null;
            }

            this.updateRegistration(7, canModifyField);
            if (canModifyField != null) {
               canModify = canModifyField.get();
            } else {
               canModify = false;
            }

            // cannotModify goes to the read-only title view and canModify to the editable one, so
            // for any value exactly one of the two is passed true.
            cannotModify = !canModify;
         } else {
            canModify = false;
            cannotModify = false;
            timeClickHandler = null;
         }

         if ((dirtyFlags & 0xc100L) != 0L) {
            ObservableField colorResField;
            if (viewModel != null) {
               colorResField = viewModel.colorRes;
            } else {
               colorResField = null;
            }

            this.updateRegistration(8, colorResField);
            if (colorResField != null) {
               colorRes = (Integer) colorResField.get();
            } else {
               colorRes = null;
            }
         } else {
            colorRes = null;
         }

         if ((dirtyFlags & 0xc200L) != 0L) {
            ObservableBoolean loadingField;
            if (viewModel != null) {
               loadingField = viewModel.getLoadingState();
            } else {
               loadingField = null;
            }

            this.updateRegistration(9, loadingField);
            if (loadingField != null) {
               loading = loadingField.get();
            } else {
               loading = false;
            }
         } else {
            loading = false;
         }

         if ((dirtyFlags & 0xc400L) != 0L) {
            ObservableField fromDateActionField;
            if (viewModel != null) {
               fromDateActionField = viewModel.fromDateAction;
            } else {
               fromDateActionField = null;
            }

            this.updateRegistration(10, fromDateActionField);
            if (fromDateActionField != null) {
               fromDateAction = (SettingItemViewModel) fromDateActionField.get();
            } else {
               fromDateAction = null;
            }
         } else {
            fromDateAction = null;
         }

         // isOwn also chooses a derived bit: 0x20000 when true and 0x10000 when false. 0x20000
         // gates the delete-visibility value computed below.
         long isOwnDirtyFlags = dirtyFlags & 0xc800L;
         if (isOwnDirtyFlags != 0L) {
            ObservableBoolean isOwnField;
            if (viewModel != null) {
               isOwnField = viewModel.isOwn;
            } else {
               isOwnField = null;
            }

            this.updateRegistration(11, isOwnField);
            if (isOwnField != null) {
               isOwn = isOwnField.get();
            } else {
               isOwn = false;
            }

            if (isOwnDirtyFlags != 0L) {
               if (isOwn) {
                  dirtyFlags |= 0x20000L;
               } else {
                  dirtyFlags |= 0x10000L;
               }
            }
         } else {
            isOwn = false;
         }

         // canSave's mask is 0x1000 plus 0xc000, and its value drives the visibility of
         // turnOnOffButton.
         if ((dirtyFlags & 0xd000L) != 0L) {
            ObservableBoolean canSaveField;
            if (viewModel != null) {
               canSaveField = viewModel.canSave;
            } else {
               canSaveField = null;
            }

            this.updateRegistration(12, canSaveField);
            if (canSaveField != null) {
               canSave = canSaveField.get();
            } else {
               canSave = false;
            }
         } else {
            canSave = false;
         }

         // The leaveAction value from this block is handed to largeIconButton.setItem, not to
         // leaveActionButton.
         if ((dirtyFlags & 0xe000L) != 0L) {
            ObservableField leaveActionField;
            if (viewModel != null) {
               leaveActionField = viewModel.leaveAction;
            } else {
               leaveActionField = null;
            }

            this.updateRegistration(13, leaveActionField);
            if (leaveActionField != null) {
               leaveAction = (SettingItemViewModel) leaveActionField.get();
            } else {
               leaveAction = null;
            }
         } else {
            leaveAction = null;
         }
      } else {
         // Reached when the only pending bit is 0x10 or no bit is set. Every local gets a default,
         // but no view update below matches, so the defaults are never applied.
         settingsSection = null;
         isOwn = false;
         editingPresets = null;
         dayPicker = null;
         turnOnOffHandler = null;
         timeClickHandler = null;
         fromDateAction = null;
         timeText = null;
         deleteHandler = null;
         closeClickHandler = null;
         cannotModify = false;
         saveClickHandler = null;
         timeWarning = null;
         dateFilterEnabled = false;
         toDateAction = null;
         leaveAction = null;
         canModify = false;
         title = null;
         summaryText = null;
         loading = false;
         canSave = false;
         colorRes = null;
      }

      // The delete button is only shown for own alarms that are not new.
      boolean deleteVisible = (dirtyFlags & 0x20000L) != 0L ? !(viewModel != null ? viewModel.isNewAlarm : false) : false;
      long deleteVisibilityFlags = dirtyFlags & 0xc800L;
      // Worked case: isOwn becomes true on a saved alarm, so 0x800 is dirty, 0x20000 is added,
      // isNewAlarm is false and deleteVisible ends up true. With no view model, the ternary above
      // yields true, but isOwn reads false and this check forces false.
      if (deleteVisibilityFlags == 0L || !isOwn) {
         deleteVisible = false;
      }

      if ((dirtyFlags & 0xc008L) != 0L) {
         TextViewBindingAdapter.setText(this.alarmTimeText, timeText);
         BindingAdapters.setVisibleIfNotEmpty(this.alarmTimeText, timeText);
      }

      // The click listeners and the three panel view models are rebound only for a new view model
      // or a full invalidation.
      if ((dirtyFlags & 0xc000L) != 0L) {
         SafeClickKt.setSafeBGEClickListener(this.deleteButton, deleteHandler);
         SafeClickKt.setEnabledAndSafeClickListener(this.saveButton, saveClickHandler, null, null);
         SafeClickKt.setSafeBGEClickListener(this.turnOnOffButton, turnOnOffHandler);
         SafeClickKt.setEnabledAndSafeClickListener(this.closeButton, closeClickHandler, null, null);
         this.recurringDaysPanel.setAlarmSettings(dayPicker);
         this.personalPanel.setViewModel(settingsSection);
         this.socialPanel.setViewModel(editingPresets);
      }

      if (deleteVisibilityFlags != 0L) {
         BindingAdapters.setVisible(this.deleteButton, deleteVisible, null);
      }

      if ((0xc400L & dirtyFlags) != 0L) {
         // leaveActionButton shows fromDateAction, while toDateActionButton below shows
         // toDateAction.
         this.leaveActionButton.setSettingsModel(fromDateAction);
      }

      if ((0xc200L & dirtyFlags) != 0L) {
         // The large-icon button's enabled state takes the loading flag directly.
         this.largeIconButton.setEnabled(loading);
      }

      // canModify feeds four views at once: it sets whether save is enabled, chooses which title
      // view is shown, and is passed as the last argument of the time container's click binding.
      if ((dirtyFlags & 0xc080L) != 0L) {
         BindingAdapters.setEnabled(this.saveButton, canModify);
         BindingAdapters.setVisible(this.titleText, cannotModify, null);
         BindingAdapters.setVisible(this.titleEdit, canModify, null);
         SafeClickKt.setEnabledAndSafeClickListener(this.timeContainer, timeClickHandler, null, canModify);
      }

      if ((dirtyFlags & 0xc100L) != 0L) {
         // colorRes is null when the view model or its field is absent, and it is passed on
         // unchanged to the tint adapter.
         androidx.activity.AppUtils.setTintBinding(this.turnOnOffButton, colorRes);
      }

      if ((dirtyFlags & 0xd000L) != 0L) {
         // turnOnOffButton's visibility follows canSave, while its tint above follows colorRes.
         BindingAdapters.setVisible(this.turnOnOffButton, canSave, null);
      }

      if ((dirtyFlags & 0xc001L) != 0L) {
         TextViewBindingAdapter.setText(this.summaryTextView, summaryText);
      }

      // Both title views get the same text. For titleEdit, TextViewBindingAdapter.setText leaves
      // the view untouched when the text already matches, so writing back the user's own edit does
      // not reset the cursor or loop through the inverse listener.
      if ((dirtyFlags & 0xc004L) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, title);
         TextViewBindingAdapter.setText(this.titleEdit, title);
      }

      // Bit 0x8000 is only set by invalidateAll. The text watcher is attached and the date row's
      // first button (leaveActionButton, bound to fromDateAction) is made active once per full
      // invalidation, not on every view model change.
      if ((0x8000L & dirtyFlags) != 0L) {
         // The watcher calls titleEditTextAttrChanged after each text change, which starts the
         // write-back into the view model's title field.
         TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, this.titleEditTextAttrChanged);
         this.leaveActionButton.setEnabled(Boolean.TRUE);
      }

      if ((dirtyFlags & 0xe000L) != 0L) {
         this.largeIconButton.setItem(leaveAction);
      }

      if ((0xc020L & dirtyFlags) != 0L) {
         this.toDateActionButton.setSettingsModel(toDateAction);
      }

      if ((dirtyFlags & 0xc002L) != 0L) {
         // dateFilterEnabled both enables the second date button and is passed as the visibility
         // of the filter text.
         this.toDateActionButton.setEnabled(dateFilterEnabled);
         BindingAdapters.setVisible(this.dateFilterText, dateFilterEnabled, null);
      }

      if ((dirtyFlags & 0xc040L) != 0L) {
         // The same warning text goes to the container's visibility adapter and to the description
         // panel.
         BindingAdapters.setVisibleIfNotEmpty(this.descriptionContainer, timeWarning);
         this.descriptionInfo.setText(timeWarning);
      }

      // The children are flushed after this binding has handed them their new inputs, so they
      // render with the values just set.
      executeBindingsOn(this.recurringDaysPanel);
      executeBindingsOn(this.leaveActionButton);
      executeBindingsOn(this.toDateActionButton);
      executeBindingsOn(this.descriptionInfo);
      executeBindingsOn(this.personalPanel);
      executeBindingsOn(this.socialPanel);
      executeBindingsOn(this.largeIconButton);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      if (this.recurringDaysPanel.hasPendingBindings()) {
         return true;
      }

      if (this.leaveActionButton.hasPendingBindings()) {
         return true;
      }

      if (this.toDateActionButton.hasPendingBindings()) {
         return true;
      }

      if (this.descriptionInfo.hasPendingBindings()) {
         return true;
      }

      if (this.personalPanel.hasPendingBindings()) {
         return true;
      }

      if (this.socialPanel.hasPendingBindings()) {
         return true;
      }

      if (this.largeIconButton.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 32768L;
      }

      this.recurringDaysPanel.invalidateAll();
      this.leaveActionButton.invalidateAll();
      this.toDateActionButton.invalidateAll();
      this.descriptionInfo.invalidateAll();
      this.personalPanel.invalidateAll();
      this.socialPanel.invalidateAll();
      this.largeIconButton.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.recurringDaysPanel.setLifecycleOwner(lifecycleOwner);
      this.leaveActionButton.setLifecycleOwner(lifecycleOwner);
      this.toDateActionButton.setLifecycleOwner(lifecycleOwner);
      this.descriptionInfo.setLifecycleOwner(lifecycleOwner);
      this.personalPanel.setLifecycleOwner(lifecycleOwner);
      this.socialPanel.setLifecycleOwner(lifecycleOwner);
      this.largeIconButton.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.setViewModel((EditAlarmViewModel) variable);
      return true;
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
      case 0:
         return this.onChangeViewModelSummaryText((ObservableField) object, fieldId);
      case 1:
         return this.onChangeViewModelDateFilterEnabled((ObservableBoolean) object, fieldId);
      case 2:
         return this.onChangeViewModelTitle((ObservableField) object, fieldId);
      case 3:
         return this.onChangeViewModelTimeText((ObservableField) object, fieldId);
      case 4:
         return this.onChangeLargeIconButton((LargeIconButtonBinding) object, fieldId);
      case 5:
         return this.onChangeViewModelToDateAction((ObservableField) object, fieldId);
      case 6:
         return this.onChangeViewModelTimeWarning((ObservableField) object, fieldId);
      case 7:
         return this.onChangeViewModelCanModify((ObservableBoolean) object, fieldId);
      case 8:
         return this.onChangeViewModelColorRes((ObservableField) object, fieldId);
      case 9:
         return this.onChangeViewModelLoading((ObservableBoolean) object, fieldId);
      case 10:
         return this.onChangeViewModelFromDateAction((ObservableField) object, fieldId);
      case 11:
         return this.onChangeViewModelIsOwn((ObservableBoolean) object, fieldId);
      case 12:
         return this.onChangeViewModelCanSave((ObservableBoolean) object, fieldId);
      case 13:
         return this.onChangeViewModelLeaveAction((ObservableField) object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public final void setViewModel(EditAlarmViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 16384L;
      }

      this.notifyPropertyChanged(2);
      this.requestRebind();
   }

   /**
    * fieldId 0 is the whole-value notification that ObservableField and ObservableBoolean send
    * from set, and other ids are ignored. Returning true makes the library schedule a rebind.
    */
   private boolean onChangeViewModelSummaryText(ObservableField summaryText, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelDateFilterEnabled(ObservableBoolean dateFilterEnabled, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * A title change, including one written by titleEditTextAttrChanged, sets 0x4 and is picked up
    * by the 0xc004 block.
    */
   private boolean onChangeViewModelTitle(ObservableField title, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 4L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelTimeText(ObservableField timeText, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 8L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Sets 0x10, which lies outside 0xffef, so no view model value is re-read and the pass only
    * flushes the children.
    */
   private boolean onChangeLargeIconButton(LargeIconButtonBinding largeIconButton, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 16L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelToDateAction(ObservableField toDateAction, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 32L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelTimeWarning(ObservableField timeWarning, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 64L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelCanModify(ObservableBoolean canModify, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 128L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelColorRes(ObservableField colorRes, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 256L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelLoading(ObservableBoolean loading, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 512L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelFromDateAction(ObservableField fromDateAction, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1024L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Sets 0x800; executeBindings then derives 0x20000 or 0x10000 from the new value, and that
    * feeds delete visibility.
    */
   private boolean onChangeViewModelIsOwn(ObservableBoolean isOwn, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2048L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelCanSave(ObservableBoolean canSave, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 4096L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeViewModelLeaveAction(ObservableField leaveAction, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 8192L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * A suspending delete action that returns whatever onDeleteClick returns, which may be the
    * coroutine suspension marker. It uses the viewModel last assigned by executeBindings.
    */
   public static final class DeleteHandler implements ActionPresenter {
      public EditAlarmViewModel viewModel;

      @Override
      public final Object onClick(Continuation continuation) {
         return this.viewModel.onDeleteClick(continuation);
      }
   }

   /**
    * Has the same suspending shape as DeleteHandler, with the caller resumed through the
    * Continuation it passes in.
    */
   public static final class TurnOnOffHandler implements ActionPresenter {
      public EditAlarmViewModel viewModel;

      @Override
      public final Object onClick(Continuation continuation) {
         // The view model flips the alarm's activation (on -> OFF_MANUAL, else ON_MANUAL).
         return this.viewModel.onTurnOnOffClicked(continuation);
      }
   }

   /**
    * Opens a time picker seeded with the view model's current hour and minute, using the stored
    * 12- or 24-hour preference. The chosen time reaches the view model through TimeSetListener.
    */
   public static final class TimeClickHandler implements ActionListener {
      public EditAlarmViewModel viewModel;

      @Override
      public final void onClick() {
         EditAlarmViewModel viewModel = this.viewModel;
         // The trace covers only building and showing the dialog, because show returns without
         // waiting for the user's choice.
         Trace trace = PerformanceTracer.startTrace("EAVM.onTimeClick");
         BaseActivity activity = NavigationHelper.INSTANCE.getActivity();
         TimeSetListener timeSetListener = new TimeSetListener(viewModel);
         int hour = ((Number) viewModel.getHourMinute().getFirst()).intValue();
         int minute = ((Number) viewModel.getHourMinute().getSecond()).intValue();
         PreferenceHelper preferenceHelper = PreferenceHelper.INSTANCE;
         boolean use24HourFormat = PreferenceHelper.is24h;
         new TimePickerDialog(activity, timeSetListener, hour, minute, use24HourFormat).show();
         trace.stop();
      }
   }

   /**
    * Does not read its viewModel: closing is handed to the current activity's logBackPressed with
    * the tag editClose, inside a performance trace.
    */
   public static final class CloseClickHandler implements ActionListener {
      public EditAlarmViewModel viewModel;

      @Override
      public final void onClick() {
         Trace trace = PerformanceTracer.startTrace("EAVM.onCloseClick");
         NavigationHelper.INSTANCE.getActivity().logBackPressed("editClose");
         trace.stop();
      }
   }

   /**
    * Save is delegated straight to the view model, without the performance trace that the time and
    * close handlers use.
    */
   public static final class SaveClickHandler implements ActionListener {
      public EditAlarmViewModel viewModel;

      @Override
      public final void onClick() {
         this.viewModel.onSaveClick();
      }
   }
}
