/*
 * Declares the fields shared by generated bindings of the main list screen and leaves the setting
 * of the PartnerListViewModel to a subclass. The views and the included binding are passed into
 * the constructor and never reassigned, while viewModel changes through setViewModel.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alarmlist.PartnerListViewModel;

/**
 * Abstract binding for the main list screen. innerToolbar is the binding of an included layout; the
 * other fields are views.
 */
public abstract class MainScreenBinding extends ViewDataBinding {
    public final AppCompatImageButton alarmButton;
    public final AppCompatImageButton historyButton;
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ConstraintLayout contentLayout;
    public final BadgeBaseBinding innerToolbar;
    public final AppCompatImageButton fabButton;
    /**
     * Set only through the subclass's setViewModel; null until then.
     */
    public PartnerListViewModel viewModel;

    public MainScreenBinding(final Object o, final View view, final BadgeBaseBinding innerToolbar, final AppCompatImageButton fabButton, final AppCompatImageButton alarmButton, final AppCompatImageButton historyButton, final RelativeLayout rootLayout, final RecyclerView recyclerView, final ConstraintLayout contentLayout) {
        // Reserves five listener slots in ViewDataBinding for the observables the subclass
        // registers.
        super(o, view, 5);
        this.innerToolbar = innerToolbar;
        this.fabButton = fabButton;
        this.alarmButton = alarmButton;
        this.historyButton = historyButton;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
    }

    /**
     * Implementations store the model and schedule a rebind of the views.
     */
    public abstract void setViewModel(final PartnerListViewModel viewModel);
}
