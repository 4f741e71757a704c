/*
 * Base for a binding that shows an AlarmSettingsViewModel in one RecyclerView. It reserves a
 * single observable slot, which RecyclerListBinding uses for the model's item list.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import settings.AlarmSettingsViewModel;

public abstract class AbstractListBinding extends ViewDataBinding {
	// data
	@Nullable
	public AlarmSettingsViewModel listModel;
	// views
	@NonNull public final RecyclerView list;

	public AbstractListBinding(final Object bindingComponent, final View root
			, final RecyclerView list) {
		super(bindingComponent, root, 1);
		this.list = list;
	}

	public abstract void setListModel(@Nullable final AlarmSettingsViewModel listModel);
}
