/*
 * Base binding for a bar that holds a RecyclerView, five image buttons and their RelativeLayout,
 * with a PartnerViewModel field. Subclasses decide in setViewModel how a new model is stored and
 * how the views are refreshed from it.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.viewmodel.PartnerViewModel;

public abstract class BottomBarBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final AppCompatImageButton addButton;

    public final AppCompatImageButton editButton;

    public final AppCompatImageButton deleteButton;

    public final AppCompatImageButton shareButton;

    public final AppCompatImageButton moreButton;

    public final RelativeLayout rootLayout;

    public PartnerViewModel mViewModel;

    public BottomBarBinding(Object bindingComponent, View root,
            RecyclerView recyclerView,
            AppCompatImageButton addButton,
            AppCompatImageButton editButton,
            AppCompatImageButton deleteButton,
            AppCompatImageButton shareButton,
            AppCompatImageButton moreButton,
            RelativeLayout rootLayout) {
        // The 2 sets how many observable slots a subclass may register through updateRegistration,
        // so subclass slot indices must stay below 2.
        super(bindingComponent, root, 2);
        this.recyclerView = recyclerView;
        this.addButton = addButton;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.shareButton = shareButton;
        this.moreButton = moreButton;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(PartnerViewModel viewModel);
}
