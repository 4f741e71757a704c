/*
 * Abstract binding base that holds a recycler view and an AlarmSettingsPersonalViewModel. It
 * declares four observable slots, which EditProgressBinding fills with ids 0 to 3.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.settings.AlarmSettingsPersonalViewModel;

public abstract class RecyclerPanelBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public AlarmSettingsPersonalViewModel mPanelModel;

    public RecyclerPanelBinding(Object _bindingComponent, View _root, RecyclerView recyclerView) {
        super(_bindingComponent, _root, 4);
        this.recyclerView = recyclerView;
    }

    public abstract void setPanelModel(AlarmSettingsPersonalViewModel panelModel);
}
