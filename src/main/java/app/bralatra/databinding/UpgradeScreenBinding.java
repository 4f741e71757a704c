/*
 * Binds the upgrade screen: a title text, a clickable image and a FrameLayout whose included
 * description panel shows the model's hint. setModel stores the UpgradeViewModel and sets a dirty
 * bit. executeBindings copies the description and hint into the views, attaches a reused click
 * handler, then runs the panel's own bindings. No observables are registered, so views change only
 * through setModel or invalidateAll.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.perf.metrics.Trace;

import java.util.Objects;

import c3.SafeClickKt;
import app.bralatra.lite.R;
import listeners.ActionListener;
import db.PerformanceTracer;
import app.bralatra.viewmodel.UpgradeViewModel;

public final class UpgradeScreenBinding extends ValueBaseBinding {
  public static final ViewDataBinding.IncludedLayouts INCLUDES ;
  static {
    // Seven bound views: the FrameLayout in slot 3 includes the description panel layout as slot
    // 4, and slots 5 and 6 are guidelines found by id.
    INCLUDES = new ViewDataBinding.IncludedLayouts(7);
    INCLUDES.setIncludes(3, new String[] {"panel_description_info"}, new int[] {4}, new int[] {R.layout.panel_description_info});
  }
  public static final SparseIntArray sViewsWithIds ;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.upgrade_list_vertical, 5);
    sViewsWithIds.put(R.id.upgrade_list_horizontal, 6);
  }
  public final AppCompatTextView titleText;
  public final AppCompatImageView imageView;
  public final FrameLayout container;
  public final TextBindingBase descriptionPanel;
  public OpenFullOnPlayHandler fullOnPlayHandler;
  // bit 0: model set, bit 1: initial bind
  public long dirtyFlags = -1;

  public UpgradeScreenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, sViewsWithIds);
    Guideline horizontalGuideline = (Guideline) bindings[6];
    Guideline verticalGuideline = (Guideline) bindings[5];
    ((ScrollView) bindings[0]).setTag(null);
    this.titleText = (AppCompatTextView) bindings[1];
    this.titleText.setTag(null);
    this.imageView = (AppCompatImageView) bindings[2];
    // The other bound views have their tags cleared, but the image is given this string tag.
    this.imageView.setTag("getfullongoogleplay");
    this.container = (FrameLayout) bindings[3];
    this.container.setTag(null);
    this.descriptionPanel = (TextBindingBase) bindings[4];
    if (this.descriptionPanel != null) {
      // Linking the panel to this binding routes its rebind requests through this one.
      this.descriptionPanel.mContainingBinding = this;
    }
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 2 is the initial-bind bit; the panel is invalidated as well, so both refresh together.
      dirtyFlags = 2;
    }
    this.descriptionPanel.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included panel counts as pending for this binding.
    if (this.descriptionPanel.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Any variableId is routed to setModel and cast to UpgradeViewModel.
    setModel((UpgradeViewModel) variable);
    return true;
  }

  @Override
  public final void setModel(UpgradeViewModel model) {
    this.model = model;
    synchronized(this) {
      dirtyFlags |= 0x1;
    }
    notifyPropertyChanged(2);
    requestRebind();
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.descriptionPanel.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every slot, because nothing is registered as observed.
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String modelUpgradeHint = null;
    String modelDescription = null;
    UpgradeViewModel model = this.model;
    OpenFullOnPlayHandler fullOnPlayHandlerAndroidViewViewOnClickAndroidViewViewOnKeyAndroidViewViewOnTouch = null;

    // Both bits are in 0x3, so either one rereads the model; with a null model the texts and the
    // handler stay null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (model != null) {
        // read model.upgradeHint
        modelUpgradeHint = model.hint;
        // read model.description
        modelDescription = model.description;
        // A single handler instance is kept across passes, and only its value is repointed to the
        // current model.
        fullOnPlayHandlerAndroidViewViewOnClickAndroidViewViewOnKeyAndroidViewViewOnTouch = fullOnPlayHandler;
        if (fullOnPlayHandlerAndroidViewViewOnClickAndroidViewViewOnKeyAndroidViewViewOnTouch == null) {
          fullOnPlayHandlerAndroidViewViewOnClickAndroidViewViewOnKeyAndroidViewViewOnTouch = new OpenFullOnPlayHandler();
          fullOnPlayHandler = fullOnPlayHandlerAndroidViewViewOnClickAndroidViewViewOnKeyAndroidViewViewOnTouch;
        }
        fullOnPlayHandlerAndroidViewViewOnClickAndroidViewViewOnKeyAndroidViewViewOnTouch.value = model;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // titleText receives the description, while the hint feeds both the container's visibility
      // check and the panel's text.
      TextViewBindingAdapter.setText(this.titleText, modelDescription);
      SafeClickKt.setEnabledAndSafeClickListener(this.imageView, fullOnPlayHandlerAndroidViewViewOnClickAndroidViewViewOnKeyAndroidViewViewOnTouch, null, null);
      BindingAdapters.setVisibleIfNotEmpty(this.container, modelUpgradeHint);
      this.descriptionPanel.setText(modelUpgradeHint);
    }
    // The panel runs last so it renders the hint it was given above in this same pass.
    executeBindingsOn(this.descriptionPanel);
  }
  // Listener Stub Implementations
  public static final class OpenFullOnPlayHandler implements ActionListener {
    public UpgradeViewModel value;

    @Override
    public final void onClick() {
      // Clicking before any model has been bound throws a NullPointerException here, because value
      // is still null.
      Objects.requireNonNull(value);
      UpgradeViewModel.PlayStoreOpener companion = UpgradeViewModel.FACTORY;
      // The trace is started before the Play Store call and stopped after it, so it measures that
      // call.
      Trace trace = PerformanceTracer.startTrace("UVM.openFullOnPlay");
      companion.openInPlayStore(androidx.activity.ResStringKt.resString(R.string.app_id_full));
      trace.stop();
    }
  }
}
