/*
 * Base for an edit-screen binding that holds a toolbar include, a name input, five included
 * settings rows, their surrounding layouts and a nullable SettingsViewModel. The constructor only
 * copies the views it is given, and setState is left abstract for the concrete binding.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.SettingsViewModel;

public abstract class AbstractEditBinding extends ViewDataBinding {
	// data
	@Nullable
	public  SettingsViewModel settings;
	// views
	@NonNull
	public final ToolbarBinding toolbarBinding;
	@NonNull public final FrameLayout container;
	@NonNull public final AppCompatEditText nameInput;
	@NonNull public final RelativeLayout panel;
	@NonNull public final SettingsRowBinding rowA;
	@NonNull public final SettingsRowBinding rowB;
	@NonNull public final SettingsRowBinding rowC;
	@NonNull public final SettingsRowBinding rowD;
	@NonNull public final SettingsRowBinding rowE;
	@NonNull public final RelativeLayout sectionA;
	@NonNull public final RelativeLayout sectionB;

	/**
	 * Parameter order differs from field order: rows D and E come after the two sections. Many
	 * arguments share a type, so a caller that passes them in field order still compiles but wires
	 * fields to the wrong views.
	 */
	public AbstractEditBinding(final Object bindingComponent, final View root
			, final SettingsRowBinding rowA, final SettingsRowBinding rowB
			, final SettingsRowBinding rowC, final RelativeLayout sectionA
			, final RelativeLayout sectionB, final SettingsRowBinding rowD
			, final SettingsRowBinding rowE, final AppCompatEditText nameInput
			, final ToolbarBinding toolbarBinding, final FrameLayout container
			, final RelativeLayout panel) {
		// Reserves 19 local observable field slots for the subclass to register.
		super(bindingComponent, root, 19);
		this.rowA = rowA;
		this.rowB = rowB;
		this.rowC = rowC;
		this.sectionA = sectionA;
		this.sectionB = sectionB;
		this.rowD = rowD;
		this.rowE = rowE;
		this.nameInput = nameInput;
		this.toolbarBinding = toolbarBinding;
		this.container = container;
		this.panel = panel;
	}

	public abstract void setState(@Nullable final SettingsViewModel state);
}
