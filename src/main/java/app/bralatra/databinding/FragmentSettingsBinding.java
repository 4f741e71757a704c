/*
 * Stores views and included bindings for a subclass that does the binding. getState reads back the
 * settings field, which nothing in this class assigns, so it returns null until other code stores
 * a model there.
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

/**
 * Base for the settings edit binding. The included rows and the toolbar arrive as bindings rather
 * than views, and 19 observable slots are reserved for a subclass.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
	// data
	@Nullable
	public  SettingsViewModel settings;
	// views
	@NonNull
	public final ItemBaseBinding2 toolbarBinding;
	@NonNull public final FrameLayout descriptionContainer;
	@NonNull public final AppCompatEditText nameText;
	@NonNull public final RelativeLayout rootLayout;
	@NonNull public final ButtonBindingBase fourthItem;
	@NonNull public final ButtonBindingBase secondItem;
	@NonNull public final ButtonBindingBase seventhItem;
	@NonNull public final ButtonBindingBase ninthItem;
	@NonNull public final ButtonBindingBase sixthItem;
	@NonNull public final RelativeLayout diamondLayout;
	@NonNull public final RelativeLayout upgradeLayout;

	/**
	 * Parameter order is not field order. The five SettingsRowBinding parameters share a type, so
	 * a swapped pair compiles but mixes up the rows.
	 */
	public FragmentSettingsBinding(final Object bindingComponent, final View root
			, final ButtonBindingBase fourthItem, final ButtonBindingBase secondItem
			, final ButtonBindingBase seventhItem, final RelativeLayout diamondLayout
			, final RelativeLayout upgradeLayout, final ButtonBindingBase ninthItem
			, final ButtonBindingBase sixthItem, final AppCompatEditText nameText
			, final ItemBaseBinding2 toolbarBinding, final FrameLayout descriptionContainer
			, final RelativeLayout rootLayout) {
		// Reserves 19 observable slots for a subclass; the registration ids it uses must stay
		// below 19.
		super(bindingComponent, root, 19);
		// Each argument is stored as is. The @NonNull marks are not checked at runtime, so a null
		// argument is kept.
		this.fourthItem = fourthItem;
		this.secondItem = secondItem;
		this.seventhItem = seventhItem;
		this.diamondLayout = diamondLayout;
		this.upgradeLayout = upgradeLayout;
		this.ninthItem = ninthItem;
		this.sixthItem = sixthItem;
		this.nameText = nameText;
		this.toolbarBinding = toolbarBinding;
		this.descriptionContainer = descriptionContainer;
		this.rootLayout = rootLayout;
	}

	/**
	 * Takes a nullable model, so an implementation must accept null.
	 */
	public abstract void setState(@Nullable final SettingsViewModel state);

	@Nullable
	public SettingsViewModel getState() {
		return settings;
	}
}
