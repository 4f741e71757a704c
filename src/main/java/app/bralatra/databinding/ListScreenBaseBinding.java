/*
 * Holds final references, assigned once in the constructor, to a list screen's views: two included
 * ImagePairBinding rows, a search field, three images, two text views, a RecyclerView and a
 * container. It also holds the EmailBackupViewModel that subclasses bind through setViewModel.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.backup.EmailBackupViewModel;

public abstract class ListScreenBaseBinding extends ViewDataBinding {
    public final ImagePairBinding headerRow;
    public final AppCompatEditText searchEdit;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView titleText;
    public final ImagePairBinding footerRow;
    public final AppCompatImageView actionImage;
    public final AppCompatTextView actionText;
    public final AppCompatImageView thirdImage;
    public final RecyclerView itemList;
    public final AppCompatTextView emptyText;
    public final FrameLayout container;
    public ListScreenBaseBinding(Object _bindingComponent, View _root, ImagePairBinding headerRow, AppCompatEditText searchEdit, AppCompatImageView iconImage, AppCompatTextView titleText, ImagePairBinding footerRow, AppCompatImageView actionImage, AppCompatTextView actionText, AppCompatImageView thirdImage, RecyclerView itemList, AppCompatTextView emptyText, FrameLayout container) {
        // Reserves fifteen observable-field slots in which the subclass can register observables.
        super(_bindingComponent, _root, 15);
        this.headerRow = headerRow;
        this.searchEdit = searchEdit;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.footerRow = footerRow;
        this.actionImage = actionImage;
        this.actionText = actionText;
        this.thirdImage = thirdImage;
        this.itemList = itemList;
        this.emptyText = emptyText;
        this.container = container;
    }
    /**
     * The current view model, read by subclass binding code. setViewModel is abstract, so each
     * subclass defines how a new value is stored and rebound.
     */
    public EmailBackupViewModel viewModel;
    public abstract void setViewModel(EmailBackupViewModel viewModel);
}
