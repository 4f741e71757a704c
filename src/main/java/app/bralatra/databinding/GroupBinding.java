/*
 * Abstract binding base that holds a container view group and a NestedViewModel field, and passes
 * the observable slot count through to ViewDataBinding unchanged.
 */
package app.bralatra.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.NestedViewModel;

public abstract class GroupBinding extends ViewDataBinding {
    public final ViewGroup container;

    public NestedViewModel groupModel;

    public GroupBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewGroup container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
