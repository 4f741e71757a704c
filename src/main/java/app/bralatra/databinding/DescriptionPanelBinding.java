/*
 * Binds the no-contact description of an AlarmSettingsContactItemViewModel into a panel, where one
 * string drives both the container FrameLayout's visibility and an included text binding. Setting
 * the view model or invalidating sets dirty bits and requests a rebind. executeBindings then
 * copies the description across and runs the child's pending bindings. mDirtyFlags is the only
 * shared state, and it is read and cleared under the object's lock.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;


import app.ui.settings.AlarmSettingsContactItemViewModel;

public final class DescriptionPanelBinding extends GroupBinding {
    /**
     * Three view slots: the include declared on slot 1 (the container) inflates
     * panel_description_info into slot 2, which the constructor casts to TextBindingBase.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; the constructor's call to
     * invalidateAll replaces the starting -1 with 2.
     */
    public long mDirtyFlags = -1;
    public final TextBindingBase descriptionInfo;

    static {
        includedLayouts.setIncludes(1, new String[]{"panel_description_info"}, new int[]{2}, new int[]{R.layout.panel_description_info});
    }
    
    
    public DescriptionPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, null));
    }

    private DescriptionPanelBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
        ((FrameLayout) this.container).setTag(null);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        // Registering the child as contained lets its rebinds run through this binding's pass.
        this.descriptionInfo = (TextBindingBase) bindings[2];
        setContainedBinding(this.descriptionInfo);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending bit 1 is dropped; bit 2 alone
                // still passes the 0x3 test in executeBindings.
                mDirtyFlags = 2;
        }
        descriptionInfo.invalidateAll();
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work also counts as pending here, because executeBindings flushes
        // the child.
        if (descriptionInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Binds the given view model, regardless of the variable id.
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // A view model of any other type throws ClassCastException here, before any dirty bit is
        // set.
        this.groupModel = (AlarmSettingsContactItemViewModel) variable;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        descriptionInfo.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataModelNocontactDescription = null;
        AlarmSettingsContactItemViewModel dataModel = (AlarmSettingsContactItemViewModel) groupModel;

        // Example: after setVariable, dirtyFlags is 1 and 1 & 0x3 is 1, so the description is
        // re-read. When dirtyFlags is 0, setText is not called and the view keeps its previous
        // text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (dataModel != null) {
                    dataModelNocontactDescription = dataModel.nocontactDescription;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.setVisibleIfNotEmpty((FrameLayout) this.container, dataModelNocontactDescription);
            this.descriptionInfo.setText(dataModelNocontactDescription);
        }
        descriptionInfo.executePendingBindings();
    }

}
