/*
 * Declares the views and included bindings of a screen containing a list, text inputs, an overlay
 * and two pairs of include layouts, plus the InstantAlertViewModel that a concrete subclass binds
 * through setViewModel. The constructor stores the view references it receives and reserves
 * eighteen observable slots for the subclass. Parameter names and field names differ, so which
 * view lands in which field depends only on argument position.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.viewmodel.InstantAlertViewModel;

public abstract class HomeScreenBinding extends ViewDataBinding {

    // Binder til Views
    public final ConstraintLayout container;
    public final RecyclerView listView;
    public final AppCompatEditText searchInput;
    public final FrameLayout overlay;
    public final ConstraintLayout contentLayout;
    public final AppCompatTextView footerView;

    public final AppCompatEditText firstInput;
    public final AppCompatEditText secondInput;
    public final AppCompatTextView captionView;

    // Binder til include-layouts
    public final AlarmSettingsButtonBinding firstItemBinding;
    public final AlarmSettingsButtonBinding secondItemBinding;
    public final AlertButtonViewBinding firstPickerBinding;
    public final AlertButtonViewBinding secondPickerBinding;

    public InstantAlertViewModel viewModel;

    public HomeScreenBinding(
            Object bindingComponent,
            View root,
            ConstraintLayout titleRoot,
            AppCompatEditText titleField,
            AppCompatEditText inputField,
            AlarmSettingsButtonBinding alarmOptionRoot,
            AlertButtonViewBinding alertTypeSection,
            AlarmSettingsButtonBinding alarmRepeatRoot,
            AlertButtonViewBinding alarmTimeSection,
            ConstraintLayout keyboardPanel,
            AppCompatTextView infoBanner,
            RecyclerView itemsList,
            AppCompatEditText editableField,
            FrameLayout panelArea,
            AppCompatTextView placeholderText) {
        // Eighteen local field ids are reserved for the subclass's observable registrations.
        super(bindingComponent, root, 18);
        // The mapping is positional: titleRoot becomes container, titleField becomes firstInput,
        // inputField becomes secondInput, keyboardPanel becomes contentLayout, infoBanner becomes
        // captionView, editableField becomes searchInput, panelArea becomes overlay, and
        // placeholderText becomes footerView. Callers must pass arguments in the declared order.
        this.container = titleRoot;
        this.firstInput = titleField;
        this.secondInput = inputField;
        this.firstItemBinding = alarmOptionRoot;
        this.firstPickerBinding = alertTypeSection;
        this.secondItemBinding = alarmRepeatRoot;
        this.secondPickerBinding = alarmTimeSection;
        this.contentLayout = keyboardPanel;
        this.captionView = infoBanner;
        this.listView = itemsList;
        this.searchInput = editableField;
        this.overlay = panelArea;
        this.footerView = placeholderText;
    }

    /**
     * The subclass is responsible for storing the model in viewModel and scheduling a rebind; this
     * class never assigns it.
     */
    public abstract void setViewModel(InstantAlertViewModel viewModel);

}
