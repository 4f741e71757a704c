/*
 * Declares the views of a list screen (a RecyclerView, three image buttons, a header and a content
 * layout) plus one included binding, and the MainListNavigation model a concrete subclass binds
 * through setViewModel. The constructor only stores the references and reserves five observable
 * slots for the subclass.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alarmlist.MainListNavigation;

public abstract class ListScreenBinding2 extends ViewDataBinding {

    // Views fra XML
    public final RecyclerView recyclerView;
    public final AppCompatImageButton leftButton;
    public final AppCompatImageButton centerButton;
    public final AppCompatImageButton rightButton;
    public final RelativeLayout headerLayout;
    public final ConstraintLayout contentLayout;

    // Include
    public final BadgeItemNameMainBinding emptyStateBinding;

    public MainListNavigation viewModel;

    public ListScreenBinding2(
            Object bindingComponent,
            View root,
            RecyclerView recyclerView,
            AppCompatImageButton leftButton,
            AppCompatImageButton centerButton,
            AppCompatImageButton rightButton,
            RelativeLayout headerLayout,
            ConstraintLayout contentLayout,
            BadgeItemNameMainBinding emptyStateBinding) {
        // Five local field ids are reserved for observables that the subclass registers.
        super(bindingComponent, root, 5);
        this.recyclerView = recyclerView;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.emptyStateBinding = emptyStateBinding;
    }

    /**
     * The subclass stores the model in viewModel and schedules the rebind; nothing here reads it.
     */
    public abstract void setViewModel(MainListNavigation viewModel);
}
