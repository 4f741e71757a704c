/*
 * Binds one alarm list row from the view model's observable UiState. The state fills the title,
 * time label, date subtitle, rescue-time info, sync indicator, day-filter badge row, members'
 * response grid and divider. Click and long-click listeners on the row root open the editor or
 * build and show a context menu. Bits in mDirtyFlags are 0x1 (state field changed), 0x2 (included
 * badge binding changed), 0x4 (view model replaced) and 0x8 (full invalidation). Row contents
 * rebind on 0x1, 0x4 or 0x8, but listeners and enabled state only on 0x4 or 0x8. The badge row is
 * always flushed last.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import alarm.AlarmDayFilter;
import alarmlist.AlarmListItemViewModel;
import alarmlist.OpenMenuAction;
import alarmlist.SwipeLeftMenuAction;
import alarmlist.SwipeRightMenuAction;
import app.bralatra.lite.R;
import app.bralatra.view.custom.UnclickableRecyclerView;
import badges.Response;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import com.google.firebase.perf.metrics.Trace;
import contextmenu.ContextMenuDialog;
import db.PerformanceTracer;
import c3.SafeClickKt;
import model.ListItem;
import firebase.AnalyticsLogger;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.recycler.BindingListAdapter;
import app.bralatra.sysmessage.ViewUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ItemAlarmBindingImpl
  extends AlarmSettingsBindingBase
{
  /**
   * Thirteen slots. The include is attached to the root at index 0, and the badge row binding
   * lands in slot 10.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
  
  /**
   * Views that have ids but no bound data: two constraint barriers, held in slots 11 and 12.
   */
  public static final SparseIntArray sViewsWithIds;
  
  /**
   * Cached listener instances, reused across rebinds; each rebind replaces only their value field.
   */
  public TitleClickListener titleClickHandler;
  
  public ContextMenuClickListener contextMenuHandler;
  
  public long mDirtyFlags = -1L;
  
  public final ConstraintLayout mboundView8;
  
  public final View mboundView2;
  
  static
  {
    // The badge_item_dayfilter_small layout is included under the root, and its binding is passed
    // to the base class as buttonLayout.
    sIncludes.setIncludes(0, new String[] { "badge_item_dayfilter_small" }, new int[] { 10 }, new int[] { R.layout.badge_item_dayfilter_small });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemalarm_icontimendbarrier, 11);
    sViewsWithIds.put(R.id.itemalarm_iconbottombarrier, 12);
  }
  
  public ItemAlarmBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 13, sIncludes, sViewsWithIds));
  }
  
  // The bound views are mapped before the base constructor runs.
  private ItemAlarmBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView, Object[] bindings)
  {
    // The base class receives the title (slot 1), response list (8), badge binding (10), info icon
    // (4), info text (5), extra icon (6), extra text (7), label (2) and subtitle (3), in that
    // order.
    super(paramDataBindingComponent, paramView, (AppCompatTextView)bindings[1], (UnclickableRecyclerView)bindings[8],
      (ItemAlarmSettingsButtonBinding)bindings[10], (AppCompatImageView)bindings[4], (AppCompatTextView)bindings[5],
      (AppCompatImageView)bindings[6], (AppCompatTextView)bindings[7], (AppCompatTextView)bindings[2],
      (AppCompatTextView)bindings[3]);
    Barrier iconBottomBarrier = (Barrier)bindings[12];
    Barrier iconTimeEndBarrier = (Barrier)bindings[11];
    titleView.setTag(null);
    responseList.setTag(null);
    // Makes the badge row a child binding; its change notifications come back through
    // onFieldChange as id 1.
    setContainedBinding(buttonLayout);
    infoIcon.setTag(null);
    infoView.setTag(null);
    extraIcon.setTag(null);
    extraView.setTag(null);
    labelView.setTag(null);
    subtitleView.setTag(null);
    mboundView8 = ((ConstraintLayout)bindings[0]);
    // The root keeps the tag "openitem" instead of having it cleared like the other views.
    mboundView8.setTag("openitem");
    // Slot 9 is the divider, whose visibility follows dividerVisible.
    mboundView2 = ((View)bindings[9]);
    mboundView2.setTag(null);
    paramView.setTag(R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    AlarmListItemViewModel viewModel = mViewModel;
    // 0xD combines 1, 4 and 8 and leaves out 0x2, so a change reported by the badge row alone does
    // not rebind the row's own views.
    long changedFlags = dirtyFlags & 0xD;
    boolean preferNext;
    boolean responsesVisible;
    String labelTransitionName;
    int responseGridSize;
    boolean dividerVisible;
    String subtitleText;
    BindingListAdapter<ListItem> responseAdapter;
    String infoText;
    AlarmListItemViewModel.UiState uiState;
    boolean extraVisible;
    String titleText;
    List<Response> responses;
    ContextMenuClickListener contextMenuListener;
    TitleClickListener titleClickListener;
    AlarmDayFilter.DaysLite dayFilter;
    String labelText;
    if (changedFlags != 0L)
    {
      ObservableField<AlarmListItemViewModel.UiState> stateField;
      if (viewModel != null)
      {
        responseGridSize = viewModel.responseGridSize;
        stateField = viewModel.state;
        responseAdapter = viewModel.getAdapter();
      }
      else
      {
        responseGridSize = 0;
        stateField = null;
        responseAdapter = null;
      }
      // Registers the state field as observable id 0, so setting a new UiState raises 0x1.
      updateRegistration(0, stateField);
      if (stateField != null) {
        uiState = stateField.get();
      } else {
        uiState = null;
      }
      // With no UiState, every text becomes null and every visibility flag false, which clears the
      // row.
      if (uiState != null)
      {
        labelText = uiState.getTimeLabel();
        // The members' answers (and the divider above them) show only when the alarm is shared.
        dividerVisible = !uiState.getIsalone();
        // The sync indicator shows while the alarm is syncing; it is greyed out for an inactive alarm.
        extraVisible = uiState.getIssyncing();
        dayFilter = uiState.getLocalizedDayFilter();
        titleText = uiState.getTitle();
        labelTransitionName = uiState.getTimeTransitionName();
        infoText = uiState.getRescueTimeLabel();
        // Uses the same test as dividerVisible, so the divider and the response grid always appear
        // together.
        responsesVisible = !uiState.getIsalone();
        responses = uiState.getResponses();
        subtitleText = uiState.getDateLabel();
      }
      else
      {
        subtitleText = null;
        titleText = null;
        dividerVisible = false;
        extraVisible = false;
        labelTransitionName = null;
        infoText = null;
        responsesVisible = false;
        responses = null;
        labelText = null;
        dayFilter = null;
      }
      if (changedFlags != 0L)
      {
        // Local branch bits: 0x20 when syncing and 0x10 otherwise. The 0x20 bit later decides
        // whether isactive is read.
        if (extraVisible) {
          dirtyFlags |= 0x20;
        } else {
          dirtyFlags |= 0x10;
        }
      }
      // 0xC is view model replaced (4) or full invalidation (8). A state-only change (0x1) leaves
      // listeners and preferNext alone. A null view model gives null listeners, which clears the
      // click handlers.
      if ((dirtyFlags & 0xC) != 0L && viewModel != null)
      {
        // Listener instances are cached and only get the current view model.
        titleClickListener = titleClickHandler;
        if (titleClickListener == null)
        {
          titleClickListener = new TitleClickListener();
          titleClickHandler = titleClickListener;
        }
        titleClickListener.value = viewModel;
        contextMenuListener = contextMenuHandler;
        if (contextMenuListener == null)
        {
          contextMenuListener = new ContextMenuClickListener();
          contextMenuHandler = contextMenuListener;
        }
        contextMenuListener.value = viewModel;
        preferNext = viewModel.preferNext;
      }
      else
      {
        preferNext = false;
        contextMenuListener = null;
        titleClickListener = null;
      }
    }
    else
    {
      preferNext = false;
      titleClickListener = null;
      contextMenuListener = null;
      subtitleText = null;
      titleText = null;
      dividerVisible = false;
      extraVisible = false;
      responseGridSize = 0;
      uiState = null;
      labelTransitionName = null;
      infoText = null;
      responsesVisible = false;
      responses = null;
      labelText = null;
      responseAdapter = null;
      dayFilter = null;
    }
    // For example, syncing with isactive false shows the sync indicator but disabled. When not
    // syncing, 0x10 is set instead, so extraEnabled stays false and the indicator is hidden.
    boolean extraEnabled = (dirtyFlags & 0x20) != 0L && uiState != null ? uiState.getIsactive() : false;
    long bindFlags = dirtyFlags & 0xD;
    // Also forces the value to false when nothing in 0xD changed, or when the indicator is hidden.
    if (bindFlags == 0L || !extraVisible) {
      extraEnabled = false;
    }
    if (bindFlags != 0L)
    {
      TextViewBindingAdapter.setText(titleView, titleText);
      BindingAdapters.setVisibleIfNotEmpty(titleView, titleText);
      // Hands the responses, the adapter, the string "GRID" and the grid size from the view model
      // to the shared recycler setup helper.
      ViewUtils.setupRecyclerView(responseList, responses, responseAdapter, "GRID", null, responseGridSize, null);
      BindingAdapters.setVisible(responseList, responsesVisible);
      // The badge row is hidden through setVisibleIfNotEmpty when there is no day filter. The
      // filter is then passed into the nested binding, which raises its own 0x1.
      BindingAdapters.setVisibleIfNotEmpty(buttonLayout.getRoot(), dayFilter);
      buttonLayout.setViewModel(dayFilter);
      BindingAdapters.setVisibleIfNotEmpty(infoIcon, infoText);
      TextViewBindingAdapter.setText(infoView, infoText);
      BindingAdapters.setEnabled(extraIcon, extraEnabled);
      BindingAdapters.setVisible(extraIcon, extraVisible);
      BindingAdapters.setEnabled(extraView, extraEnabled);
      BindingAdapters.setVisible(extraView, extraVisible);
      TextViewBindingAdapter.setText(labelView, labelText);
      // The transition name comes from the state, so the time label can take part in a
      // shared-element transition.
      androidx.core.view.ViewCompat.setTransitionName(labelView, labelTransitionName);
      TextViewBindingAdapter.setText(subtitleView, subtitleText);
      BindingAdapters.setVisible(mboundView2, dividerVisible);
    }
    // preferNext enables or disables both the title and the time label.
    if ((0xC & dirtyFlags) != 0L)
    {
      BindingAdapters.setEnabled(titleView, preferNext);
      BindingAdapters.setEnabled(labelView, preferNext);
      // A tap on the row root opens the editor; a long press shows the context menu.
      SafeClickKt.setSafeOnClickListener(mboundView8, titleClickListener);
      BindingAdapters.setLongClickListener(mboundView8, contextMenuListener);
    }
    // 0x8 is set only by invalidateAll, including the call in the constructor, so item animations
    // are turned off when the row is first bound and after each full invalidation.
    if ((dirtyFlags & 0x8) != 0L) {
      ViewUtils.disableItemAnimations(responseList);
    }
    // Flushes the badge row after its view model was set above, so its backgrounds update in the
    // same frame.
    buttonLayout.executePendingBindings();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // Id 0 is the state field and raises 0x1. Id 1 is the included badge binding and raises 0x2.
    // Only changes to the whole object (property id 0) count.
    if (paramInt1 != 0)
    {
      if (paramInt1 != 1) {
        return false;
      }
      paramObject = (ItemAlarmSettingsButtonBinding)paramObject;
      if (paramInt2 == 0)
      {
        synchronized (this)
        {
          mDirtyFlags |= 0x2;
          return true;
        }
      }
      return false;
    }
    paramObject = (ObservableField)paramObject;
    if (paramInt2 == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x1;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    if (buttonLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // Assigns 8, the full-invalidation bit, which is part of both the 0xD and 0xC masks. The
      // badge row is then invalidated on its own.
      mDirtyFlags = 8L;
    }
    buttonLayout.invalidateAll();
    requestRebind();
  }
  
  @Override
  public final void setLifecycleOwner(LifecycleOwner paramLifecycleOwner)
  {
    super.setLifecycleOwner(paramLifecycleOwner);
    buttonLayout.setLifecycleOwner(paramLifecycleOwner);
  }
  
  @Override
  public final boolean setVariable(int variableId, Object paramObject)
  {
    // Stores the view model directly for every variableId and raises 0x4, which rebinds contents,
    // listeners and enabled state.
    mViewModel = (AlarmListItemViewModel)paramObject;
    synchronized (this)
    {
      mDirtyFlags |= 0x4;
    }
    notifyPropertyChanged(2);
    requestRebind();
    return true;
  }
  
  /**
   * Builds up to three menu entries: open, the right-swipe action and the left-swipe action. It
   * stores the visible entries in the static ContextMenuDialog.items and then navigates to the
   * context menu destination. The work is timed with a performance trace.
   */
  public static final class ContextMenuClickListener
    implements View.OnClickListener
  {
    public AlarmListItemViewModel value;
    
    @Override
    public final void onClick(View paramView)
    {
      AlarmListItemViewModel viewModel = value;
      Trace trace = PerformanceTracer.startTrace("ALIVM.onLongClick");
      ContextMenuDialog.Companion companion = ContextMenuDialog.Companion;
      ContextMenuDialog.Item[] menuItems = new ContextMenuDialog.Item[3];
      String openTitle = androidx.activity.ResStringKt.resString(R.string.main_context_open);
      String tapText = androidx.activity.ResStringKt.resString(R.string.main_context_tap);
      Locale locale = Locale.ROOT;
      // Lowercases with Locale.ROOT, so the hint's casing does not depend on the device language.
      String tapHint = tapText.toLowerCase(locale);
      Integer tapIcon = R.drawable.ic_round_touch_app_24;
      OpenMenuAction openAction = new OpenMenuAction(viewModel, paramView);
      menuItems[0] = new ContextMenuDialog.Item(openTitle, R.drawable.ic_round_arrow_forward_24, tapHint, tapIcon, openAction);
      // The right-swipe entry exists only when the state is present and defines a right swipe;
      // otherwise slot 1 stays null.
      AlarmListItemViewModel.UiState rightState = viewModel.state.get();
      ContextMenuDialog.Item leftSwipeItem = null;
      AlarmListItemViewModel.UiState.SwipeType rightAction;
      ContextMenuDialog.Item rightSwipeItem;
      if (rightState != null && (rightAction = rightState.getToRightSwipe()) != null)
      {
        String actionTitle = androidx.activity.ResStringKt.resString(rightAction.getTitleRes());
        int actionIcon = rightAction.getIconRes();
        String swipeHint = androidx.activity.ResStringKt.resString(R.string.main_context_swipetoright).toLowerCase(locale);
        Integer swipeIcon = R.drawable.ic_round_swipe_right_24;
        SwipeRightMenuAction swipeRightAction = new SwipeRightMenuAction(viewModel);
        rightSwipeItem = new ContextMenuDialog.Item(actionTitle, actionIcon, swipeHint, swipeIcon, swipeRightAction);
      }
      else
      {
        rightSwipeItem = null;
      }
      menuItems[1] = rightSwipeItem;
      AlarmListItemViewModel.UiState leftState = viewModel.state.get();
      if (leftState != null)
      {
        AlarmListItemViewModel.UiState.SwipeType leftAction = leftState.getToLeftSwipe();
        if (leftAction != null)
        {
          String actionTitle = androidx.activity.ResStringKt.resString(leftAction.getTitleRes());
          int actionIcon = leftAction.getIconRes();
          String swipeHint = androidx.activity.ResStringKt.resString(R.string.main_context_swipetoleft).toLowerCase(locale);
          Integer swipeIcon = R.drawable.ic_round_swipe_left_24;
          AlarmListItemViewModel.UiState currentState = viewModel.state.get();
          AlarmListItemViewModel.UiState.SwipeType currentRightAction;
          boolean hidden;
          // The left swipe entry is hidden when it repeats the right swipe action.
          if (currentState != null && (currentRightAction = currentState.getToRightSwipe()) != null && currentRightAction.getTitleRes() == leftAction.getTitleRes()) {
            hidden = true;
          } else {
            hidden = false;
          }
          SwipeLeftMenuAction swipeLeftAction = new SwipeLeftMenuAction(viewModel);
          // The hidden flag is stored on the item and used below to leave the entry out.
          leftSwipeItem = new ContextMenuDialog.Item(actionTitle, actionIcon, swipeHint, swipeIcon, hidden, swipeLeftAction);
        }
      }
      menuItems[2] = leftSwipeItem;
      // Kotlin's filterNotNull returns an ArrayList, so the cast below holds. For example, if the
      // right and left swipes share a title, the list keeps open and right only: two entries.
      List presentItems = ArraysKt.filterNotNull(menuItems);
      ArrayList visibleItems = new ArrayList<>();
      for (Object item : (ArrayList)presentItems)
      {
        if (!((ContextMenuDialog.Item)item).hidden) {
          visibleItems.add(item);
        }
      }
      // The list is placed in the dialog's static field before navigation is requested.
      ContextMenuDialog.items = CollectionsKt.toList(visibleItems);
      AnalyticsLogger.log("Show menu: " + menuItems);
      NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
      NavigationHelper.navigateToFragment("contextmenu", R.id.contextMenuDialog);
      trace.stop();
    }
  }
  
  /**
   * On a tap, opens the editor for the current view model, passing the clicked view, and times the
   * call with a performance trace.
   */
  public static final class TitleClickListener
    implements View.OnClickListener
  {
    public AlarmListItemViewModel value;
    
    @Override
    public final void onClick(View paramView)
    {
      AlarmListItemViewModel viewModel = value;
      Trace trace = PerformanceTracer.startTrace("ALIVM.onTitleClick");
      viewModel.openEditor(paramView);
      trace.stop();
    }
  }
}
