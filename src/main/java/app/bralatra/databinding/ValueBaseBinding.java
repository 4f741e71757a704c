/*
 * Abstract binding base exposing an UpgradeViewModel model variable, with setModel left to
 * subclasses and no observed fields.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.UpgradeViewModel;

public abstract class ValueBaseBinding extends ViewDataBinding
{
    public UpgradeViewModel model;
    
    public ValueBaseBinding(final Object o, final View view) {
        super(o, view, 0);
    }
    
    public abstract void setModel(final UpgradeViewModel model);
}
