/*
 * Abstract binding base with the same recycler view and AlarmSettingsPersonalViewModel fields as
 * RecyclerPanelBinding, but with only one observable slot for a subclass to register.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.settings.AlarmSettingsPersonalViewModel;

public abstract class RecyclerSheetBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public AlarmSettingsPersonalViewModel mPanelModel;

    public RecyclerSheetBinding(Object _bindingComponent, View _root, RecyclerView recyclerView) {
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setPanelModel(AlarmSettingsPersonalViewModel panelModel);
}
