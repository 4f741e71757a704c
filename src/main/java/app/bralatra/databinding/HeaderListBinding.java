/*
 * Abstract binding base for a header layout that holds a title, a subtitle, an icon, a root
 * layout, an unclickable recycler view and an included item binding. It also has a
 * MembershipsListItemViewModel field for a subclass to fill. All view references are final, so
 * they are fixed at construction.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import alarmlist.MembershipsListItemViewModel;
import app.bralatra.view.custom.UnclickableRecyclerView;

public abstract class HeaderListBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconImage;
    public final ItemBaseBinding itemBinding;
    public final UnclickableRecyclerView recyclerView;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout rootLayout;
    public MembershipsListItemViewModel headerModel;

    public HeaderListBinding(Object _bindingComponent, View _root, AppCompatTextView titleText,
        AppCompatImageView iconImage, ItemBaseBinding itemBinding, UnclickableRecyclerView recyclerView,
        AppCompatTextView subtitleText, ConstraintLayout rootLayout) {
        // Declares seven local observable slots, which allows registration ids 0 to 6.
        super(_bindingComponent, _root, 7);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.itemBinding = itemBinding;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
    }
}
