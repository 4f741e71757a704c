/*
 * Binds an AlarmSettingsPersonalViewModel to a layout with one RecyclerView. setItems stores the
 * model and requests a rebind. executeBindings then passes the model's screen list to
 * ViewUtils.setupRecyclerView. The list is registered as an observable, so a reported change sets
 * a dirty bit and setupRecyclerView runs again on the next pass.
 */
package app.bralatra.databinding;

import app.bralatra.sysmessage.ViewUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.ui.settings.AlarmSettingsPersonalViewModel;
import app.ui.settings.ScreenSettingsItemViewModel;

public final class RecyclerListBinding2 extends ListBindingBase {
    /**
     * Bits: 1 means the list reported a change, 2 a new items model, 4 a full refresh from
     * invalidateAll. The -1 start value is replaced by the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1;

    public RecyclerListBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
    }

    private RecyclerListBinding2(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, (RecyclerView) objArr[1]);
        ((LinearLayout) objArr[0]).setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableList<ScreenSettingsItemViewModel> observableList = null;
        AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = this.items;
        // Any of the three bits reruns the whole setup. Example: a list change sets only bit 1, 1
        // & 7 = 1, so setupRecyclerView is called again.
        long j2 = j & 7;
        if (j2 != 0) {
            if (alarmSettingsPersonalViewModel != null) {
                // The list is fetched again on every pass. If the model returns a different list,
                // updateRegistration switches the listener to it; with no model it receives null
                // and drops the old listener.
                observableList = alarmSettingsPersonalViewModel.getFsettScreensList();
            }
            updateRegistration(0, observableList);
        }
        if (j2 != 0) {
            // A null list, from no model or no list, is passed on as null.
            ViewUtils.setupRecyclerView(this.recyclerView, observableList, null, null, null, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Only local id 0, the screen list, is ever registered, so any other id returns false.
     */
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onChangeItemsScreenItems((ObservableList) obj, i2);
    }

    /**
     * variableId is not checked; the object is cast to AlarmSettingsPersonalViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        setItems((AlarmSettingsPersonalViewModel) obj);
        return true;
    }

    @Override
    public void setItems(AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel) {
        this.items = alarmSettingsPersonalViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    /**
     * Accepts only change code 0 and then sets bit 1 so the next pass sets up the RecyclerView
     * again.
     */
    private boolean onChangeItemsScreenItems(ObservableList<ScreenSettingsItemViewModel> observableList, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}
