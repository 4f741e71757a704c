/*
 * Binds one settings row from a SettingItemViewModel: icon, title, value text with an optional
 * line limit, colour, style, key and two click handlers, while a separate enabled flag drives the
 * row's visibility. Setters mark a bit in mDirtyFlags and request a rebind; executeBindings takes
 * and clears the bits under the lock and rewrites only the views that depend on them. Bit 1 is the
 * enabled flag, bit 2 the item and bit 4 a full refresh, so mask 5 selects the visibility work and
 * mask 6 the item work.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import listeners.ActionListener;
import app.bralatra.lite.R;
import c3.SafeClickKt;
import app.ui.settings.SettingItemViewModel;
import ui.ButtonState;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AlarmSettingsButtonBinding extends AlertButtonViewBinding {
    /**
     * Layout ids with no binding tag, which mapBindings places into slots 6 to 8 (the two spaces
     * and the barrier).
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first bind and then reused; only its value field is repointed.
     */
    public ActionHandler mActionHandlerOnClickAndroidViewViewOnClickListener;
    public ClickHandler mClickHandlerOnClickAndroidViewViewOnClickListener;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;
    public final View lineView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alarmsettings_button_space_icon, 6);
        sViewsWithIds.put(R.id.alarmsettings_button_space_title, 7);
        sViewsWithIds.put(R.id.alarmsettings_button_space_barrier, 8);
    }

    public AlarmSettingsButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private AlarmSettingsButtonBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // Slots 5 and 4 are the two icons, 1 and 2 the two labels, 0 the root layout and 3 the
        // separator line.
        super(bindingComponent, root, ((AppCompatImageView) bindings[5]), ((AppCompatImageView) bindings[4]), (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]);
        AppCompatImageView iconOneView = (AppCompatImageView) bindings[5];
        AppCompatImageView iconTwoView = (AppCompatImageView) bindings[4];
        Barrier barrier = (Barrier) bindings[8];
        Space iconSpace = (Space) bindings[6];
        Space titleSpace = (Space) bindings[7];
        this.mDirtyFlags = -1;
        this.iconOne.setTag(null);
        this.iconTwo.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lineView = (View) bindings[3];
        this.lineView.setTag(null);
        // Storing this binding on the root lets DataBindingUtil.getBinding find it from the view.
        root.setTag(R.id.dataBinding, this);
        // The -1 set above is replaced by the full-refresh bit 4, which both masks in
        // executeBindings include, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored; any value is cast to SettingItemViewModel, so another type throws
        // ClassCastException.
        setItem((SettingItemViewModel) variable);
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so observable changes never trigger a rebind.
        return false;
    }

    @Override
    public final void setEnabledState(Boolean EnabledState) {
        this.flag = EnabledState;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setItem(SettingItemViewModel item) {
        this.button = item;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Boolean EnabledStateValue = this.flag;
        SettingItemViewModel itemValue = this.button;
        ButtonState buttonState = null;
        Integer icon = null;
        String labelOneValue = null;
        boolean isBadged = false;
        String idf = null;
        String labelTwoValue = null;
        ActionHandler actionHandler = null;
        int lineMax = 0;
        ClickHandler clickHandler = null;
        int itemColor = 0;
        boolean isActive = false;
        String strbStrings = null;
        // Example: after setItem alone the flags are 2, so dirtyFlagsTwo is 2 and dirtyFlagsOne is
        // 0; after invalidateAll they are 4, which makes both non-zero.
        long dirtyFlagsOne = dirtyFlags & 5;
        long dirtyFlagsTwo = dirtyFlags & 6;
        if (dirtyFlagsTwo != 0) {
            // With a null item every derived value keeps its default (null, 0 or false) and no
            // handler is handed out.
            if (itemValue != null) {
                buttonState = itemValue.style;
                actionHandler = this.mActionHandlerOnClickAndroidViewViewOnClickListener;
                if (actionHandler == null) {
                    actionHandler = new ActionHandler();
                    this.mActionHandlerOnClickAndroidViewViewOnClickListener = actionHandler;
                }
                actionHandler.value = itemValue;
                icon = itemValue.valueIcon;
                labelOneValue = itemValue.title;
                // SettingItemViewModel has no separator-line flag: the line stays hidden.
                isBadged = false;
                lineMax = itemValue.lineCount;
                ClickHandler clickHandler2 = this.mClickHandlerOnClickAndroidViewViewOnClickListener;
                if (clickHandler2 == null) {
                    clickHandler2 = new ClickHandler();
                    this.mClickHandlerOnClickAndroidViewViewOnClickListener = clickHandler2;
                }
                clickHandler2.value = itemValue;
                clickHandler = clickHandler2;
                labelTwoValue = itemValue.value;
                idf = itemValue.key;
            }
            // A null style leaves the row inactive with colour 0.
            if (buttonState != null) {
                isActive = buttonState.active;
                itemColor = buttonState.color;
            }
            // String concatenation turns a null key into the text null, so an absent item yields
            // the tag settingsbuttonnull; a key of alarm gives settingsbuttonalarm.
            strbStrings = "settingsbutton" + idf;
        }
        if (dirtyFlagsTwo != 0) {
            androidx.activity.AppUtils.setSrcCompat(this.iconOne, icon);
            androidx.activity.AppUtils.setTintBinding(this.iconOne, itemColor);
            BindingAdapters.setVisible(this.iconTwo, isActive, null);
            TextViewBindingAdapter.setText(this.labelOne, labelOneValue);
            TextViewBindingAdapter.setText(this.labelTwo, labelTwoValue);
            TextView labelTwo = this.labelTwo;
            Integer lineMax2 = Integer.valueOf(lineMax);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(labelTwo, "<this>");
            // A line limit of 0 leaves the text view's own line settings untouched
            if ((lineMax2 != null ? lineMax2.intValue() : 0) != 0) {
                // Example: lineCount 1 makes the label single-line with at most one line;
                // lineCount 3 turns single-line off and allows three lines.
                labelTwo.setSingleLine((lineMax2 != null && lineMax2.intValue() == 1));
                labelTwo.setMaxLines(lineMax2 != null ? lineMax2.intValue() : 1);
            }
            androidx.activity.AppUtils.setTextColorBinding(this.labelTwo, itemColor);
            this.rootLayout.setTag(strbStrings);
            BindingAdapters.setButtonState(this.rootLayout, buttonState);
            // Both listeners go on the root: the safe-click helper receives ActionHandler, and
            // setClickListener receives ClickHandler.
            SafeClickKt.setEnabledAndSafeClickListener(this.rootLayout, actionHandler, null, null);
            BindingAdapters.setClickListener(this.rootLayout, clickHandler);
            BindingAdapters.setVisible(this.lineView, isBadged, null);
        }
        if (dirtyFlagsOne != 0) {
            // Runs only when the enabled flag changed or on a full refresh, passing that flag and
            // Boolean.FALSE to setVisible.
            BindingAdapters.setVisible(this.rootLayout, EnabledStateValue, Boolean.FALSE);
        }
    }

    /**
     * Forwards a click to onItemClick; value is always set before the handler is handed out,
     * because both happen only inside the non-null item branch.
     */
    public static final class ActionHandler implements ActionListener {
        public SettingItemViewModel value;

        @Override
        public final void onClick() {
            this.value.onItemClick();
        }
    }

    /**
     * Passes the clicked view to showMenu; like ActionHandler, it is handed out only after value
     * is set.
     */
    public static final class ClickHandler implements View.OnClickListener {
        public SettingItemViewModel value;

        @Override
        public final void onClick(View arg0) {
            this.value.showMenu(arg0);
        }
    }
}
