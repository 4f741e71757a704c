/*
 * Abstract binding base holding a RecyclerView and an AlarmSettingsContactListViewModel variable,
 * with setListModel left to subclasses.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.settings.AlarmSettingsContactListViewModel;

public abstract class RecyclerBaseBinding extends ViewDataBinding
{
    public AlarmSettingsContactListViewModel viewModel;
    public final RecyclerView recyclerView;
    
    public RecyclerBaseBinding(final Object o, final View view, final RecyclerView recyclerView) {
        // One observer slot is reserved, enough for a single observed list.
        super(o, view, 1);
        this.recyclerView = recyclerView;
    }
    
    public abstract void setListModel(final AlarmSettingsContactListViewModel viewModel);
}
