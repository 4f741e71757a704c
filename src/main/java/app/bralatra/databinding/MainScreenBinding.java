package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alarmlist.PartnerListViewModel;

/**
 * Abstract binding for the main list screen. toolbar is the binding of an included layout; the
 * other fields are views.
 */
public abstract class MainScreenBinding extends ViewDataBinding {
    public final AppCompatImageButton addButton;
    public final AppCompatImageButton menuButton;
    public final RelativeLayout header;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootLayout;
    public final BadgeBaseBinding toolbar;
    public final AppCompatImageButton backButton;
    public PartnerListViewModel viewModel;

    public MainScreenBinding(final Object o, final View view, final BadgeBaseBinding toolbar, final AppCompatImageButton backButton, final AppCompatImageButton addButton, final AppCompatImageButton menuButton, final RelativeLayout header, final RecyclerView recyclerView, final ConstraintLayout rootLayout) {
        // Reserves five observable registration slots for the subclass's bindings.
        super(o, view, 5);
        this.toolbar = toolbar;
        this.backButton = backButton;
        this.addButton = addButton;
        this.menuButton = menuButton;
        this.header = header;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(final PartnerListViewModel viewModel);
}
