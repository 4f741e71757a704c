/*
 * Base for a screen binding that holds 22 views of one layout, among them an
 * UnclickableRecyclerView, together with a nullable RingViewModel. The constructor copies each
 * view reference handed in by a concrete binding and reserves 21 observable field slots. Binding
 * the model is left to the abstract setViewModel, and nothing here reads the views, so how they
 * are filled depends entirely on the concrete subclass.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.bralatra.view.custom.UnclickableRecyclerView;
import activity.RingViewModel;

public abstract class AbstractScreenBinding extends ViewDataBinding {
	// views
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout actionPanel;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView badgeText;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout bottomPanel;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView captionText;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView dateText;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView dayText;
	@NonNull public final LinearLayout dividerRow;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout extraPanel;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView hintText;
	@NonNull public final androidx.appcompat.widget.AppCompatImageView iconView;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout iconPanel;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout leftPanel;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView noteText;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout footerPanel;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout rightPanel;
	/**
	 * recycler is the only custom view type; the other fields are stock AppCompat,
	 * ConstraintLayout or LinearLayout widgets.
	 */
	@NonNull public final UnclickableRecyclerView recycler;
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout sidePanel;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView statusText;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView subtitleText;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView timeText;
	@NonNull public final androidx.appcompat.widget.AppCompatTextView titleText;
	// variables
	@Nullable
	public RingViewModel viewModel;

	/**
	 * Arguments arrive in layout order, which differs from the alphabetical field order. Many
	 * parameters share the ConstraintLayout or AppCompatTextView type, so a caller that reorders
	 * them still compiles but wires each field to the wrong view.
	 */
	public AbstractScreenBinding(final Object bindingComponent, final View root
			, final ConstraintLayout contentLayout, final ConstraintLayout leftPanel
			, final AppCompatTextView titleText, final ConstraintLayout rightPanel
			, final AppCompatTextView subtitleText, final AppCompatTextView captionText
			, final ConstraintLayout actionPanel, final UnclickableRecyclerView recycler
			, final ConstraintLayout sidePanel, final ConstraintLayout bottomPanel
			, final ConstraintLayout footerPanel, final ConstraintLayout extraPanel
			, final AppCompatTextView badgeText, final ConstraintLayout iconPanel
			, final AppCompatImageView iconView, final LinearLayout dividerRow
			, final AppCompatTextView timeText, final AppCompatTextView dayText
			, final AppCompatTextView dateText, final AppCompatTextView statusText
			, final AppCompatTextView noteText, final AppCompatTextView hintText) {
		// 21 is the number of local observable field slots ViewDataBinding allocates for the
		// subclass to register against.
		super(bindingComponent, root, 21);
		this.contentLayout = contentLayout;
		this.leftPanel = leftPanel;
		this.titleText = titleText;
		this.rightPanel = rightPanel;
		this.subtitleText = subtitleText;
		this.captionText = captionText;
		this.actionPanel = actionPanel;
		this.recycler = recycler;
		this.sidePanel = sidePanel;
		this.bottomPanel = bottomPanel;
		this.footerPanel = footerPanel;
		this.extraPanel = extraPanel;
		this.badgeText = badgeText;
		this.iconPanel = iconPanel;
		this.iconView = iconView;
		this.dividerRow = dividerRow;
		this.timeText = timeText;
		this.dayText = dayText;
		this.dateText = dateText;
		this.statusText = statusText;
		this.noteText = noteText;
		this.hintText = hintText;
	}

	/**
	 * Concrete bindings implement this to store the RingViewModel; in the sibling bindings shown,
	 * such setters also set a dirty bit and request a rebind.
	 */
	public abstract void setViewModel(@Nullable final RingViewModel viewModel);
}
